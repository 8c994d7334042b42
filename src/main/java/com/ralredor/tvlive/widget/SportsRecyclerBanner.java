/*
 * Runs a looping home banner on a RecyclerView with pager snapping, where every adapter position
 * is reduced modulo dataList.size() to find the real BannerInfo. Page changes reach callers
 * through three listeners: exposure of video-type pages and titles, the page background colour,
 * and item exposure after the first scroll. While scrolling, it blends the colours of the two
 * adjacent pages and applies the result to the visible HomeTabFragment's status area, and it
 * reports each newly settled page once through TeaUtil. setDataWithListener and
 * onConfigurationChanged keep the data and click listener, and they queue a 200ms delayed check
 * that covers a type-4 page at real position 0, which reportBannerExposure leaves out.
 */
package com.ralredor.tvlive.widget;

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
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ActivityTracker;
import com.ralredor.tvlive.widget.banner.BannerPageSnapHelper;
import com.ralredor.tvlive.widget.banner.RecyclerViewBannerBase;
import com.ralredor.tvlive.widget.banner.adapter.HomeRecyclerBannerAdapter;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SportsRecyclerBanner extends RecyclerViewBannerBase<LinearLayoutManager, HomeRecyclerBannerAdapter> {

    private boolean isFirstScroll = true;
    private BannerExposureListener exposureListener;
    private BannerItemExposureListener itemExposureListener;

    private PageSelectListener pageSelectListener;

    public SportsRecyclerBanner(Context context) {
        this(context, null);
    }

    public SportsRecyclerBanner(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SportsRecyclerBanner(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // Computed once here from the screen width, not from this view's width, and not updated
        // afterwards.
        initHalfScreenWidth(context);
    }

    @Override
    protected HomeRecyclerBannerAdapter createAdapter(Context context, List<BannerInfo> dataList, BannerClickListener listener) {
        return new HomeRecyclerBannerAdapter(context, dataList, listener);
    }

    @Override
    protected LinearLayoutManager createLayoutManager(Context context, int orientation) {
        return new ScrollSpeedLinearLayoutManager(context, orientation, false);
    }

    @Override
    protected PagerSnapHelper createSnapHelper() {
        // Two listeners on one snap helper: the first raises exposure events, the second pushes
        // the new page's background colour.
        BannerPageSnapHelper pagerSnapHelper = new BannerPageSnapHelper();
        pagerSnapHelper.addListener(new BannerPageSnapHelper.PageSelectListener() {
            @Override
            public void onPageSelected(View currentView, int position) {
                if (exposureListener != null) {
                    // Folds the looping adapter position back into the real list, e.g. position 7
                    // with 3 banners gives real index 1.
                    int mRealPos = position % dataList.size();
                    BannerInfo info = dataList.get(mRealPos);
                    int type = info.getType();
                    boolean isAutoPlay = info.getAutoPlay() == 1;
                    // Parsed as type 4 OR (type 3 AND auto-play), so a type-4 page is exposed
                    // whether or not auto-play is set.
                    if (type == 4 || type == 3 && isAutoPlay) {
                        exposureListener.onBannerItemExposed((ViewGroup) currentView, dataList.get(mRealPos).getJumpUrl(), dataList.get(mRealPos).getEpg(), mRealPos);
                    }
                    exposureListener.onTitleExposed(info.getTitle());
                }
            }

            @Override
            public void onPageDeselected(int position) {
                if (exposureListener != null) {
                    int mRealPos = position % dataList.size();
                    int type = dataList.get(mRealPos).getType();
                    boolean isAutoPlay = dataList.get(mRealPos).getAutoPlay() == 1;
                    if (type == 3 && isAutoPlay) {
                        exposureListener.onAutoPlayPageExposed(mRealPos);
                    }
                }
            }
        });

        pagerSnapHelper.addListener(new BannerPageSnapHelper.PageSelectListener() {
            @Override
            public void onPageSelected(View view, int position) {
                if (pageSelectListener != null) {
                    int mRealPos = position % dataList.size();
                    BannerInfo info = dataList.get(mRealPos);
                    String bgColor = info.getColor();
                    // Stays 0 (fully transparent) when the colour string matches neither format;
                    // "FF0000" without a prefix is parsed as "#FF0000".
                    int color = 0;
                    if (DeviceInfoUtil.isHexColor(bgColor)) {
                        color = Color.parseColor(bgColor);
                    } else if (DeviceInfoUtil.isHexColorNoPrefix(bgColor)) {
                        color = Color.parseColor("#" + bgColor);
                    }
                    pageSelectListener.onPageSelected(color);
                }
            }

            @Override
            public void onPageDeselected(int position) {
            }
        });

        return pagerSnapHelper;
    }

    @Override
    public void setDataWithListener(@NonNull List<BannerInfo> bannerList, BannerClickListener listener) {
        super.setDataWithListener(bannerList, listener);
        // Kept so onConfigurationChanged can rebuild the banner with the same data and click
        // listener.
        this.bannerList = bannerList;
        this.bannerDataListener = listener;
        scheduleExposureCheck();
    }

    @Override
    protected void onFocusChanged(boolean isResume) {
        super.onFocusChanged(isResume);
        // Resume reports with state 1 and pause with state 2; see reportBannerExposure for what
        // each state triggers.
        if (isResume) {
            reportBannerExposure(bannerRecyclerView, 1);
        } else {
            reportBannerExposure(bannerRecyclerView, 2);
        }
    }

    /**
     * 滚动状态改变回调
     * @param recyclerView recyclerview
     * @param newState 新的状态 (0-空闲，1-拖动中，2-惯性滚动)
     */
    @Override
    protected void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // 获取当前的位置
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // Counts as a page change only when exactly one item is visible, which means the pager has
        // settled on a page that differs from currentIndex.
        if (currentIndex != firstVisibleItem && firstVisibleItem == lastVisibleItem) {
            currentIndex = firstVisibleItem;
            onPageChanged();
        }

        // Set on SETTLING and cleared on IDLE; onScrolled consumes the flag once to recompute
        // isPageMostlyHidden.
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            isUserDragging.set(true);
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            isUserDragging.set(false);
        }
        if (adapter != null) {
            // The adapter's paused flag is true exactly while the list is idle.
            adapter.setPaused(newState == RecyclerView.SCROLL_STATE_IDLE);
        }
    }

    @Override
    protected void onScrolled(RecyclerView recyclerView, int newState, int offsetX) {

        // The first scroll callback with state 0 reports the initial page once with exposure state
        // 0, which is the only state that notifies itemExposureListener.
        if (newState == 0 && isFirstScroll) {
            isFirstScroll = false;
            LogUtil.log("HomeBannerTag", "RecyclerBannerNormal onBannerScrolled... ");
            reportBannerExposure(recyclerView, 0);
        }

        // 实际可视任务数小于2个则无需循环
        if (bannerSize < 2) {
            return;
        }

        int currentPosition = layoutManager.findFirstVisibleItemPosition();
        View mRlBanner = layoutManager.findViewByPosition(currentPosition);

        float width = getWidth();
        if (width <= 0 || mRlBanner == null) {
            return;
        }

        float bannerRight = mRlBanner.getRight();

        if (isUserDragging.get()) {
            isUserDragging.set(false); // 重置标志
            // Compared against half the screen width, e.g. on a 1080px screen a right edge at
            // 400px counts as mostly hidden.
            isPageMostlyHidden = bannerRight < halfScreenWidth;
        }

        // Share of the first visible page still on screen, e.g. width 1000 and right edge 950 give
        // 0.95, so currentIndex stays on that page; a right edge of 50 gives 0.05 and moves it to
        // the next position; between 0.1 and 0.9 the index is left unchanged.
        float posScale = bannerRight / width;

        if (posScale >= 0.9) {
            if (currentIndex != currentPosition) {
                currentIndex = currentPosition;
            }
            onPageOffset(isPageMostlyHidden, bannerRight);

        } else if (posScale < 0.1) {
            if (currentIndex != currentPosition + 1) {
                currentIndex = currentPosition + 1;
            }
            onPageOffset(isPageMostlyHidden, bannerRight);
        }

        if (dataList != null && !dataList.isEmpty()) {
            try {
                HomeTabFragment homeTabFragment = getHomeTabPage();
                if (homeTabFragment != null) {
                    // Blends from the first visible page toward the next by the current posScale,
                    // so the status colour follows the finger between pages.
                    homeTabFragment.applyStatusColor(getBlendedColor(currentPosition, posScale));
                }

                // Only a page that fills the whole width exactly counts as selected for reporting.
                if (posScale == 1.0f) {
                    reportPageSelected(currentIndex % dataList.size());
                }

            } catch (Exception e) {
                LogUtil.logThrowable(e);
            }
        }
    }

    /**
     * -1 means nothing has been reported yet, so the first valid position always passes the
     * duplicate check.
     */
    private int lastSelectedPosition = -1;

    private synchronized void reportPageSelected(int position) {
        // Skips repeats so that the many scroll callbacks at scale 1.0 produce a single report for
        // each page change.
        if (position == lastSelectedPosition){
            return;
        }

        if (dataList == null || dataList.isEmpty()){
            return;
        }

        if (position < 0 || position >= dataList.size()) {
            return;
        }

        TeaUtil.reportBannerShow(dataList.get(position).getTitle());
        lastSelectedPosition = position;
    }

    /**
     * 上报当前完全可见的 banner 的曝光
     *
     * @param state state == 0 首次滚动后触发
     *              state == 1 / 2 分别对应 onLoopStateChanged 的 true / false
     */
    private void reportBannerExposure(RecyclerView recyclerView, int state) {
        if (exposureListener == null) {
            return;
        }

        try {
            // When no item is completely visible the position lookup yields no holder, the
            // instanceof test fails and nothing is reported.
            int currentPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(currentPosition);
            if (holder instanceof HomeRecyclerBannerAdapter.NormalHolder) {
                int mRealPos = currentPosition % dataList.size();
                int type = dataList.get(mRealPos).getType();
                BannerInfo info = dataList.get(mRealPos);
                if (pageSelectListener != null) {
                    String bgColor = info.getColor();
                    int color = 0;
                    if (DeviceInfoUtil.isHexColor(bgColor)) {
                        color = Color.parseColor(bgColor);
                    } else if (DeviceInfoUtil.isHexColorNoPrefix(bgColor)) {
                        color = Color.parseColor("#" + bgColor);
                    }
                    pageSelectListener.onPageSelected(color);
                }
                String jumpUrl = info.getJumpUrl();
                boolean isAutoPlay = info.getAutoPlay() == 1;
                FrameLayout frame = ((HomeRecyclerBannerAdapter.NormalHolder) holder).frame;

                // Parsed as (type 4, not the first scroll, and not real index 0) OR (type 3 with
                // auto-play); a type-4 page at real index 0 is handled by checkExposureRunnable
                // instead.
                if (type == 4 && state != 0 && mRealPos != 0 || (type == 3 && isAutoPlay)) {
                    // States 0 and 1 expose the page's frame for playback, while state 2 (pause)
                    // raises onAutoPlayPageExposed instead.
                    if (state == 0 || state == 1) {
                        exposureListener.onBannerItemExposed(frame, jumpUrl, info.getEpg(), mRealPos);
                    } else if (state == 2) {
                        exposureListener.onAutoPlayPageExposed(mRealPos);
                    }
                }

                if (state == 0) {
                    this.itemExposureListener.onItemExposed(info);
                }
            }
        } catch (Throwable e) {
            LogUtil.logThrowable(e);
        }
    }

    // 真实的数据
    private List<BannerInfo> bannerList;
    // 用于 onConfigurationChanged 后刷新 UI
    private BannerClickListener bannerDataListener;
    private AtomicBoolean isUserDragging = new AtomicBoolean(false);
    private boolean isPageMostlyHidden = false;
    private int halfScreenWidth = 0;

    private void initHalfScreenWidth(Context context) {
        halfScreenWidth = DisplayUtil.getScreenWidth(context) / 2;
    }

    private final Runnable checkExposureRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                int currentPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                RecyclerView.ViewHolder holder = bannerRecyclerView.findViewHolderForAdapterPosition(currentPosition);
                if (holder instanceof HomeRecyclerBannerAdapter.NormalHolder) {
                    int mRealPos = currentPosition % dataList.size();
                    // Covers only a type-4 banner at real index 0 and sends null for both the jump
                    // URL and the EPG.
                    if (mRealPos == 0 && dataList.get(mRealPos).getType() == 4) {
                        FrameLayout frame = ((HomeRecyclerBannerAdapter.NormalHolder) holder).frame;
                        exposureListener.onBannerItemExposed(frame, null, null, mRealPos);
                    }
                }
            } catch (Throwable e) {
                LogUtil.logThrowable(e);
            }
        }
    };

    private void scheduleExposureCheck() {
        // Removing the pending callback first merges repeated calls into one run, 200ms after the
        // last call.
        if (pagerSnapHelper == null) return;
        bannerRecyclerView.removeCallbacks(checkExposureRunnable);
        bannerRecyclerView.postDelayed(checkExposureRunnable, 200);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (bannerList != null && !bannerList.isEmpty()) {
            // With a stored click listener the data is refreshed with that listener and the
            // delayed exposure check is queued again; without one, only the list is set.
            if (bannerDataListener != null) {
                super.refreshData(bannerList, bannerDataListener, true);
                scheduleExposureCheck();
            } else {
                super.setData(bannerList);
            }
        }
    }


    public interface BannerExposureListener {
        void onAutoPlayPageExposed(int pagerIndex);
        void onBannerItemExposed(ViewGroup view, String jumpUrl, ContentEntity epg, int pagerIndex);
        void onTitleExposed(String title);

    }

    public interface BannerItemExposureListener {
        void onItemExposed(BannerInfo bannerInfo);
    }

    public void setOnBannerExposureListener(BannerExposureListener listener) {
        this.exposureListener = listener;
    }

    public void setOnBannerItemExposureListener(BannerItemExposureListener listener) {
        this.itemExposureListener = listener;
    }

    public void setOnPageSelectListener(PageSelectListener listener) {
        this.pageSelectListener = listener;
    }

    public interface PageSelectListener {

        void onPageSelected(int pagerColor);
    }

    private String getBlendedColor(int currentPosition, float progress) {
        try {
            // Fewer than two banners means nothing to blend, so an empty string is returned.
            if (dataList == null || dataList.size() < 2) {
                return "";
            }
            int fromIndex = currentPosition % dataList.size();
            int toIndex = (currentPosition + 1) % dataList.size();
            //获取 RGB 的值
            String fromColor = dataList.get(fromIndex).getColor();
            String toColor = dataList.get(toIndex).getColor();
            if (TextUtils.equals(fromColor, toColor)) {
                return fromColor;
            }
            // 当前色的透明度
            float alpha = 1 - progress;
            return ColorUtil.blendColors(fromColor, toColor, alpha); // 混合颜色
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * 获取首页当前展示的 HomeTabFragment
     */
    private HomeTabFragment getHomeTabPage() {
        // Follows the tracked top activity to HomeActivity, then HomeFragment, then its current
        // fragment, and returns null if any step does not match.
        Activity topActivity = ActivityTracker.getInstance().getCurrentActivity();
        if (topActivity != null && !topActivity.isFinishing()) {
            if (topActivity instanceof HomeActivity) {
                HomeFragment homeFragment = ((HomeActivity) topActivity).getHomeFragment();
                if (homeFragment != null) {
                    Fragment currentFragment = homeFragment.getCurrentFragment();

                    if (currentFragment instanceof HomeTabFragment) {
                        return (HomeTabFragment) currentFragment;
                    }
                }
            }
        }
        return null;
    }
}
