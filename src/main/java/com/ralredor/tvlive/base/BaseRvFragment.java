/*
 * Abstract base fragment that shows a list of multi-type items in a RecyclerView, with a
 * loading/empty panel, a login prompt and a scrolling server hint. onCreateView inflates the
 * layout once, binds the views and then calls initView. initView builds a BaseRvAdapter, passing
 * this fragment as its BaseRvAdapterCallback, and only then is loadData called. Subclasses
 * override the create* hooks to supply the layout manager, decoration and animation, and they feed
 * items through setData or notifyPartData. The adapter exists only after initView: some helpers
 * skip when it is null, but getData, getDataCount and getItemData require it.
 */
package com.ralredor.tvlive.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.animation.BaseAnimation;
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.MarqueeTextView;

import java.util.List;

@SuppressLint("NonConstantResourceId")
public abstract class BaseRvFragment<T extends MultiItemEntity> extends CommonFragment
        implements BaseRvAdapterCallback<T> {

    /**
     * Pixel size of 1dp, computed once per instance from the application context, so it is
     * available before the fragment is attached.
     */
    protected final int dp1 = DisplayUtil.dpToPx(GlobalApplication.appContext, 1.0F);
    /**
     * Created anew by each initView call and null until the first onCreateView, which is why
     * several public helpers test it.
     */
    protected BaseRvAdapter<T> mRvAdapter;
    @BindView(R.id.base_rv_list)
    protected RecyclerView mBaseRvList;
    @BindView(R.id.empty_view)
    protected View emptyView;
    @BindView(R.id.base_empty_refresh_text)
    protected TextView mEmptyRefreshBtn;
    @BindView(R.id.empty_group)
    protected Group mEmptyGroup;
    @BindView(R.id.no_login_view)
    protected View noLoginView;
    @BindView(R.id.base_no_vip_hint)
    protected RelativeLayout loginHintBtn;
    @BindView(R.id.base_login_container)
    protected View mLoginLayer;
    @BindView(R.id.tv_coin_page_un_login_tv0)
    TextView mTvCoinPageUnLoginTv0;
    @BindView(R.id.tv_coin_page_un_login_tv1)
    TextView mTvCoinPageUnLoginTv1;
    @BindView(R.id.sp_server_error_hint_tv_stub)
    ViewStub mSpServerErrorHintViewStub;

    private Unbinder unbinder;
    private MarqueeTextView mSpServerErrorHintView;

    /**
     * Kept on the fragment so initView can register it on each new adapter and onDestroy can
     * unregister it.
     */
    protected RecyclerView.AdapterDataObserver mAdapterDataObserver;

    /**
     * Inflated only on the first onCreateView and reused afterward, so the same view tree and
     * RecyclerView are rebound each time the fragment view is recreated.
     */
    protected View contentView;

    /**
     * Hook for subclasses; the default is a vertical, non-reversed list.
     */
    protected RecyclerView.LayoutManager createRvLayoutManager(Context context) {
        return new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
    }

    /**
     * @return return page title for multi fragment interface display.
     */
    protected CharSequence getPageTitle() {
        return "";
    }

    /**
     * @return return data that you want to show.
     */
    protected List<T> getData() {
        return mRvAdapter.getData();
    }

    /**
     * @return return item data count of this fragment.
     */
    protected int getDataCount() {
        return mRvAdapter.getItemCount();
    }

    /**
     * @param pos pos of item.
     * @return get the specific pos data.
     */
    protected T getItemData(int pos) {
        return mRvAdapter.getItem(pos);
    }

    /**
     * @return the empty data view, null by default.
     */
    protected View createEmptyDataView() {
        return null;
    }

    /**
     * want to item spacing, please implements this method that return item decoration.
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    /**
     * set data list.
     *
     * @param list data
     */
    protected void setData(List<T> list) {
        mRvAdapter.setNewData(list);
    }

    /**
     * @return the page layout res id.
     */
    public final int getLayoutId() {
        return R.layout.base_rv_fragment;
    }

    /**
     * get item multi view types.
     *
     * @return null means use default item type.
     */
    @Override
    public SparseIntArray getMultiItemType() {
        return null;
    }

    /**
     * get the item load animation, null means close the animation.
     */
    protected BaseAnimation createLoadAnim() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Clears the previous ButterKnife binding, since the reused contentView is bound again
        // just below.
        if (unbinder != null) {
            unbinder.unbind();
        }

        if (contentView == null) {
            contentView = inflater.inflate(getLayoutId(), container, false);
        }
        unbinder = ButterKnife.bind(this, contentView);

        // initView must run before loadData so the adapter exists when subclasses start loading.
        initView();
        loadData();

        return contentView;
    }

    protected void loadData() {
    }

    /**
     * Shows the server hint marquee only when the hint text is non-empty and the current user is
     * VIP; otherwise it hides the hint and stops its scrolling. The empty-state refresh button
     * calls this method.
     */
    protected void fetchData() {

        String bssInfo = TrackFix.getBssInfo();
        if (!TextUtils.isEmpty(bssInfo) && LoginUserManager.getInstance().isVip()) {
            // A ViewStub can be inflated only once, so the flag records it; from then on
            // mSpServerErrorHintView holds the inflated view.
            if (mSpServerErrorHintViewStub != null && !isSpServerErrorHintViewStubInflated) {
                mSpServerErrorHintView = (MarqueeTextView) mSpServerErrorHintViewStub.inflate();
                isSpServerErrorHintViewStubInflated = true;
            }
            if (mSpServerErrorHintView != null) {
                ViewUtils.showViews(mSpServerErrorHintView);
                mSpServerErrorHintView.setText(bssInfo);
                mSpServerErrorHintView.setMarqueeEnable(true);
            }
        } else {
            ViewUtils.hideViews(mSpServerErrorHintView);
            if (null != mSpServerErrorHintView) {
                mSpServerErrorHintView.setMarqueeEnable(false);
            }
        }
    }

    /**
     * Not reset when the view is recreated, because the reused contentView keeps the inflated
     * hint.
     */
    private boolean isSpServerErrorHintViewStubInflated;

    protected void initView() {
        mRvAdapter = new BaseRvAdapter<T>(this);

        mRvAdapter.setHasStableIds(true);
        mBaseRvList.setLayoutManager(createRvLayoutManager(getActivity()));
        mBaseRvList.setHasFixedSize(true);
        // Item change animations are off, and up to 200 off-screen item views are cached, trading
        // memory for fewer rebinds.
        mBaseRvList.setItemAnimator(null);
        mBaseRvList.setItemViewCacheSize(200);
        mDsjFragmentImgOptimizer.attach(this, mBaseRvList);

        // Because the RecyclerView is reused across view recreations, the count check stops a
        // second decoration from being added. createItemDecoration is called twice here, so
        // overrides should return an equivalent object each time.
        if (mBaseRvList.getItemDecorationCount() == 0 && createItemDecoration() != null) {
            mBaseRvList.addItemDecoration(createItemDecoration());
        }
        mRvAdapter.bindToRecyclerView(mBaseRvList);

        // createLoadAnim is likewise called twice when it returns non-null.
        if (createLoadAnim() != null) {
            mRvAdapter.openLoadAnimation(createLoadAnim());
        } else {
            mRvAdapter.closeLoadAnimation();
        }
        // Re-registers an observer injected earlier onto this fresh adapter.
        if (mAdapterDataObserver != null) {
            mRvAdapter.registerAdapterDataObserver(mAdapterDataObserver);
        }


        mEmptyRefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchData();
            }
        });

        loginHintBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userLogin();
            }
        });

        mLoginLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("BaseRvFragment", "click empty");
            }
        });
    }

    protected void userLogin() {
    }

    /**
     * binds an item, empty by default.
     */
    @Override
    public void convert(BaseViewHolder helper, T item) {
    }

    /**
     * binds an item with payloads, empty by default.
     * {@link BaseRvFragment#refreshSpecificPos(int, Object)}
     */
    @Override
    public void convert(BaseViewHolder helper, T item, List<Object> payloads) {
    }

    /**
     * Takes effect only after initView has created the adapter and only for a non-null observer.
     * The previous observer is unregistered first, so at most one injected observer stays
     * attached.
     */
    protected void injectAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        if (mRvAdapter != null && null != observer) {
            if (null != mAdapterDataObserver) {
                mRvAdapter.unregisterAdapterDataObserver(mAdapterDataObserver);
            }
            this.mAdapterDataObserver = observer;
            mRvAdapter.registerAdapterDataObserver(observer);
        }
    }

    private long lastClickTime = 0L;

    /**
     * Click throttle that returns true only when at least 800 ms have passed since the previous
     * call; the time is recorded on every call, including rejected ones. Example: calls at 1000
     * and 1500 ms give 500 ms and false, and a call at 2400 ms gives 900 ms and true. The first
     * call compares with 0 and passes.
     */
    protected boolean isEnableClick() {
        long currentTimeMillis = System.currentTimeMillis();
        long time = currentTimeMillis - lastClickTime;
        lastClickTime = currentTimeMillis;
        return time >= 800;
    }

    /**
     * updates part of the data through the given diff callback.
     */
    protected void notifyPartData(BaseQuickDiffCallback<T> callback) {
        // A null callback is ignored and the list is left unchanged.
        if (callback != null) {
            mRvAdapter.setNewDiffData(callback);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterDataObserver();
    }

    /**
     * Full rebind of one item through the adapter's refreshNotifyItemChanged; does nothing before
     * initView.
     */
    public void refreshSpecificPos(int position) {
        if (mRvAdapter == null) {
            return;
        }
        mRvAdapter.refreshNotifyItemChanged(position);
    }

    /**
     * Notifies a one-item range with a payload, which is meant for the payload convert overload to
     * rebind only part of the item.
     */
    public void refreshSpecificPos(int position, Object payload) {
        if (mRvAdapter == null) {
            return;
        }
        mRvAdapter.notifyItemRangeChanged(position, 1, payload);
    }


    public void unRegisterDataObserver() {
        if (mAdapterDataObserver != null) {
            if (mRvAdapter != null) {
                mRvAdapter.unregisterAdapterDataObserver(mAdapterDataObserver);
            }
        }
    }

    public void setItemClick(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        if (mRvAdapter != null && onItemClickListener != null) {
            mRvAdapter.setOnItemClickListener(onItemClickListener);
        }
    }

    public void setOnChildItemClick(BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener) {
        if (mRvAdapter != null && onItemChildClickListener != null) {
            mRvAdapter.setOnItemChildClickListener(onItemChildClickListener);
        }
    }

    /**
     * Leaves emptyView's own visibility unchanged and swaps its progress indicator for the empty
     * group. It is the counterpart of showLoading, which shows emptyView with the progress and
     * hides the group.
     */
    public void showEmptyView() {
        if (emptyView != null) {
            ViewUtils.hideViews(emptyView.findViewById(R.id.cv_pb));
            ViewUtils.showViews(mEmptyGroup);
        }
    }

    protected void showLoading() {
        if (emptyView != null) {
            View loadingView = emptyView.findViewById(R.id.cv_pb);
            ViewUtils.showViews(emptyView, loadingView);
            ViewUtils.hideViews(mEmptyGroup);
        }
    }

    /**
     * Hides the whole panel, both the progress and the empty group.
     */
    protected void hideLoading() {
        ViewUtils.hideViews(emptyView);
    }

    /**
     * The login prompt replaces the loading/empty panel, and hideLoginHintView does not bring that
     * panel back.
     */
    protected void showLoginHintView() {
        ViewUtils.hideViews(emptyView);
        ViewUtils.showViews(noLoginView);
    }

    protected void hideLoginHintView() {
        ViewUtils.hideViews(noLoginView);
    }

}
