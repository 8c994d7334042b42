/*
 * A paging, snap-scrolling banner carousel for the home screen, built on a RecyclerView base class
 * that owns the list, adapter, layout manager, snap helper, currentIndex and dataList. Adapter
 * positions can run past the data size, so every lookup maps them back with position %
 * dataList.size(). Snap-helper page selection, scroll callbacks, focus changes and the
 * pause/resume calls all feed one exposure path that tells listeners when an ad page (type 4) or
 * an auto-playing page (type 3 with autoPlay 1) is shown or stopped. Scrolling also reports each
 * page's hex color, blends a status-bar color for the current home tab, and reports banner titles
 * once per page. Loading data with a listener posts a delayed exposure check for an ad in the
 * first slot.
 */
package com.ralredor.tvlive.widget.banner;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.banner.widget.layoutmanager.ScrollSpeedLinearLayoutManager;
import com.ralredor.tvlive.entity.BannerInfo;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.ui.activity.HomeActivity;
import com.ralredor.tvlive.ui.fragment.HomeFragment;
import com.ralredor.tvlive.ui.fragment.HomeTabFragment;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ColorUtil;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ActivityTracker;
import com.ralredor.tvlive.widget.banner.adapter.HomeRecyclerBannerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Generic arguments fix the layout manager to a LinearLayoutManager and the adapter to
 * HomeRecyclerBannerAdapter, whose NormalHolder.frame is the container handed to exposure
 * listeners.
 */
public class RecyclerBannerNormal extends RecyclerViewBannerBase<LinearLayoutManager, HomeRecyclerBannerAdapter> {
    /**
     * Ensures the mode 0 exposure report, including the item exposure callback, runs once, on the
     * first scroll callback with no horizontal movement.
     */
    private boolean firstScroll = true;
    /**
     * Set when a scroll starts settling; onScrolled consumes it to fix the direction once per
     * scroll, and the idle state clears it.
     */
    private AtomicBoolean isDragging = new AtomicBoolean(false);
    /**
     * Direction chosen at the start of a settle: true when the first visible item's right edge is
     * left of screen centre.
     */
    private boolean movingForward = false;
    /**
     * Computed once from the screen width, not from this view's width, at construction time.
     */
    private int halfScreenWidth = 0;

    private BannerExposureListener exposureListener;
    private BannerItemExposureListener itemExposureListener;
    private PageSelectListener pageSelectListener;
    /**
     * The list passed to the last setData call, kept so onConfigurationChanged can rebuild the
     * banner.
     */
    private List<BannerInfo> bannerList;
    /**
     * The click listener from the last setDataWithListener call; when present, a configuration
     * change rebuilds through refreshData instead of setData.
     */
    private BannerClickListener dataListener;

    /**
     * Covers the one case reportExposure excludes: an ad (type 4) in data slot 0. It passes null
     * jumpUrl and epg. Any exception, including one from a missing listener or an empty list, is
     * logged and swallowed.
     */
    private final Runnable exposureRunnable = new Runnable() {
        @Override
        public void run() {

            try {
                // Returns -1 when no item is fully visible; the holder lookup then yields nothing
                // and the instanceof check fails.
                int center = layoutManager.findFirstCompletelyVisibleItemPosition();

                RecyclerView.ViewHolder child = bannerRecyclerView.findViewHolderForAdapterPosition(center);
                if (child instanceof HomeRecyclerBannerAdapter.NormalHolder) {
                    // Maps a looping adapter position onto the data, e.g. 3 items and adapter
                    // position 7 give slot 1.
                    int processPosition = center % dataList.size();
                    int bannerType = dataList.get(processPosition).getType();
                    if (processPosition == 0 && bannerType == 4) {
                        FrameLayout frameLayout = ((HomeRecyclerBannerAdapter.NormalHolder) child).frame;
                        exposureListener.onBannerShown(frameLayout, null, null, processPosition);
                    }
                }
            } catch (Throwable throwable) {
                LogUtil.logThrowable(throwable);
            }

        }
    };

    public RecyclerBannerNormal(Context context) {
        this(context, null);
    }

    public RecyclerBannerNormal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerBannerNormal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHalfScreenWidth(context);
    }

    /**
     * Integer division, e.g. a 1080 px screen gives 540.
     */
    private void initHalfScreenWidth(Context context) {
        int screenWidth = DisplayUtil.getScreenWidth(context);
        halfScreenWidth = screenWidth / 2;
    }

    /**
     * Last data slot whose title was reported; -1 means none yet.
     */
    private int lastTitleIndex = -1;

    /**
     * Reports a title only when the slot changes and is in range, so repeated progress == 1
     * callbacks on one page send one report. The index is recorded only after a successful report.
     */
    private synchronized void reportBannerTitle(int visibleIndex) {
        if (visibleIndex == lastTitleIndex) {
            return;
        }
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        if (visibleIndex < 0 || visibleIndex >= dataList.size()) {
            return;
        }
        BannerInfo bannerInfo = dataList.get(visibleIndex);
        TeaUtil.reportBannerShow(bannerInfo.getTitle());
        lastTitleIndex = visibleIndex;

    }


    /**
     * Follows the tracked current activity to its HomeFragment and returns that fragment's current
     * page only if it is a HomeTabFragment. A finishing activity, another activity type or a
     * missing fragment gives null.
     */
    private HomeTabFragment getHomeTabPage() {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity != null && !activity.isFinishing() && activity instanceof HomeActivity) {
            HomeFragment homeFragment = ((HomeActivity) activity).getHomeFragment();
            if (homeFragment != null) {
                Fragment currentFragment = homeFragment.getCurrentFragment();
                if (currentFragment instanceof HomeTabFragment)
                    return (HomeTabFragment) currentFragment;
            }
        }
        return null;
    }

    // mode 0: first scroll, 1: resumed or focused, 2: paused or unfocused
    private void reportExposure(RecyclerView recyclerView, int mode) {

        // Works on the first completely visible item, maps it to its data slot, sends that slot's
        // color to the page listener, then decides whether to show or stop playback.
        if (exposureListener != null) {
            try {
                int center = layoutManager.findFirstCompletelyVisibleItemPosition();
                RecyclerView.ViewHolder child = recyclerView.findViewHolderForAdapterPosition(center);
                if (child instanceof HomeRecyclerBannerAdapter.NormalHolder) {
                    int processPosition = center % dataList.size();
                    int bannerType = dataList.get(processPosition).getType();
                    BannerInfo bannerInfo = dataList.get(processPosition);

                    if (pageSelectListener != null) {
                        String colorStr = bannerInfo.getColor();
                        // Colors that are neither #-prefixed hex nor bare hex are reported as 0.
                        int colorInt = 0;
                        if (DeviceInfoUtil.isHexColor(colorStr)) {
                            colorInt = Color.parseColor(colorStr);
                        } else if (DeviceInfoUtil.isHexColorNoPrefix(colorStr)) {
                            colorInt = Color.parseColor("#" + colorStr);
                        }
                        pageSelectListener.onPageColorChanged(colorInt);

                    }

                    String jumpUrl = dataList.get(processPosition).getJumpUrl();
                    ContentEntity contentEntity = dataList.get(processPosition).getEpg();
                    int autoPlay = dataList.get(processPosition).getAutoPlay();
                    boolean isAutoPlay = autoPlay == 1;

                    FrameLayout frameLayout = ((HomeRecyclerBannerAdapter.NormalHolder) child).frame;

                    // && binds tighter than ||. An ad qualifies only outside mode 0 and outside
                    // slot 0 (e.g. slot 2 on resume qualifies). An auto-playing type 3 page
                    // qualifies in every mode.
                    if (bannerType == 4 && mode != 0 && processPosition != 0 ||
                            bannerType == 3 && isAutoPlay) {
                        // Modes 0 and 1 start or show the page; mode 2 stops it by slot.
                        if (mode == 0 || mode == 1) {
                            exposureListener.onBannerShown(frameLayout, jumpUrl, contentEntity, processPosition);
                        } else if (mode == 2) {
                            exposureListener.onBannerStopped(processPosition);
                        }
                    }

                    // Item exposure is reported only for the initial scroll, not on resume or
                    // focus.
                    if (mode == 0) {
                        itemExposureListener.onItemShown(bannerInfo);
                    }
                }
            } catch (Throwable throwable) {
                LogUtil.logThrowable(throwable);
            }

        }
    }

    /**
     * Removing the pending runnable first collapses repeated calls within 200 ms into a single
     * check. Nothing is posted before a snap helper exists.
     */
    private void scheduleExposureCheck() {
        if (pagerSnapHelper == null) return;
        bannerRecyclerView.removeCallbacks(exposureRunnable);
        bannerRecyclerView.postDelayed(exposureRunnable, 200);
    }

    @Override
    protected HomeRecyclerBannerAdapter createAdapter(Context context, List<BannerInfo> data, BannerClickListener
            bannerListener) {
        return new HomeRecyclerBannerAdapter(context, data, bannerListener);
    }

    @Override
    protected LinearLayoutManager createLayoutManager(Context context, int orientation) {
        // A speed-adjusted linear manager; the third argument false keeps normal, non-reversed
        // layout order.
        LinearLayoutManager layoutManager = new ScrollSpeedLinearLayoutManager(context, orientation, false);
        return layoutManager;
    }

    /**
     * Stops auto-play only while the banner is visible, but always sends the mode 2 stop report.
     */
    public void onBannerPause() {
        if (getVisibility()== View.VISIBLE){
            setPlaying(false);
        }
        reportExposure(bannerRecyclerView,  2);
    }

    /**
     * Mirror of onBannerPause: resumes auto-play when visible and always reports mode 1.
     */
    public void onBannerResume() {

        if (getVisibility()== View.VISIBLE){
            setPlaying(true);
        }
        reportExposure(bannerRecyclerView, 1);
    }

    /**
     * The index only grows; later lookups wrap it onto the data with the modulo. Scroll errors are
     * logged.
     */
    public void scrollToNext() {
        try {
            currentIndex = currentIndex + 1;
            bannerRecyclerView.smoothScrollToPosition(currentIndex);
        } catch (Throwable throwable) {
            LogUtil.logThrowable(throwable);
        }

    }

    @Override
    protected PagerSnapHelper createSnapHelper() {
        // Two listeners are registered: the first drives exposure, the second drives page color.
        BannerPageSnapHelper pagerSnapHelper = new BannerPageSnapHelper();
        pagerSnapHelper.addListener(new BannerPageSnapHelper.PageSelectListener() {
            @Override
            public void onPageSelected(View view, int selectPosition) {
                if (exposureListener != null) {
                    int processPosition = selectPosition % dataList.size();
                    boolean autoPlay = false;
                    int bannerType = dataList.get(processPosition).getType();
                    int isAutoPlay = dataList.get(processPosition).getAutoPlay();
                    autoPlay = isAutoPlay == 1;
                    // Unlike reportExposure, any ad page counts here, slot 0 included, and the
                    // view passed is the selected page itself.
                    if (bannerType == 4 ||
                            bannerType == 3 && autoPlay) {
                        exposureListener.onBannerShown((ViewGroup) view,
                                dataList.get(processPosition).getJumpUrl(),
                                dataList.get(processPosition).getEpg(), processPosition);
                    }

                }
            }

            @Override
            public void onPageDeselected(int lastSelectPosition) {
                if (exposureListener != null) {
                    int lastProcessPosition = lastSelectPosition % dataList.size();
                    int bannerType = dataList.get(lastProcessPosition).getType();
                    int isAutoPlay = dataList.get(lastProcessPosition).getAutoPlay();
                    boolean autoPlay = isAutoPlay == 1;
                    // Only auto-playing type 3 pages are stopped on deselect; ads get no stop
                    // call.
                    if (bannerType == 3 && autoPlay) {
                        exposureListener.onBannerStopped(lastProcessPosition);
                    }
                }
            }
        });
        pagerSnapHelper.addListener(new BannerPageSnapHelper.PageSelectListener() {
            @Override
            public void onPageSelected(View view, int selectPosition) {
                // Same hex parsing as reportExposure, with 0 for unparseable colors.
                if (pageSelectListener != null) {
                    int processPosition = selectPosition % dataList.size();
                    String colorStr = dataList.get(processPosition).getColor();
                    int colorInt = 0;
                    if (DeviceInfoUtil.isHexColor(colorStr)) {
                        colorInt = Color.parseColor(colorStr);
                    } else if (DeviceInfoUtil.isHexColorNoPrefix(colorStr)) {
                        colorInt = Color.parseColor("#" + colorStr);
                    }
                    pageSelectListener.onPageColorChanged(colorInt);

                }
            }

            @Override
            public void onPageDeselected(int lastSelectPosition) {

            }
        });
        return pagerSnapHelper;
    }

    @Override
    public void setData(@NonNull List<BannerInfo> data) {
        super.setData(data);
        // Kept after the base call so a later rebuild reuses the same list.
        bannerList = data;
    }

    @Override
    public void setDataWithListener(@NonNull List<BannerInfo> data, BannerClickListener bannerListener) {
        super.setDataWithListener(data, bannerListener);
        bannerList = data;
        dataListener = bannerListener;
        // Needed so an ad in slot 0, which the first-scroll report skips, still gets an exposure
        // about 200 ms after the load.
        scheduleExposureCheck();
    }

    @Override
    protected void onFocusChanged(boolean isSelect) {
        super.onFocusChanged(isSelect);
        // Gaining focus reports like a resume (mode 1); losing it reports like a pause (mode 2).
        reportExposure(bannerRecyclerView, isSelect? 1 : 2);
    }

    @Override
    protected void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // first == last means one item fills the view, i.e. a page has settled, so a change there
        // counts as a page change.
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (currentIndex != first && first == last) {
            currentIndex = first;
            onPageChanged();
        }

        // The flag is raised on SETTLING, not DRAGGING, so the direction is sampled once the
        // finger lifts.
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            isDragging.set(true);
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            isDragging.set(false);
        }

        if (adapter != null) {
            // The adapter is told it is paused exactly when scrolling is idle.
            adapter.setPaused(newState == RecyclerView.SCROLL_STATE_IDLE);
        }
    }

    @Override
    protected void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        // A dx of 0 marks a layout-time callback, used to send the one-off initial report.
        if (dx == 0) {
            if (firstScroll) {
                firstScroll = false;
                LogUtil.log("HomeBannerTag", "RecyclerBannerNormal onBannerScrolled... ");
                reportExposure(recyclerView,0);
            }
        }

        // With fewer than two banners there is no paging to track or color to blend.
        if (bannerSize < 2) return;
        int first = layoutManager.findFirstVisibleItemPosition();
        View firstView = layoutManager.findViewByPosition(first);
        float parentWidth = getWidth();
        if (parentWidth <= 0) return;
        if (firstView == null) {
            return;
        }
        // The first visible item's right edge in pixels, i.e. how much of it still shows.
        float itemVisible = firstView.getRight();
        // direction is decided once, when the scroll starts settling
        if (isDragging.get()) {
            isDragging.set(false);
            // E.g. with halfScreenWidth 540, a right edge of 300 means the first item is mostly
            // gone, so movement is forward.
            movingForward = itemVisible < halfScreenWidth;
        }
        // Fraction of the view still covered by the first item. E.g. right edge 972 in a 1080 px
        // view gives 0.9, so currentIndex snaps to first; below 0.1 it becomes first + 1.
        float progress = itemVisible / parentWidth;
        if (progress >= 0.9) {
            if (currentIndex != first) {
                currentIndex = first;
            }
            onPageOffset(movingForward, itemVisible);
        } else if (progress < 0.1) {
            if (currentIndex != first + 1) {
                currentIndex = first + 1;
            }
            onPageOffset(movingForward, itemVisible);
        }
        if (dataList != null && !dataList.isEmpty()) {
            try {
                HomeTabFragment homeTabFragment = getHomeTabPage();

                if (homeTabFragment != null && isVisibleOnScreen()) {
                    // Only applied when a home tab page is current and this banner is on screen.
                    homeTabFragment.applyStatusColor(getGradientColor(first, progress));
                }

                // Only an exact full-width fit reports the title, and the reporter removes
                // repeats.
                if (progress == 1) {
                    reportBannerTitle(currentIndex % dataList.size());
                }
            } catch (Exception e) {
                LogUtil.logThrowable(e);

            }
        }
    }


    /**
     * Colors between the first visible item and the next one by blend weight 1 - progress. E.g.
     * progress 0.75 passes 0.25. Equal colors skip blending.
     */
    private String getGradientColor(int currentItemIndex, float progress) {
        try {
            if (dataList != null && dataList.size() >= 2) {
                int processPosition = currentItemIndex % dataList.size();
                int nextProcessPosition = (currentItemIndex + 1) % dataList.size();
                String currentColor = dataList.get(processPosition).getColor();
                String nextColor = dataList.get(nextProcessPosition).getColor();
                if (TextUtils.equals(currentColor, nextColor)) {
                    return currentColor;
                }
                return ColorUtil.blendColors(currentColor, nextColor, 1.0f - progress);
            }
        } catch (Exception e) {
        }
        // An empty string means no color: fewer than two items, or a lookup or blend error.
        return "";
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The rebuild runs 80 ms after the configuration change, and only when data was set
        // before.
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (bannerList != null && !bannerList.isEmpty()) {

                    if (dataListener != null) {
                        // Calls the base methods directly, so bannerList and dataListener keep
                        // their values; the exposure check is posted again as after a normal load.
                        RecyclerBannerNormal.super.refreshData(bannerList, dataListener, true);
                        scheduleExposureCheck();
                    } else {
                        RecyclerBannerNormal.super.setData(bannerList);
                    }
                }
            }
        }, 80);

    }

    /**
     * Positions passed to both methods are data slots, already reduced by the modulo.
     */
    public interface BannerExposureListener {
        void onBannerShown(ViewGroup flAD, String jumpUrl, ContentEntity epg, int position);

        void onBannerStopped(int lastSelectPosition);
    }

    public interface BannerItemExposureListener {
        void onItemShown(BannerInfo bannerInfo);
    }

    public void setOnBannerExposureListener(BannerExposureListener exposureListener) {
        this.exposureListener = exposureListener;
    }

    public void setOnBannerItemExposureListener(BannerItemExposureListener itemExposureListener) {
        this.itemExposureListener = itemExposureListener;
    }

    /**
     * pageColor is a parsed color int, or 0 when the banner's color string is not hex.
     */
    public interface PageSelectListener {
        void onPageColorChanged(int pageColor);

    }

    public void setOnPageSelectListener(PageSelectListener pageSelectListener) {
        this.pageSelectListener = pageSelectListener;
    }

    /**
     * Drops every ad (type 4) entry and reloads the rest with the adapter's current click
     * listener, which also re-posts the exposure check.
     */
    public void removeAdItems() {
        if (adapter == null) {
            return;
        }
        if (!dataList.isEmpty()) {
            // Removing from the end keeps the indexes of unvisited entries stable.
            for (int i = dataList.size() - 1; i >= 0; i--) {
                BannerInfo bannerInfo = dataList.get(i);
                if (bannerInfo.getType() == 4) {
                    dataList.remove(i);
                }
            }
            if (adapter != null) {
                // The survivors are copied out because dataList itself is cleared before the
                // reload.
                List<BannerInfo> bannerInfos = new ArrayList<>();
                bannerInfos.addAll(dataList);
                dataList.clear();
                setDataWithListener(bannerInfos,adapter.getBannerListener());
            }
        }
    }
}
