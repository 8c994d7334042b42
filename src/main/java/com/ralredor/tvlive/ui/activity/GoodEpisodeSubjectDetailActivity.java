/*
 * Shows one themed recommendation page: a header image, a player row and titled groups of channels
 * in a two-column grid, whose content comes from GoodEpisodeSubjectManager for the page code in
 * the launching intent. handleIntent picks the code, initViews sets up the toolbar, grid, spacing,
 * click handling and listeners, and loadData fills the adapter from the manager's callback.
 * Scrolling changes the status bar colour through ImmersionBar using the loaded background colour.
 * Tapping a VIP channel while logged out opens a login dialog and keeps the channel in
 * pendingChannel until onLoginSuccess opens it. Lifecycle and app status callbacks pause or resume
 * the adapter's player.
 */
package com.ralredor.tvlive.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.base.AppStatusChangedObservable;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.base.BaseRecyclerViewOnClickListener;
import com.ralredor.tvlive.base.IAppStatusChangeListener;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.GoodEpisodeSubjectDetail;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.episode.GoodEpisodeItem;
import com.ralredor.tvlive.entity.episode.GoodEpisodeItemHeader;
import com.ralredor.tvlive.entity.episode.GoodEpisodeItemPlayer;
import com.ralredor.tvlive.entity.episode.GoodEpisodeItemTitle;
import com.ralredor.tvlive.entity.event.ResetGoodEpisodeDetailPageBgColorEvent;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.GoodEpisodeSubjectManager;
import com.ralredor.tvlive.ui.adapter.GoodEpisodeSubjectDetailListAdapter;
import com.ralredor.tvlive.ui.minipage.ShareVideoContext;
import com.ralredor.tvlive.ui.tools.OffsetGridLayoutManager;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.event_report.ContentRecommendReporter;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressLint("NonConstantResourceId")
public class GoodEpisodeSubjectDetailActivity extends BaseActivity implements DsjLoginMgr.OnLoginListener, IAppStatusChangeListener {

    /**
     * Log tag built from the class's simple name plus a suffix.
     */
    private static final String TAG = GoodEpisodeSubjectDetailActivity.class.getSimpleName() + "_tag";
    /**
     * Created with the activity; it receives the load request and any disposables passed to
     * addDisposable, and its destroy runs in onDestroy.
     */
    private GoodEpisodeSubjectManager subjectManager = new GoodEpisodeSubjectManager();
    @BindView(2131298757)
    RecyclerView mGoodEpisodeSubjectDetailRv;
    @BindView(2131297183)
    View mLoadingView;
    @BindView(2131297106)
    View mState;
    @BindView(2131299147)
    AppCompatTextView mTitle;
    @BindView(2131297201)
    Toolbar mToolbar;
    @BindView(2131298295)
    LinearLayout mEmptyLayer;
    @BindView(2131298735)
    ConstraintLayout mRootView;
    /**
     * Page code from the "code" intent extra; handleIntent replaces a missing or empty value with
     * "default".
     */
    private String pageCode;
    /**
     * Records that the fully opaque, dark-font status bar was already applied, so it is not set up
     * again on every scroll event.
     */
    private boolean statusBarDarkApplied = false;
    /**
     * True while a load is in flight; the scroll listener ignores events during this time.
     */
    private boolean isLoading = false;
    private GoodEpisodeSubjectDetailListAdapter adapter;
    /**
     * Channel the user tapped while logged out on a VIP channel; it is opened when the login
     * request succeeds.
     */
    private ChannelEntity pendingChannel;
    /**
     * Last successfully loaded page data, null until the first onSuccess; updateStatusBar and the
     * background reset event read it.
     */
    private GoodEpisodeSubjectDetail detail;

    /**
     * Adds gaps around the one-column cells of the two-column grid and leaves full-width rows
     * untouched.
     */
    private static class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int largeSpacing = 0;
        private int smallSpacing = 0;

        public SpacingItemDecoration() {
            // Spacing is converted from dp once at construction: 15dp for outer edges and row
            // tops, 5dp for the inner side of each cell.
            this.largeSpacing = DisplayUtil.dpToPx(GlobalApplication.getAppContext(), 15.0f);
            this.smallSpacing = DisplayUtil.dpToPx(GlobalApplication.getAppContext(), 5.0f);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            try {
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                // Rows spanning more than one column (header, player, group title) get no offsets.
                if (layoutParams.getSpanSize() > 1) {
                    return;
                }
                int index = layoutParams.getSpanIndex();
                // A left-column cell gets 15dp on the left and 5dp on the right, and a
                // right-column cell gets the mirror image. The outer margins are 15dp, and the two
                // inner sides add up to a 10dp gap between the columns.
                if (index == 0) {
                    outRect.left = largeSpacing;
                    outRect.right = smallSpacing;
                } else {
                    outRect.left = smallSpacing;
                    outRect.right = largeSpacing;
                }
                outRect.top = largeSpacing;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Skipped while loading because detail may still be null or stale.
            if (isLoading) return;
            updateStatusBar();
        }
    };

    /**
     * Opens the video detail page for a channel; does nothing for null.
     */
    private void startVideoDetail(ChannelEntity channel) {
        if (channel == null) return;
        // Pauses the in-list player first so it does not keep playing behind the new page.
        if (adapter != null)
            adapter.pausePlayer();
        Intent intent = IntentHelper.getVideoDetailActivityIntent(this);
        intent.putExtra("page_from", "好剧专享");
        intent.putExtra("info", channel);
        intent.putExtra("type", channel.getParentItemId());
        intent.putExtra("forbidShowSmallWindow", true);
        IntentHelper.goPage(this, intent);
    }

    // Fades the status bar and toolbar into the page colour over the first 50dp of scrolling.
    private void updateStatusBar() {
        if (detail == null || mGoodEpisodeSubjectDetailRv == null) return;
        String backgroundColor = detail.getBackgroundColor();
        // The offset is the total vertical scroll of the list, so it grows with distance scrolled
        // rather than with the first visible row.
        int y = mGoodEpisodeSubjectDetailRv.computeVerticalScrollOffset();
        // Alpha rises linearly with the scroll offset and reaches 1 at 50 times dp1; half that
        // distance gives 0.5.
        float alphaValue = Math.abs(y) / (1.0f * 50 * dp1);
        LogUtil.debug(TAG, "distance: " + y + ",alphaValue:" + alphaValue);
        if (alphaValue >= 1) {
            // At full opacity ImmersionBar is set up only on the first crossing, and switched to
            // dark status bar text.
            if (!statusBarDarkApplied) {
                statusBarDarkApplied = true;
                ImmersionBar.with(this)
                        .statusBarColorTransform(backgroundColor)
                        .statusBarDarkFont(true)
                        .addViewSupportTransformColor(mToolbar)
                        .barAlpha(1.0f)
                        .init();
            }
        } else {
            if (statusBarDarkApplied) {
                statusBarDarkApplied = false;
            }
            // Below full opacity the bar is set up again on every scroll event, with light text
            // and the current alpha.
            ImmersionBar.with(this)
                    .statusBarColorTransform(backgroundColor)
                    .statusBarDarkFont(false)
                    .addViewSupportTransformColor(mToolbar)
                    .barAlpha(alphaValue)
                    .init();
        }
    }

    @Override
    public void onLoginSuccess(int requestCode) {
        // Only the request code used by the VIP click path is handled, so logins started for other
        // reasons do not open a channel.
        if (requestCode == 30003) {
            startVideoDetail(pendingChannel);
        }
    }

    @Override
    public void onLoginFailure(Throwable throwable) {

    }

    /**
     * Lets other code tie an Rx subscription to this page by handing it to subjectManager.
     */
    public void addDisposable(Disposable disposable) {
        subjectManager.putDisposable(disposable);
    }

    @Override
    protected String getPageName() {
        // Returns the plain page name when no code is set, otherwise appends the code after a
        // hyphen.
        if (!TextUtils.isEmpty(pageCode)) {
            return "专题页-" + pageCode;
        }
        return "专题页";
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Reads the extra from the activity's current intent.
        if (getIntent().hasExtra("code")) {
            this.pageCode = getIntent().getStringExtra("code");
        }
        if (TextUtils.isEmpty(this.pageCode)) {
            this.pageCode = "default";
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void initViews() {
        super.initViews();
        // Assigns mState as the status bar placeholder view before any colour changes are made in
        // updateStatusBar.
        ImmersionBar.with(this).statusBarView(mState).init();
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mToolbar.setNavigationIcon(2131231212);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        ViewUtils.hideViews(mEmptyLayer);
        mTitle.setText("好剧推荐");
        adapter = new GoodEpisodeSubjectDetailListAdapter(this);
        adapter.setListener(new BaseRecyclerViewOnClickListener<BaseRecyclerViewHolder>() {
            @Override
            public void onClick(BaseRecyclerViewHolder viewHolder) {
                // The position is looked up at click time, so the item reflects the adapter's
                // current contents.
                final int position = viewHolder.getAdapterPosition();
                Object object = adapter.getItem(position);
                if (object instanceof GoodEpisodeItem) {
                    GoodEpisodeItem goodEpisodeItem = (GoodEpisodeItem) object;
                    ChannelEntity channel = goodEpisodeItem.getChannel();
                    // If the item carries no channel object, it is looked up in the local database
                    // by id; if that also fails, the click is ignored with no report.
                    if (channel == null) {
                        channel = DbManager.getInstance().queryChannelEntityById(goodEpisodeItem.getChannelId());
                    }
                    if (channel == null) {
                        return;
                    }
                    ContentRecommendReporter.reportContentClick(goodEpisodeItem.getRegionTitle(), goodEpisodeItem.getTitle());
                    // VIP channels need a login first; the channel is opened once login succeeds.
                    if (!LoginUserManager.getInstance().isLogin() && channel.isVipChannel()) {
                        DsjLoginMgr.getInstance().showLoginDialog(30003, null);
                        pendingChannel = channel;
                        return;
                    }
                    startVideoDetail(channel);
                } else if (object instanceof GoodEpisodeItemPlayer) {
                    GoodEpisodeItemPlayer goodEpisodeItemPlayer = (GoodEpisodeItemPlayer) object;
                    ChannelEntity channel = goodEpisodeItemPlayer.getChannel();
                    if (channel == null) {
                        channel = DbManager.getInstance().queryChannelEntityById(goodEpisodeItemPlayer.getChannelId());
                    }
                    if (channel == null) {
                        return;
                    }
                    // Player type 1 reports one label and any other type reports the other,
                    // matching how loadData fills the player row from a channel or from a cover.
                    ContentRecommendReporter.reportPlayerClick(1 == goodEpisodeItemPlayer.getType() ? "频道" : "图片", goodEpisodeItemPlayer.getTitle());
                    if (!LoginUserManager.getInstance().isLogin() && channel.isVipChannel()) {
                        DsjLoginMgr.getInstance().showLoginDialog(30003, null);
                        pendingChannel = channel;
                        return;
                    }
                    startVideoDetail(channel);
                }
            }
        });
        GridLayoutManager gridLayoutManager = new OffsetGridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header, player, group title and any unknown row take both columns; only
                // GoodEpisodeItem cells take one, giving two channels per row.
                Object object = adapter.getItem(position);
                if (object instanceof GoodEpisodeItemHeader || object instanceof GoodEpisodeItemPlayer || object instanceof GoodEpisodeItemTitle) {
                    return 2;
                }
                if (object instanceof GoodEpisodeItem) {
                    return 1;
                }
                return 2;
            }
        });
        // Removing the item animator stops change animations when loadData clears and refills the
        // list.
        mGoodEpisodeSubjectDetailRv.setItemAnimator(null);
        // Only added when none exists, so running initViews again does not stack the spacing.
        if (mGoodEpisodeSubjectDetailRv.getItemDecorationCount() == 0) {
            mGoodEpisodeSubjectDetailRv.addItemDecoration(new SpacingItemDecoration());
        }
        mGoodEpisodeSubjectDetailRv.setLayoutManager(gridLayoutManager);
        mGoodEpisodeSubjectDetailRv.addOnScrollListener(scrollListener);
        mGoodEpisodeSubjectDetailRv.setAdapter(adapter);
        // Both registrations here are undone in onDestroy.
        DsjLoginMgr.getInstance().registerLoginListener(this);
        AppStatusChangedObservable.register(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        ViewUtils.showViews(mLoadingView);
        ViewUtils.hideViews(mEmptyLayer);
        // Set before the request so scroll events arriving before the data are ignored.
        isLoading = true;
        subjectManager.loadGoodEpisodeSubjectDetail(pageCode, new GoodEpisodeSubjectManager.OnGoodEpisodeSubjectDetailCallback() {
            @Override
            public void onSuccess(GoodEpisodeSubjectDetail detail) {
                ViewUtils.hideViews(mLoadingView);
                try {
                    GoodEpisodeSubjectDetailActivity.this.detail = detail;
                    // parseColor throws on a malformed colour string; the catch below then shows
                    // the empty layer instead of the list.
                    mRootView.setBackgroundColor(Color.parseColor(detail.getBackgroundColor()));
                    isLoading = false;
                    // The list is rebuilt in this order: header, player row, then for each
                    // non-empty group a title row followed by its channel cells.
                    adapter.clearData();
                    GoodEpisodeItemHeader goodEpisodeItemHeader = new GoodEpisodeItemHeader();
                    goodEpisodeItemHeader.setUrl(detail.getBackground());
                    adapter.addData(goodEpisodeItemHeader);

                    GoodEpisodeItemPlayer goodEpisodeItemPlayer = new GoodEpisodeItemPlayer();
                    goodEpisodeItemPlayer.setType(detail.getPlayerType());
                    goodEpisodeItemPlayer.setMask(detail.getPlayerStyle());
                    // Player type 1 plays a channel, and playerTarget is then the channel id; for
                    // other types playerTarget is used as the cover image.
                    if (detail.getPlayerType() == 1) {
                        goodEpisodeItemPlayer.setChannel(detail.getChannelEntity());
                        goodEpisodeItemPlayer.setChannelId(detail.getPlayerTarget());
                    } else {
                        goodEpisodeItemPlayer.setCover(detail.getPlayerTarget());
                    }
                    goodEpisodeItemPlayer.setTitle(detail.getTitle());
                    adapter.addData(goodEpisodeItemPlayer);

                    if (detail.getContents() != null && !detail.getContents().isEmpty()) {
                        for (GoodEpisodeSubjectDetail.SpecialTopicConfigContent content : detail.getContents()) {
                            int size = content.getSubContents() != null ? content.getSubContents().size() : 0;
                            // Groups with a null or empty sub-content list add no rows at all.
                            if (size <= 0) continue;
                            GoodEpisodeItemTitle goodEpisodeItemTitle = new GoodEpisodeItemTitle();
                            goodEpisodeItemTitle.setTitleType(content.getTitleType());
                            goodEpisodeItemTitle.setTarget(content.getTarget());
                            adapter.addData(goodEpisodeItemTitle);
                            for (GoodEpisodeSubjectDetail.SpecialTopicConfigContentInfo info : content.getSubContents()) {
                                // Entries without a channel entity are skipped, so a group whose
                                // entries all lack one still shows its title row with no cells.
                                if (info.getChannelEntity() == null) continue;
                                GoodEpisodeItem goodEpisodeItem = new GoodEpisodeItem();
                                goodEpisodeItem.setRegionTitle(content.getTarget());
                                goodEpisodeItem.setChannelId(info.getChannelCode());
                                goodEpisodeItem.setTitle(info.getTitle());
                                goodEpisodeItem.setSubtitle(info.getDescription());
                                goodEpisodeItem.setChannel(info.getChannelEntity());
                                goodEpisodeItem.setCover(info.getCover());
                                adapter.addData(goodEpisodeItem);
                            }
                        }
                    }
                    LogUtil.debug(TAG, "loadData complete......");
                    ViewUtils.hideViews(mEmptyLayer);
                } catch (Throwable throwable) {
                    LogUtil.debug(TAG, "loadData complete,error:" + Log.getStackTraceString(throwable));
                    ViewUtils.showViews(mEmptyLayer);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                ViewUtils.hideViews(mLoadingView);
                ViewUtils.showViews(mEmptyLayer);
                isLoading = false;
                LogUtil.debug(TAG, "loadData onError......");
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guarded because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so background colour resets are only received
        // while the page is visible.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(ResetGoodEpisodeDetailPageBgColorEvent e) {
        if (mRootView == null) return;
        // The colour is also written into detail so that later updateStatusBar calls tint the bar
        // to match the new background.
        if (detail != null) {
            detail.setBackgroundColor("#7A5842");
        }
        mRootView.setBackgroundColor(Color.parseColor("#7A5842"));
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling the superclass.
        finish();
    }

    @Override
    public void onDestroy() {
        // Releases the manager's work and removes the listeners registered in initViews, so no
        // callback reaches this activity after it is destroyed.
        subjectManager.destroy();
        DsjLoginMgr.getInstance().unregisterLoginListener(this);
        AppStatusChangedObservable.unregister(this);
        ShareVideoContext.releaseForActivity(this);
        GlobalApplication.releaseMemory();
        super.onDestroy();
        if (adapter != null)
            adapter.pausePlayer();
    }

    @Override
    public void onBackground() {
        // Pauses playback when the app goes to the background.
        if (adapter != null)
            adapter.pausePlayer();
    }

    @Override
    public void onForeground() {
        // Resume playback only while the list is scrolled to its first item.
        int[] range = DeviceInfoUtil.getVisibleItemRange(this.mGoodEpisodeSubjectDetailRv);
        if (this.adapter != null && range != null && range.length == 2 && range[0] == 0) {
            this.adapter.resumePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        int[] range = DeviceInfoUtil.getVisibleItemRange(this.mGoodEpisodeSubjectDetailRv);
        // The first visible position is 0 only while the header is on screen, and the player row
        // sits directly below it; when the user has scrolled further down, playback is not
        // resumed.
        if (this.adapter != null && range != null && range.length == 2 && range[0] == 0) {
            this.adapter.resumePlayer();
        }
    }

    @Override
    protected int inflateLayoutId() {
        return 2131492913;
    }

}
