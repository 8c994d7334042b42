/*
 * Base for the app's fragments. It inflates and binds the layout once and reuses that view across
 * onCreateView calls until onDestroy clears it; each onCreateView then prepares the database
 * handle and calls loadData. setUserVisibleHint calls become first-visible and visibility-change
 * callbacks, and a hint that arrives before the view exists is held until onCreateView replays it.
 * Lifecycle steps also report view tracking, and helpers cover click throttling, a vertical
 * RecyclerView and the screen-on flag.
 */
package com.ralredor.tvlive.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralredor.tvlive.database.db.DataCallApi;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.utils.LogUtil;

public abstract class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment:";
    /**
     * Set in onAttach; null before the fragment is attached.
     */
    protected Context mContext;
    private Unbinder bind;
    protected View contentView;
    protected DataCallApi apiDb = null;
    /**
     * Records that a visible callback was sent, so onFragmentVisibleChange(false) is sent only
     * after a matching true.
     */
    private boolean isFragmentVisible;
    /**
     * Reset to true by initVariable, so onFragmentFirstVisible fires once per creation of the
     * fragment.
     */
    private boolean isFirstVisible;
    private boolean isPrepared = false;//view是否加载好
    /**
     * Cleared after the first inflation; later calls reuse the view unless contentView has been
     * reset to null.
     */
    private boolean isFirst = true;
    /**
     * Holds a hint that arrived while contentView was null, for onCreateView to replay.
     */
    private boolean isVisibleHintPending = false;
    // 快速点击双屏蔽
    private long lastClickTime = 0;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariable();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.debug(TAG + "Fragment onCreateView:" + this.getClass().getName());
        // The layout is inflated again only on the first call or after onDestroy cleared
        // contentView; otherwise the existing view, its bindings and its initViews setup are kept.
        if (isFirst || contentView == null) {
            contentView = inflater.inflate(inflateLayoutId(), container, false);
            // A clickable root consumes touches on its empty areas instead of passing them to
            // views underneath.
            contentView.setClickable(true);
            bind = ButterKnife.bind(this, contentView);
            initViews(savedInstanceState);
            isFirst = false;
        }

        isPrepared = true;
        // prepareLoad runs first so apiDb is set before loadData uses it.
        prepareLoad();
        loadBaseData();
        // The pending hint is replayed through setUserVisibleHint, so the first-visible and
        // visibility callbacks run as if it had just arrived.
        if (isVisibleHintPending && getUserVisibleHint()) {
            isVisibleHintPending = false;
            setUserVisibleHint(true);
        }
        TrackFix.getInstance().fragmentTrackCreateView(getActivity(), contentView, getClass().getName());
        return contentView;
    }

    /**
     * 初始化变量
     */
    private void initVariable() {
        // Called from both onCreate and onDestroy; clearing contentView forces the next
        // onCreateView to inflate again.
        isFirstVisible = true;
        isFragmentVisible = false;
        contentView = null;
    }

    protected void prepareLoad() {
        if (apiDb == null) {
            apiDb = DbManager.getInstance();
        }
    }

    protected abstract @LayoutRes
    int inflateLayoutId();

    protected void initViews() {
    }

    protected void initViews(Bundle savedInstanceState) {
        initViews();
    }

    /**
     * 避免重复点击
     */
    protected boolean isEnableClick() {
        // The opposite of the activity's isDisableClick: the first call returns true because
        // lastClickTime starts at 0, a call 500 ms later returns false, and one 900 ms after that
        // returns true again.
        long curClickTime = System.currentTimeMillis();
        long time = curClickTime - lastClickTime;
        lastClickTime = curClickTime;
        return time >= 800;
    }

    public void loadData() {
    }

    public void loadBaseData() {
        // loadData is skipped until onCreateView has run, because isPrepared is only set there.
        if (!isPrepared) {
            LogUtil.debug("return loadBaseData" + "!isPrepared:" + isPrepared + "isFirst" + isFirst);
            return;
        }
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (contentView != null) {
            LogUtil.debug(TAG + "onDestroy+" + this.getClass().getName());
        }
        initVariable();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (bind != null) {
            // Errors from unbind are logged instead of propagated.
            try {
                bind.unbind();
            } catch (Exception e) {
                LogUtil.i(e);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackFix.getInstance().fragmentTrackOnresume(getActivity(), contentView, getClass().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        TrackFix.getInstance().fragmentTrackStop(getActivity(), getClass().getName());
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //配合onCreateView进行初始化的判断
        if (contentView == null) {
            isVisibleHintPending = isVisibleToUser;
            return;
        }
        // The first visible hint fires onFragmentFirstVisible before the visibility-change
        // callback; every visible hint is reported, even a repeat, but a hidden hint is reported
        // only after a visible one.
        if (isFirstVisible && isVisibleToUser) {
            onFragmentFirstVisible();
            isFirstVisible = false;
        }

        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
            return;
        }

        if (isFragmentVisible) {
            isFragmentVisible = false;
            onFragmentVisibleChange(false);
        }
    }

    /**
     * 设置Fragment要显示的内容时回调的方法，用户可以在这个方法中重新初始化界面
     *
     * @param isVisible 当前Fragment是否可见
     */
    public void onFragmentVisibleChange(boolean isVisible) {
    }

    /**
     * 在这里实现Fragment数据的缓加载.
     */
    public void onFragmentFirstVisible() {
    }

    protected void initRecyclerView(RecyclerView recyclerView) {
        if (recyclerView == null || getContext() == null) {
            return;
        }

        // Vertical linear list; setHasFixedSize tells RecyclerView that item changes do not resize
        // the list itself, and the divider drawable is loaded by resource id.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), 2131232074));
        recyclerView.addItemDecoration(divider);//分割线颜色
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    protected void keepCurrentScreenOn() {
        // Both screen-on helpers do nothing when the fragment is detached or its activity is
        // finishing, and window errors are logged.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        try {
            getActivity().getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    protected void clearCurrentScreenOn() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        try {
            getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }
}
