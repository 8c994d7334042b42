/*
 * Base screen that lists multi-type items in a RecyclerView, with loading, empty, login-hint and
 * scrolling notice views around it. initViews builds a BaseRvAdapter with this activity as its
 * callback, so the adapter reads view types from getMultiItemType and routes every bind back to
 * the two convert methods. Subclasses shape the list through hooks such as createRvLayoutManager,
 * getGridSpanSize, createItemDecoration, createLoadAnim, loadData and userLogin. initViews uses
 * the bound view fields without null checks, so they must be bound before it runs. An optional
 * AdapterDataObserver lives on the adapter and is detached in onDestroy.
 */
package com.ralredor.tvlive.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.animation.BaseAnimation;
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.MarqueeTextView;
import com.ralredor.tvlive.theme.LoginUserManager;

import java.util.List;

import org.json.JSONObject;

@SuppressLint({"NonConstantResourceId"})
public class BaseRvActivity<T extends MultiItemEntity> extends BaseActivity implements BaseRvAdapterCallback<T> {
    @BindView(2131297123)
    protected View statusBarView;
    @BindView(2131298292)
    protected View headerLayout;
    @BindView(R.id.title)
    protected TextView mTitle;
    @BindView(2131298741)
    protected RecyclerView mBaseRvList;
    @BindView(2131297313)
    protected View emptyView;
    @BindView(2131299319)
    protected TextView mEmptyRefreshBtn;
    @BindView(2131297191)
    protected Group mEmptyGroup;
    @BindView(2131296650)
    protected View mBackView;
    @BindView(2131297314)
    protected View noLoginView;
    @BindView(2131298726)
    protected RelativeLayout loginHintBtn;
    @BindView(2131299554)
    protected View mLoginLayer;
    @BindView(2131299748)
    ViewStub mSpServerErrorHintViewStub;
    protected BaseRvAdapter<T> mRvAdapter;

    protected RecyclerView.AdapterDataObserver mAdapterDataObserver;
    private MarqueeTextView mSpServerErrorHintView;
    private boolean isSpServerErrorHintViewStubInflated;
    // Used both as the default grid's column count and as every item's default span, so with 2
    // columns each item fills a whole row unless getGridSpanSize is overridden.
    protected int mDefaultGridColumnCount = 2;
    // Written only through showBBS; fetchData sets it true when it finds notice text and false
    // otherwise.
    protected boolean hasBBS;// 是否有论坛
    protected ConstraintLayout baseListRootView;

    protected CharSequence getPageTitle() {
        return "";
    }

    protected boolean isWhiteTitle(){
        return false;
    }

    @Override
    protected int inflateLayoutId() {
        // The two layouts are chosen by isWhiteTitle, and initViews picks the matching root view
        // id with the same test, so the two overrides must stay consistent.
        return isWhiteTitle() ? 2131492895 : 2131492892;
    }

    @Override
    public SparseIntArray getMultiItemType() {
        return null;
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (isWhiteTitle()){
            baseListRootView = findViewById(2131298742);
        }else {
            baseListRootView = findViewById(2131298743);
        }
        mTitle.setText(getPageTitle());
        mRvAdapter = new BaseRvAdapter<>(this);
        mBaseRvList.setLayoutManager(createRvLayoutManager(this));
        mBaseRvList.setHasFixedSize(true);
        // createItemDecoration may be called twice here. The count check adds a decoration only
        // when the list has none yet.
        if (mBaseRvList.getItemDecorationCount() == 0 && createItemDecoration() != null) {
            mBaseRvList.addItemDecoration(createItemDecoration());
        }
        // A span lookup only applies to grid managers, so a subclass returning another layout
        // manager skips span handling entirely.
        if (mBaseRvList.getLayoutManager() != null && mBaseRvList.getLayoutManager() instanceof GridLayoutManager) {
            mRvAdapter.setSpanSizeLookup((gridLayoutManager, i) -> {
                try {
                    // The span comes from the item's type. If the lookup throws, the row takes
                    // mDefaultGridColumnCount (a full row on the default grid). For example,
                    // getItem returns null at a non-data position, so getItemType would throw.
                    return getGridSpanSize(mRvAdapter.getItem(i).getItemType());
                } catch (Exception e){
                    return mDefaultGridColumnCount;
                }
            });
        }
        // The adapter is attached only after the span lookup is set, so the first layout already
        // uses custom spans.
        mRvAdapter.bindToRecyclerView(mBaseRvList);
        if (createLoadAnim() != null) {
            mRvAdapter.openLoadAnimation(createLoadAnim());
        } else {
            // Without a custom animation, the library's built-in animation with code 2 is used.
            mRvAdapter.openLoadAnimation(2);
        }
        // A subclass may set mAdapterDataObserver before initViews. It can only be registered
        // here, once the adapter exists.
        if (mAdapterDataObserver != null) {
            mRvAdapter.registerAdapterDataObserver(mAdapterDataObserver);
        }

        mEmptyRefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The refresh button on the empty view reruns the subclass's loadData.
                loadData();
            }
        });

        loginHintBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userLogin();
            }
        });
        // Setting a listener makes the layer clickable, so taps on it are consumed instead of
        // reaching the views underneath. The handler itself only logs.
        mLoginLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.d("BaseRvFragment", "click empty");
            }
        });
    }

    /**
     * 创建空数据视图
     *
     * @return view
     */
    protected View createEmptyDataView() {
        return null;
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    /**
     * 创建动画
     */
    protected BaseAnimation createLoadAnim() {
        return null;
    }

    // Swaps the observer so that only one is attached: the previous one is unregistered first. It
    // does nothing before initViews creates the adapter or when observer is null, and then the old
    // observer stays registered.
    protected void injectAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        if (mRvAdapter != null && observer != null) {
            if (mAdapterDataObserver != null) {
                mRvAdapter.unregisterAdapterDataObserver(mAdapterDataObserver);
            }
            mAdapterDataObserver = observer;
            mRvAdapter.registerAdapterDataObserver(mAdapterDataObserver);
        }
    }

    protected RecyclerView.LayoutManager createRvLayoutManager(Context context) {
        return new GridLayoutManager(context, mDefaultGridColumnCount);
    }

    protected int getGridSpanSize(int viewType){
        return mDefaultGridColumnCount;
    }


    @Override
    protected void loadData() {

    }

    // Loading state reuses the empty container: the container and its icon are shown while the
    // empty text group is hidden.
    protected void showLoading() {

        if (emptyView != null) {
            View emptyIconView = emptyView.findViewById(2131299830);
            ViewUtils.showViews(emptyView, emptyIconView);
            ViewUtils.hideViews(mEmptyGroup);
        }
    }

    protected void hideLoading() {
        ViewUtils.hideViews(emptyView);
    }

    // Shows the empty text group and hides the icon, but does not make emptyView itself visible.
    // It relies on the container still being shown from showLoading.
    public void showEmptyView() {
        if (emptyView != null) {
            View emptyIconView = emptyView.findViewById(2131299830);
            ViewUtils.hideViews(emptyIconView);

            ViewUtils.showViews(mEmptyGroup);
        }

    }

    protected List<T> getData(){
        return mRvAdapter.getData();
    }

    // Counts adapter rows, which in BaseQuickAdapter can include header, footer, empty or
    // load-more rows, so it can exceed getData().size().
    protected int getDataCount(){
        return mRvAdapter.getItemCount();
    }

    protected T getItemData(int pos){
        return mRvAdapter.getItem(pos);
    }

    // Returns -1 for no data or no match; a match is found with equals, so the first equal item
    // wins.
    protected int findItemIndex(T item){
        if (getData() == null || getData().isEmpty()){
            return -1;
        }
        return getData().indexOf(item);
    }

    // Replaces the whole list; notifyPartData is the diff-based alternative.
    protected void setData(List<T> data) {
        mRvAdapter.setNewData(data);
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


    // The empty view is hidden first so the login hint is not drawn over it.
    protected void showLoginHintView() {
        ViewUtils.hideViews(emptyView);
        ViewUtils.showViews(noLoginView);
    }

    protected void userLogin() {

    }

    protected void hideLoginHintView() {
        ViewUtils.hideViews(noLoginView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterDataObserver();
    }

    // Removes the first item equal to t by its data index. An absent item, or a call before
    // initViews, leaves the list untouched.
    protected void remove(T t) {
        if (mRvAdapter == null) {
            return;
        }
        int index = findItemIndex(t);
        if (index != -1) {
            mRvAdapter.remove(index);
        }
    }

    protected void showBBS(boolean isShowBbsView) {
        hasBBS = isShowBbsView;
    }

    /**
     * 局部更新接口
     */
    public void refreshSpecificPos(int pos) {
        if (mRvAdapter == null) {
            return;
        }
        // refreshNotifyItemChanged takes a data index; the library offsets it by the header count.
        mRvAdapter.refreshNotifyItemChanged(pos);
    }

    /**
     * 明确的更新
     */
    public void refreshSpecificPos(int pos, Object payload) {
        if (mRvAdapter == null) {
            return;
        }
        // Unlike the other overload, pos goes straight to RecyclerView as an adapter position with
        // no header offset. The payload arrives in convert(helper, item, payloads).
        mRvAdapter.notifyItemRangeChanged(pos, 1, payload);
    }

    // Diffs the adapter's current data against the callback's new list and dispatches only the
    // changes. There is no adapter null check, so this must run after initViews.
    protected void notifyPartData(BaseQuickDiffCallback<T> callback) {
        if (callback != null) {
            mRvAdapter.setNewDiffData(callback);
        }
    }

    // Detaches the observer but keeps the field set; onDestroy calls this after super.onDestroy.
    public void unRegisterDataObserver() {
        if (mAdapterDataObserver != null) {
            RecyclerView.Adapter adapter = mRvAdapter;
            if (adapter != null) {
                mRvAdapter.unregisterAdapterDataObserver(mAdapterDataObserver);
            }
        }
    }

    // Left empty for subclasses to fill each row; BaseRvAdapter calls it from its own convert.
    @Override
    public void convert(BaseViewHolder helper, T item) {

    }

    // Called on every bind, with an empty list when no payload was sent. For header or footer rows
    // the item may be null.
    @Override
    public void convert(BaseViewHolder helper, T item, List<Object> payloads) {

    }

    // Only logged-in users are affected; otherwise the banner and hasBBS keep their current state.
    // Locally supplied text from TrackFix wins, and the remote config key is read only when it is
    // empty.
    protected void fetchData() {
        if (LoginUserManager.newInstance().isLogin()) {
            String bbs = TrackFix.getBssInfo();
            if (TextUtils.isEmpty(bbs)) { // 未配置时使用远程配置
                JSONObject configJSONObj = CopyWritingManager.getInstance().getActionObject("common_config_v3", false);
                if (configJSONObj != null) {
                    bbs = configJSONObj.optString("coin_cash_exchange_bbs");
                }
            }
            if (!TextUtils.isEmpty(bbs)) {
                // A ViewStub can be inflated only once, so the flag keeps a later call from
                // inflating again and reuses the stored view.
                if (mSpServerErrorHintViewStub != null && !isSpServerErrorHintViewStubInflated) {
                    mSpServerErrorHintView = (MarqueeTextView) mSpServerErrorHintViewStub.inflate();
                    isSpServerErrorHintViewStubInflated = true;
                }
                if (mSpServerErrorHintView != null) {
                    ViewUtils.showViews(mSpServerErrorHintView);
                    mSpServerErrorHintView.setText(bbs);
                    mSpServerErrorHintView.setMarqueeEnable(true);
                }
                showBBS(true);
            } else {
                // With no text, the banner is hidden and its marquee stopped; a stub never
                // inflated stays uninflated.
                showBBS(false);
                ViewUtils.hideViews(mSpServerErrorHintView);
                if (mSpServerErrorHintView != null) {
                    mSpServerErrorHintView.setMarqueeEnable(false);
                }
            }

        }
    }

}
