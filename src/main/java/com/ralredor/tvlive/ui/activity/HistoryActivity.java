/*
 * Shows the user's watch history as a list that loads twenty entries per page through
 * WatchHistoryUtils, and has an edit mode for selecting and deleting entries. loadData requests
 * the first page. The scroll listener asks for the next page near the end of the list, and
 * loadNextPage uses mIsLoading and mHasMore to block overlapping requests and to stop paging. Each
 * page after the first is requested from the utime of the previous full page's last entry, held in
 * mLastUtime. The edit button slides a select-all bar in or out with two reusable animators, and
 * HistorySelectAllEvent messages received while the activity is started keep the select-all icon
 * and delete count current.
 */
package com.ralredor.tvlive.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.entity.ChannelHistory;
import com.ralredor.tvlive.entity.ExchangeVipCoceResponse;
import com.ralredor.tvlive.entity.event.HistorySelectAllEvent;
import com.ralredor.tvlive.net.HttpCallback;
import com.ralredor.tvlive.ui.adapter.HistoryAdapter;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.WatchHistoryUtils;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lint is silenced because onViewClicked uses R.id values as switch case labels.
 */
@SuppressLint("NonConstantResourceId")
public class HistoryActivity extends BaseActivity {
    /**
     * These view fields are filled in by HistoryActivity_ViewBinding, so they are null before
     * binding and after unbind.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRv;
    @BindView(R.id.edit)
    AppCompatTextView mEdit;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.selectall_img)
    AppCompatImageView mSelectallImg;
    @BindView(R.id.selectall_tv)
    AppCompatTextView mSelectallTv;
    @BindView(R.id.selectall_delete)
    AppCompatTextView mSelectallDelete;
    @BindView(R.id.selectall_layer)
    ConstraintLayout mSelectallLayer;
    @BindView(R.id.empty_icon)
    AppCompatImageView mEmptyIcon;
    @BindView(R.id.empty_content)
    TextView mEmptyContent;
    @BindView(R.id.empty_layer)
    View mEmptyLayer;
    @BindView(R.id.loading_view)
    DSJGifLoadingView mLoadingView;

    /**
     * Both animators are created on the first edit toggle and then reused for later toggles;
     * onDestroy cancels them and drops them.
     */
    private ObjectAnimator mShowAnimator;
    private ObjectAnimator mHideAnimator;
    private HistoryAdapter mAdapter;
    /**
     * Holds the select-all state. A select-all click flips it, a HistorySelectAllEvent overwrites
     * it, and every edit toggle resets it to false.
     */
    private boolean mSelectAll = false;
    /**
     * Paging cursor: 0 for the first request, then the utime of the last entry of the latest full
     * page.
     */
    private long mLastUtime = 0l;
    /**
     * Stays true from when a request is sent until onLoadFinished. This stops the many onScrolled
     * callbacks from starting duplicate page requests.
     */
    private AtomicBoolean mIsLoading = new AtomicBoolean(false);
    /**
     * Becomes false once a page returns fewer than 20 entries. A failed request keeps its old
     * value, so a later scroll can retry.
     */
    private boolean mHasMore = true;
    /**
     * Chooses the empty-view message: the normal empty text, or the connection-failure text after
     * a failed load.
     */
    private boolean mLoadSuccess = true;
    private int mPageFrom;

    /**
     * The pageFrom extra travels in the intent and is read back in handleIntent.
     */
    public static void start(Context context, int pageFrom) {
        Intent intent = new Intent(context, HistoryActivity.class);
        intent.putExtra("history_page_from", pageFrom);
        IntentHelper.goPage(context, intent);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Defaults to 0 when the extra is absent, and 0 selects the first of the two adapter
        // labels in initViews.
        mPageFrom = intent.getIntExtra("history_page_from", 0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Ties the status bar to the statusView placeholder and uses dark status-bar icons where
        // the device supports them.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarView(R.id.statusView);
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            immersionBar.statusBarDarkFont(true, 0.2f);
        }
        immersionBar.init();
        mToolbar.setNavigationIcon(R.drawable.icon_back_black);
        mToolbar.setNavigationOnClickListener(v->finish());

        mRv.setHasFixedSize(true);
        mRv.setNestedScrollingEnabled(false);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // With no item animator, appended pages and removed rows show up without change
        // animations.
        mRv.setItemAnimator(null);
        mRv.addOnScrollListener(mScrollListener);
        // mPageFrom must already be set when this runs, because it picks the adapter's label
        // string. The null check means the adapter is created and attached only once.
        if (mAdapter == null) {
            mAdapter = new HistoryAdapter(this, mPageFrom == 0 ? "首页-历史记录" : "我的-历史记录");
            mRv.setAdapter(mAdapter);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The first call runs with mLastUtime still 0.
        loadNextPage();
    }

    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                int lastPos = manager.findLastVisibleItemPosition();
                // Runs on every scroll callback, so loadNextPage's guard does the deduplication.
                // Example: with 20 items, reaching last visible position 17 gives 17 >= 20 - 3 and
                // requests the next page.
                if (lastPos >= totalItemCount - 3) {
                    loadNextPage();
                }
            }
        }
    };

    /**
     * One request is in flight at a time. The callback always finishes in onLoadFinished, which
     * clears mIsLoading and hides the loading view.
     */
    private synchronized void loadNextPage() {
        if (mIsLoading.get() || !mHasMore) {
            return;
        }
        // Reset before each request so that a success after an earlier failure brings back the
        // normal empty text.
        mLoadSuccess = true;
        mLoadingView.setVisibility(View.VISIBLE);
        mIsLoading.set(true);
        WatchHistoryUtils.loadHistory(20, mLastUtime, new HttpCallback<List<ChannelHistory>>() {
            @Override
            public void onSuccess(List<ChannelHistory> data) {
                // Only a full page of exactly 20 counts as having more. A null or shorter list
                // ends paging; for example, 13 entries sets mHasMore to false.
                boolean hasMore = (data != null && data.size() == 20);
                mLoadSuccess = true;
                // The cursor moves forward only on a full page, because only then is another
                // request possible.
                if (hasMore) {
                    //更新时间戳，用于加载更多数据
                    mLastUtime = data.get(data.size() - 1).getUtime();
                }
                if (mAdapter != null) {
                    mAdapter.addHistoryItems(data);
                }
                onLoadFinished(hasMore);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // On failure the current mHasMore is passed through, so paging is not stopped. The
                // next scroll near the end tries the same cursor again.
                mLoadSuccess = false;
                onLoadFinished(mHasMore);
            }
        }, false);
    }

    private void onLoadFinished(boolean hasMore){
        mHasMore = hasMore;
        mIsLoading.set(false);
        mLoadingView.setVisibility(View.GONE);
        if (mAdapter != null) {
            int size = mAdapter.getItemCount();
            // Hides the empty layer only when the adapter reports more than one item. A count of 0
            // or 1 leaves it visible.
            if (size > 1) {
                mEmptyLayer.setVisibility(View.GONE);
            } else {
                mEmptyLayer.setVisibility(View.VISIBLE);
            }
            refreshEmptyView();
        }else{
            refreshEmptyView();
        }
    }

    private void refreshEmptyView(){
        // Icon side is 28/75 of the screen width in integer math; for example, width 1080 gives
        // 1080*28/75 = 403 pixels.
        int mEmptyIconSize = GlobalApplication.getInstance().getScreenWidth() * 28 / 75;
        ViewUtils.loadImageSized(mEmptyIcon, R.drawable.history_empty_logo, mEmptyIconSize, mEmptyIconSize);
        // The message depends on the most recent load: the normal empty text after a success, the
        // failure text after onFail.
        mEmptyContent.setText(mLoadSuccess ? GlobalApplication.getAppInstance().getString(R.string.history_empty) : "连接服务器失败，请稍后再试");
        // Sets a 50dp bottom margin on the empty layer.
        ViewUtils.setViewMarginsIfChanged(mEmptyLayer,0,0,0, DisplayUtil.dpToPx(GlobalApplication.appContext,50f));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels running animations so none continue on this activity's views after destruction.
        if (mShowAnimator != null) {
            if (mShowAnimator.isRunning()) {
                mShowAnimator.cancel();
            }
            mShowAnimator = null;
        }
        if (mHideAnimator != null) {
            if (mHideAnimator.isRunning()) {
                mHideAnimator.cancel();
            }
            mHideAnimator = null;
        }
    }

    @OnClick({R.id.edit, R.id.selectall_img, R.id.selectall_text, R.id.selectall_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit:
                // The select-all bar slides by 50dp, and the list's bottom padding uses the same
                // amount.
                int offset = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 50f);
                // Whether the bar is shown decides the direction: a shown bar is hidden and edit
                // mode ends, otherwise the bar is shown and edit mode starts.
                if (mSelectallLayer.isShown()) {
                    mEdit.setText("编辑");
                    // Removes the bottom padding that the show branch added.
                    mRv.setPadding(0, 0, 0, 0);
                    if (mHideAnimator == null) {
                        // The layer is hidden only when the animation ends, so the slide-down
                        // stays visible until it finishes.
                        mHideAnimator = ObjectAnimator.ofFloat(mSelectallLayer, "translationY", 0, offset);
                        mHideAnimator.setDuration(500);
                        mHideAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                ViewUtils.hideViews(mSelectallLayer);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }
                    // Any running animation in either direction is cancelled before starting, so
                    // the two animators never drive translationY at the same time.
                    if (mHideAnimator.isRunning()) {
                        mHideAnimator.cancel();
                    }
                    if (mShowAnimator != null && mShowAnimator.isRunning()) {
                        mShowAnimator.cancel();
                    }
                    mHideAnimator.start();
                    if (mAdapter != null) {
                        mAdapter.setEditMode(false);
                    }
                } else {
                    mEdit.setText("取消");
                    // The layer is made visible before the slide-up starts so that the animation
                    // can be seen.
                    ViewUtils.showViews(mSelectallLayer);
                    if (mShowAnimator == null) {
                        mShowAnimator = ObjectAnimator.ofFloat(mSelectallLayer, "translationY", offset, 0);
                        mShowAnimator.setDuration(500);
                    }
                    if (mShowAnimator.isRunning()) {
                        mShowAnimator.cancel();
                    }
                    if (mHideAnimator != null && mHideAnimator.isRunning()) {
                        mHideAnimator.cancel();
                    }
                    mShowAnimator.start();
                    // Bottom padding equal to the bar height keeps the last rows from sitting
                    // under the bar.
                    mRv.setPadding(0, 0, 0, offset);
                    if (mAdapter != null) {
                        // Passes the bar's visibility as it is right after showViews as the
                        // adapter's edit-mode flag.
                        mAdapter.setEditMode(mSelectallLayer.isShown());
                    }
                }
                // Every edit toggle clears the select-all flag. The icon's selected state is not
                // changed here.
                mSelectAll = false;
                break;
            case R.id.selectall_img:
            case R.id.selectall_text:
                // Flips select-all, marks every adapter row to match, and shows the delete count:
                // getHistoryCount() when selected, 0 when cleared.
                mSelectAll = !mSelectAll;
                mSelectallImg.setSelected(mSelectAll);
                if (mAdapter != null) {
                    mAdapter.setAllChecked(mSelectAll);
                    int count = mSelectAll ? mAdapter.getHistoryCount() : 0;
                    mSelectallDelete.setText(String.format("删除(%s)", count));
                }
                break;
            case R.id.selectall_delete:
                if (mAdapter == null) {
                    return;
                }
                // The checked ids are taken from the adapter, and an empty result sends no
                // request.
                List<String> ids = mAdapter.removeCheckedIds();
                if (ids.isEmpty()) {
                    return;
                }
                // Joins the non-empty ids with commas and drops the trailing comma; for example,
                // ["a", "", "b"] becomes "a,b".
                StringBuilder sb = new StringBuilder();
                for (String id : ids) {
                    if (!TextUtils.isEmpty(id)) {
                        sb.append(id).append(",");
                    }
                }
                // If every id was empty, nothing is sent.
                if (sb.length() <= 0) {
                    return;
                }
                String historyIds = sb.toString().substring(0, sb.length() - 1);
                WatchHistoryUtils.deleteHistory(historyIds, new WatchHistoryUtils.HistoryDeleteCallback() {
                    @Override
                    public void onResult(ExchangeVipCoceResponse result) {
                        // A null result shows a generic failure toast, and a non-zero error code
                        // shows the server message. Success shows nothing.
                        if (result != null) {
                            if (result.getErrCode() != 0) {
                                ToastUtil.showToast(result.getMsg());
                            }
                        } else {
                            ToastUtil.showToast("删除失败，请稍后再试");
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_history;
    }

    /**
     * Delivered on the main thread, so the views can be updated directly. The delete count comes
     * from the event rather than from the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HistorySelectAllEvent event) {
        if (event == null) {
            return;
        }
        mSelectAll = event.isSelectAll();
        mSelectallImg.setSelected(event.isSelectAll());
        String selectedSize = String.format("删除(%s)", event.getSelectSize());
        mSelectallDelete.setText(selectedSize);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The registration check prevents registering twice. Unregistering in onStop means events
        // arrive only while the activity is started.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
