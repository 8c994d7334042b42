/*
 * Runs the home screen's channel-category tabs: a tab strip over a ViewPager whose pages come from
 * HomePagerAdapter, plus a search bar, history button and filter button. Channel data is fetched
 * through ChannelDataManager and passed to bindChannelTypes, which filters it, builds tab titles
 * and hands the list to the adapter and the tab strip. Page selection then drives the header
 * color, the search-bar theme, app bar expansion, feed-ad refreshes and analytics, all keyed on
 * the shared fields currentIndex, defaultIndex, sportsIndex and tabTitles. onCreateView binds the
 * views, reusing one inflated root; onActivityCreated creates or reattaches the adapter before
 * initView and initData run. EventBus stays registered from onStart to onStop, and the local
 * broadcast receiver from initData to onDestroy.
 */
package com.ralredor.tvlive.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bytedance.sdk.openadsdk.R;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.base.CommonFragment;
import com.ralredor.tvlive.base.CommonFragmentV2;
import com.ralredor.tvlive.entity.LoginStateChangeEvent;
import com.ralredor.tvlive.entity.ads.AdRefreshFeedHome;
import com.ralredor.tvlive.entity.db.ChannelType;
import com.ralredor.tvlive.entity.event.CitySelectEvent;
import com.ralredor.tvlive.entity.event.HomeTabChangeEvent;
import com.ralredor.tvlive.entity.event.RefreshChannelCatMsgEvent;
import com.ralredor.tvlive.entity.event.RefreshH5TabName;
import com.ralredor.tvlive.entity.event.RefreshLocationEvent2;
import com.ralredor.tvlive.entity.event.ShowAndHideFilterEvent;
import com.ralredor.tvlive.entity.event.TargetChannelCategoryTabEvent;
import com.ralredor.tvlive.location.LocationRepository;
import com.ralredor.tvlive.location.LocationUtils;
import com.ralredor.tvlive.manager.ChannelDataManager;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.HomeFragmentStatusBarViewMgr;
import com.ralredor.tvlive.manager.PipManager;
import com.ralredor.tvlive.preference.AppConstants;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.activity.ChannelCategoryManagerActivity;
import com.ralredor.tvlive.ui.activity.ChannelGroupFilterActivity;
import com.ralredor.tvlive.ui.activity.HistoryActivity;
import com.ralredor.tvlive.ui.activity.HomeActivity;
import com.ralredor.tvlive.ui.activity.SearchActivity;
import com.ralredor.tvlive.ui.adapter.HomePagerAdapter;
import com.ralredor.tvlive.ui.tools.PageHiddenListener;
import com.ralredor.tvlive.utils.AdDialogHelper;
import com.ralredor.tvlive.utils.AnalyticsUtils;
import com.ralredor.tvlive.utils.ColorUtil;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DsjTraceMgr;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ShortVideoTabUtil;
import com.ralredor.tvlive.utils.Utils;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.WebTabManager;
import com.ralredor.tvlive.utils.event_report.ContentEventReporter;
import com.ralredor.tvlive.utils.event_report.MiscEventReporter2;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.ralredor.tvlive.widget.DsjTabLayout;
import com.ralredor.tvlive.widget.FixFlashViewPager;
import com.ralredor.tvlive.widget.tablayout.OxTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the login listener so that a login opened from the history button with request code
 * 40001 goes on to open the history screen once it succeeds.
 */
@SuppressLint("NonConstantResourceId")
public class HomeTabFragment extends CommonFragment implements DsjLoginMgr.OnLoginListener {

    private static final String TAG = HomeTabFragment.class.getSimpleName();
    /**
     * Maps a channel id from the "ID" extra to a tab position in two steps: channel id to its
     * Chinese name via getChannelTypes(), then that name to a position in tabTitles. The result
     * goes out as a sticky TargetChannelCategoryTabEvent, which this fragment's own subscriber
     * consumes to switch pages.
     */
    BroadcastReceiver clickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            if (TextUtils.equals("ACTION_HOME_CLICK_TYPE", intent.getAction())) {
                String id = intent.getStringExtra("ID");
                // isPagerEmpty() also covers the case where there is no adapter yet, in which
                // getChannelTypes() would return null.
                if (TextUtils.isEmpty(id) || isPagerEmpty()) {
                    return;
                }
                String targetTitle = "";
                // The first channel with a matching id wins. Its name is what gets looked up in
                // the titles.
                for (int i = 0; i < getChannelTypes().size(); i++) {
                    if (getChannelTypes().get(i).id.equals(id)) {
                        targetTitle = getChannelTypes().get(i).getChineseName();
                        break;
                    }
                }

                int targetIndex = -1;
                if (!TextUtils.isEmpty(targetTitle)) {
                    // There is no break, so if several titles equal the name, the last position
                    // wins. The location tab is titled with a city name rather than its channel
                    // name, so it normally never matches here.
                    for (int i = 0; i < tabTitles.size(); i++) {
                        if (targetTitle.equals(tabTitles.get(i))) {
                            targetIndex = i;
                        }
                    }
                }
                // Only positions above zero are posted. A match on the first tab, or no match
                // (-1), leaves the page unchanged.
                if (targetIndex > 0) {
                    EventBus.getDefault().postSticky(new TargetChannelCategoryTabEvent(targetIndex));
                }
            }
        }
    };
    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and are null before that.
     * When the root view is reused, they are bound again to the same views.
     */
    @BindView(R.id.icon_view)
    ImageView mIconView;
    @BindView(R.id.searchIconImg)
    ImageView mSearchIcon;
    /**
     * This is the app bar. Its height is cached in stateHeight, it collapses on the sports page,
     * and its height is set to zero in landscape.
     */
    @BindView(R.id.appbar_layout)
    AppBarLayout mStateView;
    @BindView(R.id.immersion_bar)
    View mImmersionBarView;
    @BindView(R.id.search_view)
    View mSearchView;
    @BindView(R.id.searchEdit)
    TextView mSearchEdit;
    @BindView(R.id.f_programme_pager)
    FixFlashViewPager pager;
    /**
     * Kept after onDestroyView, so that a later onCreateView reuses the inflated layout instead of
     * inflating it again.
     */
    protected View rootView;
    @BindView(R.id.search_view_new)
    View mSearchBg;
    @BindView(R.id.whole_view)
    ImageView mWholeImg;
    @BindView(R.id.history_view)
    ImageView mHistory;
    @BindView(R.id.title_group)
    ConstraintLayout mTitleGroup;
    @BindView(R.id.tabs_pager)
    DsjTabLayout tabsPager;
    @BindView(R.id.tv_filter)
    TextView mTvFilter;
    @BindView(R.id.empty_layout)
    View emptyLayout;
    /**
     * Created once in onActivityCreated and null before that, which is why most helpers test it
     * first.
     */
    private HomePagerAdapter pagerAdapter;
    private Unbinder unbinder;
    /**
     * Set by onCreateView and read by onActivityCreated to choose between reattaching the existing
     * adapter and creating a new one.
     */
    private boolean viewReused = false;
    /**
     * Built in bindChannelTypes in the same pass that filters channelTypes, so title i belongs to
     * channel i. The entry for the location channel holds the user's city name instead of the
     * channel name.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();
    //当前位置
    private int currentIndex = 0;
    //目标位置
    private int targetIndex = 0;
    /**
     * Cached app bar height, where 0 means not measured yet. It is used to restore the bar after
     * landscape set its height to zero.
     */
    private int stateHeight = 0;
    /**
     * The last light-status-bar value pushed to HomeFragment. updateHeaderStyle compares against
     * it so the push happens only when the value changes.
     */
    private boolean lightStatusBar = false;

    /**
     * The working list that bindChannelTypes builds and passes to the adapter. getChannelTypes()
     * reads the adapter's list, not this field.
     */
    private List<ChannelType> channelTypes = new ArrayList<>();

    /**
     * The tab selected after binding. It is taken from the first value returned by
     * addShortVideoTab and otherwise keeps its previous value, starting at 0.
     */
    private int defaultIndex = 0;
    /**
     * The page on which onPageSelected collapses the app bar. It is also the only page
     * getShortVideoFragment will return. -1 until addShortVideoTab supplies a value.
     */
    private int sportsIndex = -1;
    /**
     * True while the app bar is left expanded. It turns false when the bar collapses for
     * sportsIndex, so the next other page re-expands the bar once and sets it back.
     */
    private boolean autoExpand = true;
    private AlertDialog loadingDialog;

    /**
     * Measures lazily. It returns 0 while the app bar is missing or not yet laid out, and keeps
     * the first non-zero height it sees.
     */
    private int getStateHeight() {
        if (stateHeight == 0 && mStateView != null) {
            stateHeight = mStateView.getHeight();
        }
        return stateHeight;
    }

    /**
     * The height is read in a posted runnable because before the first layout pass getHeight()
     * returns 0. The first channel fetch is non-refreshing.
     */
    private void initData() {
        registerClickReceiver();
        fetchChannels(false);
        if (mStateView != null) {
            mStateView.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the view may have been unbound by the time the posted
                    // runnable runs.
                    if (mStateView != null) {
                        stateHeight = mStateView.getHeight();
                    }
                }
            });
        }
    }

    /**
     * Returns the host HomeActivity's isFullScreenPlaying() result, or false for any other host.
     * The config-change, visibility and pause handlers below gate on it.
     */
    private boolean isHomeActivityVisible() {
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            return ((HomeActivity) getActivity()).isFullScreenPlaying();
        }
        return false;
    }

    /**
     * Derives the header color, light status bar flag and filter visibility from the type of the
     * current page, starting from a default blue. Example: a RecommendFragment whose top bar is
     * not opaque yields its banner color; if that is "", the hex check below replaces it with
     * "#2469FE".
     */
    private void updateHeaderStyle() {
        String headerColor = "#2469FE";
        boolean lightStatusBar = false;
        boolean showFilter = false;
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof TabH5ActivityFragment) {
            // Comes from the current ChannelType's status color, which is "" when unset and
            // therefore falls back to the default.
            headerColor = getCurrentStatusColor();
            ((TabH5ActivityFragment) fragment).notifyBackVueTab();
        } else if (fragment instanceof ShortVideoChanleTypeFragment) {
            // The short-video page is the only branch that asks for a light status bar.
            headerColor = "#000000";
            lightStatusBar = true;
            GlobalApplication.getInstance().dismissMarketFloat();
        } else if (fragment instanceof RecommendFragment) {
            RecommendFragment recommendFragment = (RecommendFragment) fragment;
            headerColor = recommendFragment.isTopBarOpaque() ? "#ffffff" : recommendFragment.getBannerColor();
        } else if (fragment instanceof ChannelVideoListFragment) {
            ChannelVideoListFragment videoListFragment = (ChannelVideoListFragment) fragment;
            headerColor = videoListFragment.getHeaderColor();
            showFilter = videoListFragment.isTypeFilter();
        } else if (fragment instanceof ChannelSportsListFragment) {
            ChannelSportsListFragment videoListFragment = (ChannelSportsListFragment) fragment;
            headerColor = videoListFragment.isScrolledPastBanner() ? "#ffffff" : videoListFragment.getBannerColor();
        }
        // Any value that fails the hex check, including "" or null from a page, falls back to the
        // default blue, so applyHeaderColor only receives a hex color.
        if (DeviceInfoUtil.isHexColor(headerColor)) {
            HomeFragmentStatusBarViewMgr.getInstance().applyHeaderColor(headerColor);
        } else {
            headerColor = "#2469FE";
            HomeFragmentStatusBarViewMgr.getInstance().applyHeaderColor(headerColor);
        }

        // The theme comes from isSportsPageShown, which scans every created page, not only the
        // current one.
        applyTheme(isSportsPageShown());
        // Runs only when the flag flips, so HomeFragment's night style and the configuration pass
        // are not repeated on every page switch.
        if (lightStatusBar != this.lightStatusBar) {
            this.lightStatusBar = lightStatusBar;
            FragmentActivity context = getActivity();
            if (context instanceof HomeActivity) {
                HomeFragment homeFragment = ((HomeActivity) context).getHomeFragment();
                if (homeFragment != null) {
                    homeFragment.applyNightStyle(lightStatusBar);
                }
            }
            GlobalApplication.getInstance().onConfigurationChanged(context, false);
        }
        // The filter and history buttons share one spot, so exactly one of them is visible.
        mTvFilter.setVisibility(showFilter ? View.VISIBLE : View.GONE);
        mHistory.setVisibility(showFilter ? View.GONE : View.VISIBLE);
        if (showFilter) {
            ChannelType channelType = getCurrentChannelType();
            if (channelType != null) {
                // The filter-shown report is sent each time a page that shows the filter becomes
                // current.
                ContentEventReporter.reportSelectBtnShow(channelType.chineseName);
            }
        }
    }

    /**
     * Finds the location tab's position in one of two ways. It first looks for a created
     * LocalFragmentNew page, using keyAt for its pager position; failing that, it searches
     * channelTypes for the channelGroupIds[1] id. An empty city name is ignored.
     */
    private void updateLocationTab(String cityName) {
        if (TextUtils.isEmpty(cityName)) {
            return;
        }
        int pagerFragmentCount = pagerAdapter == null ? 0 : pagerAdapter.fragmentsByPosition.size();
        int locationTabIndex = -1;
        for (int i = 0; i < pagerFragmentCount; i++) {
            // valueAt and keyAt walk only the pages the adapter has created. The key is the page's
            // position in the pager.
            Fragment fragment = pagerAdapter.fragmentsByPosition.valueAt(i);
            if (fragment instanceof LocalFragmentNew) {
                locationTabIndex = pagerAdapter.fragmentsByPosition.keyAt(i);
                break;
            }
        }
        if (locationTabIndex < 0) {
            for (int i = 0; i < channelTypes.size(); i++) {
                if (TextUtils.equals(channelTypes.get(i).getId(), AppConstants.channelGroupIds[1])) {
                    locationTabIndex = i;
                    break;
                }
            }
        }
        int titleSize = tabTitles != null ? tabTitles.size() : 0;
        // The position must also fall inside tabTitles, since the adapter map and the title list
        // are built separately.
        if (locationTabIndex >= 0 && locationTabIndex < titleSize && tabsPager != null) {
            String oldName = tabTitles.get(locationTabIndex);
            // A name of a different length goes through update(), which rebuilds the tab so it can
            // resize. A name of the same length only has its text replaced. Example: "北京" to "上海"
            // (2 characters each) only sets the text, while "哈尔滨" (3) calls update.
            if (cityName.length() != oldName.length()) {
                tabsPager.update(locationTabIndex, cityName);
            } else {
                TextView tabTextView = tabsPager.getTabTextView(locationTabIndex);
                if (tabTextView != null) {
                    tabTextView.setText(Utils.getShowStr(cityName));
                }
            }
        }
    }

    /**
     * Registers with the application-context LocalBroadcastManager. onDestroy removes the receiver
     * from the same manager.
     */
    private void registerClickReceiver() {
        if (clickReceiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_HOME_CLICK_TYPE");
            LocalBroadcastManager.getInstance(GlobalApplication.appContext).registerReceiver(clickReceiver, filter);
        }
    }

    /**
     * Always closes the loading dialog first. A null or empty list, which is also what onFail
     * passes, shows emptyLayout; clicking it retries the fetch.
     */
    private void bindChannelTypes(List<ChannelType> channelTypeList, boolean reload) {
        LogUtil.d(TAG, "reloadType----end----->>>>");
        dismissLoadingDialog();
        if (channelTypeList != null && !channelTypeList.isEmpty()) {
            ViewUtils.hideViews(emptyLayout);
            ViewUtils.showViews(pager, mTitleGroup);
            channelTypes.clear();
            // The incoming list is copied, and the later insertions and removals work on
            // channelTypes, not on the caller's list.
            channelTypes.addAll(new ArrayList<>(channelTypeList));

            tabTitles.clear();

            // Order matters: recommend first, then web tabs, then the short-video tab.
            // addShortVideoTab returns the default and sports positions, or null, in which case
            // the previous indexes are kept.
            ShortVideoTabUtil.addRecommendType(channelTypes);
            WebTabManager.getInstance().appendTabsToChannels(channelTypes);
            int[] indexes = ShortVideoTabUtil.addShortVideoTab(channelTypes);
            if (indexes != null) {
                for (ChannelType item : channelTypes) {
                    // The "-72" entry supplies the title the tab strip uses for its short-video
                    // tab. Only the first such entry is used.
                    if (TextUtils.equals(item.getId(), "-72")) {
                        if (tabsPager != null) {
                            tabsPager.setSvTitle(item.getChineseName());
                        }
                        break;
                    }
                }
                defaultIndex = indexes[0];
                sportsIndex = indexes[1];
                currentIndex = defaultIndex;
            }

            // The iterator lets channelGroupIds[5] entries be removed while titles are collected
            // in the same pass, which keeps tabTitles aligned position by position with
            // channelTypes.
            Iterator<ChannelType> iterator = channelTypes.iterator();
            while (iterator.hasNext()) {
                ChannelType item = iterator.next();
                LogUtil.d(TAG, item.getChineseName() + "=" + item.getId());
                if (TextUtils.equals(item.getId(), AppConstants.channelGroupIds[5])) {
                    iterator.remove();
                    continue;
                }
                String name = item.getChineseName();
                if (TextUtils.equals(item.getId(), AppConstants.channelGroupIds[1])) {
                    // The location channel's tab shows the user's short city name, falling back to
                    // "北京".
                    name = LocationRepository.getInstance().getUserCityShortName("北京");
                }
                tabTitles.add(name);
            }
            findSportsTabIndex(channelTypes);
            pagerAdapter.setChannelTypes(channelTypes);
            // Only a refresh reattaches the adapter so pages are rebuilt. On the first load,
            // onActivityCreated has already attached it.
            if (pager != null && reload) {
                pager.setAdapter(pagerAdapter);
            }

            if (tabTitles != null && !tabTitles.isEmpty()) {
                int size = tabTitles.size();
                tabsPager.setTabPadding(10.0F);
                // setupTabs links the strip to the pager with one label per title. The default tab
                // is then selected.
                tabsPager.setupTabs(pager, tabTitles.toArray(new String[size]));
                tabsPager.setCurrentTab(defaultIndex);
                DsjTraceMgr.INSTANCE.endTrace("HomeTabFragment_setCurrentTab");
            }

            // Defers the policy-update check until the main queue is idle after the tabs are
            // built. Returning false removes the handler, so it runs once per bind.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof HomeActivity) {
                        HomeFragment homeFragment = ((HomeActivity) activity).getHomeFragment();
                        if (homeFragment != null) {
                            homeFragment.checkPolicyUpdate();
                        }
                    }
                    return false;
                }
            });
        } else {
            ViewUtils.showViews(emptyLayout);
            ViewUtils.hideViews(pager, mTitleGroup);
        }
    }

    /**
     * The outcome comes back through onPermissionsRequestResult.
     */
    private void requestLocationPermission() {
        checkAndRequestPermission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Stores the applied theme as a view tag and redraws only when it changes. A missing tag
     * counts as 0, so a first call with theme 0 only stores the tag and keeps the layout's own
     * drawables. An unreadable tag forces a redraw. Example: tag 0 with theme 1 sets the tag to 1
     * and swaps all five images.
     */
    private void applySearchTheme(int theme) {
        boolean themeChanged = false;
        try {
            int current = mSearchBg.getTag(2131299067) == null ? 0
                    : Integer.parseInt(mSearchBg.getTag(2131299067).toString());
            themeChanged = (current != theme);
        } catch (Exception e) {
            themeChanged = true;
        }

        // The tag is written whenever the theme changed or no tag existed yet, so the next call
        // has a value to compare.
        if (themeChanged || mSearchBg.getTag(2131299067) == null) {
            try {
                mSearchBg.setTag(2131299067, theme);
            } catch (Exception e) {
                mSearchBg.setTag(2131299067, theme);
            }
        }
        if (!themeChanged) {
            return;
        }

        // The drawables for theme 0. The block below replaces all five for theme 1.
        int drawableWholeId = 2131231356;
        int drawableSearchId = 2131231505;
        int drawableSearchBgId = 2131232095;
        int drawableDeleteId = 2131231347;
        int drawableHistoryId = 2131231351;

        // theme 1 is the light theme
        if (theme == 1) {
            drawableWholeId = 2131231357;
            drawableSearchId = 2131231499;
            drawableSearchBgId = 2131232084;
            drawableDeleteId = 2131231348;
            drawableHistoryId = 2131231352;
        }
        if (mSearchBg != null) {
            mSearchBg.setBackgroundResource(drawableSearchBgId);
        }
        if (mTvFilter != null) {
            mTvFilter.setBackgroundResource(drawableSearchBgId);
        }

        // These four images are not null-checked, unlike the two backgrounds above.
        mWholeImg.setImageResource(drawableWholeId);
        mHistory.setImageResource(drawableHistoryId);
        mIconView.setImageResource(drawableDeleteId);
        mSearchIcon.setImageResource(drawableSearchId);
    }

    /**
     * Keeps at most one loading dialog by dismissing any showing one first. It cannot be
     * cancelled, and the key listener consumes back and search, so only dismissLoadingDialog,
     * called when binding finishes, closes it.
     */
    private void showLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new AlertDialog.Builder(getActivity()).create();
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        loadingDialog.setCancelable(false);
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        loadingDialog.show();
        // The content view is set after show() because AlertDialog installs its own content when
        // first shown, which would replace a view set earlier.
        loadingDialog.setContentView(2131493708);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    @SuppressLint("ObsoleteSdkInt")
    private void initView() {
        HomeFragmentStatusBarViewMgr.getInstance().initStatusBar();
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A finishing activity is skipped, since showLoadingDialog needs a live activity
                // to build the dialog.
                Activity act = getActivity();
                if (act == null || act.isFinishing()) {
                    return;
                }
                showLoadingDialog();
                fetchChannels(false);
            }
        });

        tabsPager.setInHome(true);
        tabsPager.setOnTabSelectListener(new OxTabLayout.TabSelectListener() {
            @Override
            public void onTabSelected(int i) {
                // Bounds-checked because titles can be rebuilt by a later fetch or rename.
                if (i >= 0 && i < tabTitles.size()) {
                    ContentEventReporter.reportHomepageProvinceTvClick(tabTitles.get(i));
                }
            }

            @Override
            public void onTabReselected(int i) {
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Entering sportsIndex collapses the app bar with animation. The first other page
                // selected afterwards expands it again and resets autoExpand.
                if (i == sportsIndex) {
                    mStateView.setExpanded(false, true);
                    autoExpand = false;
                } else if (!autoExpand) {
                    mStateView.setExpanded(true, true);
                    autoExpand = true;
                }
                try {
                    int cur = i;
                    int pre = cur - 1;
                    // refresh feed ads of the previous, current and next page
                    for (int count = 0; count < 3; count++) {
                        // Positions without a created fragment, including -1 before the first
                        // page, give null and are skipped. Any exception is only logged.
                        CommonFragment commonFragment = pagerAdapter.fragmentsByPosition.get(pre + count);
                        if (commonFragment != null) {
                            commonFragment.refreshFeedAd();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.i(e);
                }

                // When leaving the default tab, currentIndex still points at the page being left,
                // so getRecommendFragment() resolves that page and it is told onHomeTabLeave().
                // When returning, currentIndex is moved to i first so the adapter report goes to
                // the newly selected page.
                if (i != defaultIndex) {
                    if (getRecommendFragment() != null) {
                        getRecommendFragment().onHomeTabLeave();
                    }
                } else {
                    currentIndex = i;
                    if (getRecommendFragment() != null) {
                        getRecommendFragment().sendAdapterReport();
                    }
                }

                // Selecting the location tab asks for location permission through a dialog each
                // time, and only while the activity is alive. Granting it starts the system
                // request.
                ChannelType channelType = pagerAdapter.channelTypes.get(i);
                if (TextUtils.equals(AppConstants.channelGroupIds[1], channelType.id)) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        LocationUtils.showLocationPermissionDialog(getFragmentActivity(), new LocationUtils.LocationPermissionCallback() {
                            @Override
                            public void onPermissionGranted() {
                                requestLocationPermission();
                            }

                        });
                    }
                }
                try {
                    // currentIndex is updated before updateHeaderStyle so the header reflects the
                    // new page. The try block keeps a missing title from stopping the header
                    // update's caller.
                    currentIndex = i;
                    Map<String, String> value = new HashMap<>(1);
                    value.put("channel_group_click", tabTitles.get(i));
                    MobclickAgent.onEvent(GlobalApplication.appContext, "channel_classify_click", value);
                    updateHeaderStyle();
                } catch (Exception e) {
                    LogUtil.i(e);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Searches in three passes by priority: report code "tyReport", then id "yidongduantiyu", then
     * id "ty". It returns -1 when none match, and entries with empty report codes are skipped in
     * the first pass. Example: for [ty, X with report code tyReport], it returns 1, because the
     * report-code pass runs first.
     */
    private int findSportsTabIndex(List<ChannelType> list) {
        int size = list == null ? 0 : list.size();
        int tabIndex = -1;
        for (int i = 0; i < size; i++) {
            ChannelType item = list.get(i);
            if (TextUtils.isEmpty(item.getReportCode())) {
                continue;
            }
            if (TextUtils.equals(item.getReportCode(), "tyReport")) {
                tabIndex = i;
                break;
            }
        }
        if (tabIndex == -1) {
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(list.get(i).getId(), "yidongduantiyu")) {
                    tabIndex = i;
                    break;
                }
            }
        }
        if (tabIndex == -1) {
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(list.get(i).getId(), "ty")) {
                    tabIndex = i;
                    break;
                }
            }
        }
        return tabIndex;
    }

    /**
     * Uses currentIndex when it lies below the number of created pages; otherwise it asks the
     * pager for its current item. Example: with 3 pages created and currentIndex 5, the pager's
     * item is used. It returns null while no page is created.
     */
    private ChannelType getCurrentChannelType() {
        int count = getFragmentCount();
        if (count > 0) {
            int currentItem = -1;
            if (currentIndex < 0 || currentIndex >= count) {
                currentItem = pager == null ? -1 : pager.getCurrentItem();
            } else {
                currentItem = currentIndex;
            }
            return pagerAdapter.getChannelType(currentItem);
        }
        return null;
    }

    /**
     * The current H5 page's title name, or "" for any other page. It is used to find the H5 tab to
     * rename.
     */
    private String getCurrentH5Key() {
        if (getCurrentFragment() instanceof TabH5ActivityFragment) {
            return ((TabH5ActivityFragment) getCurrentFragment()).getTitleName();
        }
        return "";
    }

    /**
     * Looks up by currentIndex, not by the pager item. "" means no status color is set.
     */
    private String getCurrentStatusColor() {
        ChannelType channelType = pagerAdapter.getChannelType(currentIndex);
        if (channelType != null) {
            String color = channelType.getStatusColor();
            if (!TextUtils.isEmpty(color)) {
                return color;
            }
        }
        return "";
    }

    /**
     * Counts created pages, not tabs. It is 0 without an adapter.
     */
    private int getFragmentCount() {
        return pagerAdapter == null || pagerAdapter.fragmentsByPosition == null ? 0 : pagerAdapter.fragmentsByPosition.size();
    }

    /**
     * Returns the verdict of the first created page in map order that is either a "-1"
     * RecommendFragment or a sports page (key "ty" or ending in "tiyu") of the
     * ChannelSportsListFragment type. That page's opaque or scrolled state decides. It is false
     * when no such page exists.
     */
    private boolean isSportsPageShown() {
        int count = getFragmentCount();
        for (int i = 0; i < count; i++) {
            CommonFragmentV2 item = pagerAdapter.fragmentsByPosition.valueAt(i);
            if (TextUtils.equals("-1", item.getsPageKey())) {
                if (item instanceof RecommendFragment) {
                    return ((RecommendFragment) item).isTopBarOpaque();
                }
            } else if (TextUtils.equals("ty", item.getsPageKey()) || (!TextUtils.isEmpty(item.getsPageKey()) && item.getsPageKey().endsWith("tiyu"))) {
                if (item instanceof ChannelSportsListFragment) {
                    return ((ChannelSportsListFragment) item).isScrolledPastBanner();
                }
            }
        }
        return false;
    }

    /**
     * Returns a fragment only while the current page is sportsIndex and that position is below the
     * created-page count. A cast failure is caught and gives null.
     */
    public ShortVideoChanleTypeFragment getShortVideoFragment() {
        try {
            boolean canAccess = pagerAdapter != null && currentIndex == sportsIndex
                    && pagerAdapter.fragmentsByPosition != null
                    && currentIndex < pagerAdapter.fragmentsByPosition.size();
            if (canAccess) {
                try {
                    return (ShortVideoChanleTypeFragment) pagerAdapter.fragmentsByPosition.get(sportsIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            LogUtil.i(e);
        }
        return null;
    }

    /**
     * Reports whether a showing dialog was closed. The field keeps the dialog, and
     * showLoadingDialog replaces it next time.
     */
    public boolean dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Counts the adapter's pages, and treats a missing adapter as empty.
     */
    public boolean isPagerEmpty() {
        boolean isPagerEmpty = false;
        if (pagerAdapter == null || pagerAdapter.getCount() == 0) {
            isPagerEmpty = true;
        }
        return isPagerEmpty;
    }

    /**
     * Compares against the current page's key. An empty key, or a page that is not a
     * CommonFragmentV2, gives false.
     */
    public boolean isCurrentPage(String pageKey) {
        if (TextUtils.isEmpty(pageKey)) {
            return false;
        }
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof CommonFragmentV2) {
            return TextUtils.equals(pageKey, ((CommonFragmentV2) fragment).getsPageKey());
        }
        return false;
    }

    public boolean isLightStatusBar() {
        return lightStatusBar;
    }

    public boolean isRecommendTabShown() {
        return getCurrentFragment() instanceof RecommendFragment;
    }

    /**
     * Maps the flag to theme 1 (light) or 0 for the search bar. It recolors the search hint and
     * filter text and the tab colors around currentIndex.
     */
    public void applyTheme(boolean lightTheme) {
        int theme = lightTheme ? 1 : 0;

        applySearchTheme(theme);
        mSearchEdit.setHintTextColor(getResources().getColor(lightTheme ? 2131099742 : R.color.white));
        mTvFilter.setTextColor(getResources().getColor(lightTheme ? 2131099742 : R.color.white));
        if (tabsPager != null) {
            tabsPager.updateTabColors(currentIndex, true, lightTheme);
        }
    }

    /**
     * Acts only when the current page is the RecommendFragment.
     */
    public void refreshRecommend() {
        RecommendFragment recommendFragment = getRecommendFragment();
        if (recommendFragment != null) {
            recommendFragment.refreshAdapterState();
        }
    }

    /**
     * Does nothing before the views are bound, or when the current page is not the recommend page.
     */
    public void reloadRecommend() {
        if (pager == null) {
            return;
        }
        RecommendFragment recommendFragment = getRecommendFragment();
        if (recommendFragment != null) {
            recommendFragment.notifyAdapterChanged();
        }
    }

    /**
     * Hides the tabs, pager and empty view until a callback arrives. The refresh flag goes both to
     * the data manager and to bindChannelTypes, where it makes the pager reattach its adapter.
     */
    public void fetchChannels(boolean refresh) {
        ViewUtils.hideViews(mTitleGroup, emptyLayout, pager);
        ChannelDataManager.getInstance().fetchChannelData(refresh, new ChannelDataManager.OnChannelDataLoadCallback() {
            @Override
            public void onFail(Throwable t) {
                bindChannelTypes(null, refresh);
            }

            @Override
            public void onLoad(List<ChannelType> channelTypes) {
                bindChannelTypes(channelTypes, refresh);
            }
        });
    }

    /**
     * Moves only the index; the pager and tab strip stay where they are.
     */
    public void resetToDefaultTab() {
        currentIndex = defaultIndex;
    }

    // 选择默认Tab
    public void selectDefaultTab() {
        try {
            if (pager == null)
                return;
            if (tabsPager != null)
                tabsPager.setCurrentTab(defaultIndex);
            // Jumps without animation, after first moving the tab strip so both show the default
            // tab.
            pager.setCurrentItem(defaultIndex, false);
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    /**
     * If no channel matches, targetIndex keeps its last value, starting at 0, so the pager goes to
     * the previously targeted tab. A null list or null id throws, and the exception is swallowed.
     */
    public void selectTabById(String id) {
        try {
            List<ChannelType> channelTypes = getChannelTypes();
            int diyFragIndex = 0;

            for (ChannelType cellType : channelTypes) {
                String currentFragId = cellType.getId();
                if (currentFragId.equals(id)) {
                    targetIndex = diyFragIndex;
                    break;
                }
                diyFragIndex++;
            }
            LogUtil.debug("diyFragIndex:" + targetIndex);
            pager.setCurrentItem(targetIndex, true);
        } catch (Exception e) {

        }
    }

    /**
     * Passes the color to the current recommend or sports page, then to the header.
     * Color.parseColor throws on a string it cannot parse. The theme turns light when the parsed
     * color is light.
     */
    public void applyStatusColor(String color) {
        if (getCurrentFragment() instanceof RecommendFragment) {
            ((RecommendFragment) getCurrentFragment()).setStatusColor(color);
        } else if (getCurrentFragment() instanceof ChannelSportsListFragment) {
            ((ChannelSportsListFragment) getCurrentFragment()).updateBannerColor(color);
        } else if (getCurrentFragment() instanceof ChannelVideoListFragment) {
        }
        HomeFragmentStatusBarViewMgr.getInstance().applyHeaderColor(color);
        applyTheme(ColorUtil.isLightColor(Color.parseColor(color)));
    }

    /**
     * Inside HomeFragment, visibility follows whether the live tab is selected; otherwise it
     * follows HomeActivity.isFullScreenPlaying(). The fragment must also be resumed and not yet
     * exposed.
     */
    @Override
    public boolean canInvokeFragmentVisible() {
        boolean isHomeFragmentVisible = false;
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof HomeFragment) {
            isHomeFragmentVisible = ((HomeFragment) parentFragment).isLiveTabSelected();
        } else if (getActivity() instanceof HomeActivity) {
            isHomeFragmentVisible = ((HomeActivity) getActivity()).isFullScreenPlaying();
        }
        return isResumed() && !isHaveBeenExposured && isHomeFragmentVisible;
    }

    @OnClick
    protected void clickEvent(View view) {
        // isDisableClick lets the base class suppress clicks; the handler then branches on the
        // clicked view's id.
        if (isDisableClick()) {
            return;
        }
        int ID = view.getId();
        switch (ID) {
            case 2131297237:
                // A logged-out user gets the login dialog with request code 40001, and
                // onLoginSuccess opens history afterwards.
                if (LoginUserManager.getInstance().isLoggedIn()) {
                    HistoryActivity.start(getActivity(), 1);
                } else {
                    DsjLoginMgr.getInstance().showLoginDialog(40001, null);
                }
                TeaUtil.reportCustomEvent("history_click", "Button_position", "首页");
                break;
            case 2131298288:
                SearchActivity.launchSearch(mContext, mSearchEdit);
                MiscEventReporter2.reportSearchBoxClick("电视tab页面");
                break;
            case 2131299344:
                // The filter screen opens only when the current channel has a non-empty old id.
                // The click is reported whenever a channel is current.
                String channelGroupId = null;
                ChannelType channelType = getCurrentChannelType();
                if (channelType != null) {
                    channelGroupId = channelType.getOldId();
                    ContentEventReporter.reportSelectBtnClick(channelType.chineseName);
                }
                if (!TextUtils.isEmpty(channelGroupId)) {
                    ChannelGroupFilterActivity.startAct(mContext, channelGroupId);
                }

                break;
            case 2131299613:
                // Opens the category manager; a saved change can come back as
                // RefreshChannelCatMsgEvent.
                Intent intent = new Intent(getActivity(), ChannelCategoryManagerActivity.class);
                IntentHelper.goPage(getActivity(), intent);
                AnalyticsUtils.onEventWithParam("channel_classify_click", "channel_all_group_click", "全部分类");
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // On a reused view, the existing adapter is reattached and reset to the new child fragment
        // manager. Otherwise a new adapter is made. Either way it exists before initView and
        // initData use it, and any Throwable is only logged.
        super.onActivityCreated(savedInstanceState);
        try {
            if (viewReused) {
                pager.setAdapter(pagerAdapter);
                pagerAdapter.reset(getChildFragmentManager());
            } else {
                pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
                pager.setAdapter(pagerAdapter);
            }
            HomeFragmentStatusBarViewMgr.getInstance().init(this, mImmersionBarView, mStateView);
            initView();
            initData();
            handleViewFirstRendered(rootView);
            DsjTraceMgr.INSTANCE.endTrace("HomeTabFragment_first_Rendered");
        } catch (Throwable tr) {
            LogUtil.i(tr);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is forwarded, and only to the current page.
        if (resultCode == Activity.RESULT_OK) {
            if (getCurrentFragment() != null) {
                getCurrentFragment().onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isHomeActivityVisible() && !PipManager.getInstance().isEnterPipMode) {
            boolean isFullScreen = newConfig.orientation != Configuration.ORIENTATION_PORTRAIT;
            if (mStateView != null) {
                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) mStateView.getLayoutParams();
                if (isFullScreen) {
                    lp.height = 0;
                } else {
                    lp.height = getStateHeight();
                }
                mStateView.setLayoutParams(lp);
            }
            if (isFullScreen) {
                HomeFragmentStatusBarViewMgr.getInstance().hideStatusBarView();
            } else {
                HomeFragmentStatusBarViewMgr.getInstance().showStatusBarView();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            DsjTraceMgr.INSTANCE.endTrace("HomeTabFragment_onCreateView");
            if (!isAdded()) {
                return null;
            }
            if (unbinder != null) {
                unbinder.unbind();
            }
            if (rootView == null) {
                // viewReused records whether this call inflated, so onActivityCreated knows
                // whether the adapter can be reused.
                rootView = inflater.inflate(2131493115, container, false);
                viewReused = false;
            } else {
                viewReused = true;
            }

            unbinder = ButterKnife.bind(this, rootView);
            DsjLoginMgr.getInstance().registerLoginListener(this);
            return rootView;
        } catch (Exception e) {
            LogUtil.i(e);
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (clickReceiver != null) {
            LocalBroadcastManager.getInstance(GlobalApplication.appContext).unregisterReceiver(clickReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HomeFragmentStatusBarViewMgr.getInstance().clear();
        DsjLoginMgr.getInstance().unregisterLoginListener(this);
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        LogUtil.d(TAG, "HomeFragment onFragmentVisible...");
        if (PipManager.getInstance().isEnterPipMode || !isHomeActivityVisible()) {
            return;
        }
        if (getRecommendFragment() != null) {
            try {
                getRecommendFragment().resetFloatingWidget();
                getRecommendFragment().notifyAdapterChanged();
            } catch (Exception e) {
                LogUtil.i(e);
            }
        }

        // 是否需要展示广告
        if (AdDialogHelper.homeAdPending) {
            AdDialogHelper.showHomeAds(getActivity(), false);
            AdDialogHelper.homeAdPending = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        try {
            HomeFragmentStatusBarViewMgr.getInstance().onHiddenChanged(hidden);
            if (hidden) {
                if (getRecommendFragment() != null) {
                    getRecommendFragment().onHomeTabLeave();
                }
                if (getCurrentFragment() instanceof TabH5ActivityFragment) {
                    ((TabH5ActivityFragment) getCurrentFragment()).notifyLeaveVueTab();
                }

            } else {
                if (getShortVideoFragment() != null) {
                    getShortVideoFragment().setDetailVisible(false);
                }
                if (getCurrentFragment() instanceof TabH5ActivityFragment) {
                    ((TabH5ActivityFragment) getCurrentFragment()).notifyBackVueTab();
                }
                refreshRecommend();
            }
        } catch (Exception e) {
            LogUtil.i(e);
        }
        try {
            if (getCurrentFragment() instanceof TabH5ActivityFragment) {
                getCurrentFragment().setUserVisibleHint(!hidden);
            }
            if (getCurrentFragment() instanceof PageHiddenListener) {
                ((PageHiddenListener) getCurrentFragment()).onPageHiddenChange(hidden);
            }
        } catch (Throwable e) {
            LogUtil.i(e);
        }
    }

    @Override
    public void onLoginSuccess(int requestCode) {
        if (requestCode == 40001) {
            HistoryActivity.start(getActivity(), 1);
        }
    }

    @Override
    public void onLoginFailure(Throwable e) {

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeTabChangeEvent event) {
        HomeTabChangeEvent stickyEvent = EventBus.getDefault().getStickyEvent(HomeTabChangeEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        try {
            List<ChannelType> channelTypeList = getChannelTypes();
            String selcode = event.getCode();
            int diyFragIndex = 0;

            for (ChannelType cellType : channelTypeList) {
                String currentFragId = cellType.getId();
                if (TextUtils.equals(selcode, currentFragId)) {
                    LogUtil.d(TAG, "set 刷新TAB_index:" + diyFragIndex);
                    try {
                        pager.setCurrentItem(diyFragIndex);
                    } catch (Exception e) {
                        LogUtil.i(e);
                    }
                    break;
                }
                diyFragIndex++;
            }
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        super.onFragmentInVisible();
        if (getRecommendFragment() != null) {
            if (isHomeActivityVisible()) {
                getRecommendFragment().onPageSelected();
            }
        }
    }

    @Override
    protected void onPermissionsRequestResult(Map<String, Boolean> requestPermissions) {
        super.onPermissionsRequestResult(requestPermissions);
        boolean ok = requestPermissions.containsKey(Manifest.permission.ACCESS_FINE_LOCATION);
        if (ok) {
            PreferenceStore.getInstance().putBoolean("KEY_CUR_APP_NO_SHOW_LOC_PERMISSION", true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d(TAG, TAG + "----------onStart------------");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (!isHidden()) {
            if (getShortVideoFragment() != null) {
                getShortVideoFragment().showDetail();
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d("MainPageTag", TAG + "----------onStop------------");
        // Pairs with registration in onStart, so events are not handled while stopped except as
        // sticky events on the next start.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The current recommend page's channel id, or "" when another page is current or the lookup
     * throws.
     */
    public String getRecommendKey() {
        String id = "";
        if (isRecommendTabShown()) {
            try {
                id = ((RecommendFragment) getCurrentFragment()).getCurrentChannelId();
            } catch (Exception e) {
                LogUtil.i(e);
            }
        }
        return id;
    }

    /**
     * Returns the adapter's list, or null before the adapter exists. Callers that loop over it
     * must allow for null.
     */
    public List<ChannelType> getChannelTypes() {
        return pagerAdapter == null ? null : pagerAdapter.channelTypes;
    }

    /**
     * Resolves the current ChannelType, then returns the created page whose page key equals that
     * channel's id. It is null while that page has not been created.
     */
    public Fragment getCurrentFragment() {
        Fragment fragment = null;
        ChannelType channelType = getCurrentChannelType();
        if (channelType != null) {
            int count = getFragmentCount();
            String key = channelType.getId();
            for (int i = 0; i < count; i++) {
                CommonFragmentV2 item = pagerAdapter.fragmentsByPosition.valueAt(i);
                if (TextUtils.equals(key, item.getsPageKey())) {
                    fragment = item;
                    break;
                }
            }
        }
        return fragment;
    }

    /**
     * Returns the position of the first channel with this id, or -1. A null list throws inside the
     * try and also gives -1.
     */
    public int indexOfChannelType(String type) {
        int res = -1;
        try {
            int diyFragIndex = 0;
            LogUtil.d("WY", "type=" + type);
            List<ChannelType> cellTypes = getChannelTypes();
            for (ChannelType cellType : cellTypes) {
                String currentFragId = cellType.getId();
                if (currentFragId.equals(type)) {
                    res = diyFragIndex;
                    LogUtil.d("WY", "index:" + diyFragIndex);
                    break;
                }
                LogUtil.d("WY", "cellType.getId:" + cellType.getId());
                diyFragIndex++;
            }
        } catch (Exception ignored) {
        }
        return res;
    }

    /** The channel the recommend page's banner is playing, "" when none. */
    public String getPlayingChannelName() {
        RecommendFragment recommendFragment = getRecommendFragment();
        return recommendFragment == null ? "" : recommendFragment.getCurrentChannelId();
    }

    /**
     * Non-null only while the current page is a RecommendFragment. The tab-leave, refresh and
     * reload calls above rely on this.
     */
    public RecommendFragment getRecommendFragment() {
        if (getCurrentFragment() instanceof RecommendFragment) {
            return (RecommendFragment) getCurrentFragment();
        }
        return null;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshChannelCatMsgEvent refreshMsg) {
        RefreshChannelCatMsgEvent stickyEvent = EventBus.getDefault().removeStickyEvent(RefreshChannelCatMsgEvent.class);
        if (null != stickyEvent) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        // A successful category change sets the cache flag and refetches with refresh=true, which
        // also reattaches the pager adapter.
        if (refreshMsg != null && refreshMsg.success && pager != null) {
            PreferenceStore.getInstance().setBooleanFlag("key_refresh_cache_channel_group", true);
            fetchChannels(true);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshH5TabName channelEvent) {
        RefreshH5TabName stickyEvent = EventBus.getDefault().removeStickyEvent(RefreshH5TabName.class);
        if (null != stickyEvent) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        // Finds the tab titled with the current H5 page's title, the last match winning. Position
        // 0 and no match both skip the rename. The strip is rebuilt with the new title and stays
        // on that tab.
        String name = channelEvent.titleName;
        String key = getCurrentH5Key();
        int targetIndex = 0;
        for (int i = 0; i < tabTitles.size(); i++) {
            if (TextUtils.equals(key, tabTitles.get(i))) {
                targetIndex = i;
            }
        }
        if (targetIndex > 0) {
            tabTitles.set(targetIndex, name);
            tabsPager.setupTabs(pager, tabTitles.toArray(new String[tabTitles.size()]));
            tabsPager.setCurrentTab(targetIndex);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshLocationEvent2 event) {
        RefreshLocationEvent2 stickyEvent = EventBus.getDefault().getStickyEvent(RefreshLocationEvent2.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        // Falls back to "北京", so a location refresh always has a name to show.
        String cityName = LocationRepository.getInstance().getUserCityShortName("北京");
        updateLocationTab(cityName);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CitySelectEvent event) {
        CitySelectEvent stickyEvent = EventBus.getDefault().getStickyEvent(CitySelectEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        // Falls back to "", which updateLocationTab ignores, so a city selection without a stored
        // city changes nothing.
        String cityName = LocationRepository.getInstance().getUserCityShortName("");
        updateLocationTab(cityName);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginStateChangeEvent event) {
        LoginStateChangeEvent stickyEvent = EventBus.getDefault().getStickyEvent(LoginStateChangeEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        // A login change reloads the recommend page's adapter when that page is current.
        reloadRecommend();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AdRefreshFeedHome event) {
        if (event == null) {
            return;
        }
        AdRefreshFeedHome stickyEvent = EventBus.getDefault().getStickyEvent(AdRefreshFeedHome.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }

        try {
            // Walks positions 0 to getCount()-1 and refreshes feed ads on the created pages. The
            // recommend page's adapter is also notified, but only while this fragment is not
            // hidden.
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                CommonFragment fragment = pagerAdapter.fragmentsByPosition.get(i);
                if (fragment != null) {
                    fragment.refreshFeedAd();
                    if (fragment instanceof RecommendFragment) {
                        if (!isHidden()) {
                            ((RecommendFragment) fragment).notifyAdapterChanged();
                        }
                    }
                }
            }

        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TargetChannelCategoryTabEvent targetChannelEvent) {
        TargetChannelCategoryTabEvent stickyEvent = EventBus.getDefault().removeStickyEvent(TargetChannelCategoryTabEvent.class);
        if (null != stickyEvent) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        if (targetChannelEvent == null || pager == null) {
            return;
        }
        // A position inside the channel list is used directly. Otherwise, a non-empty type id is
        // resolved through the adapter's indexOfChannel.
        int pos = targetChannelEvent.pos;
        int count = getChannelTypes() == null ? 0 : getChannelTypes().size();
        if (pos >= 0 && pos < count) {
            pager.setCurrentItem(pos, false);
        } else if (!TextUtils.isEmpty(targetChannelEvent.getTypeId())) {
            if (pagerAdapter != null) {
                int index = pagerAdapter.indexOfChannel(targetChannelEvent.getTypeId());
                pager.setCurrentItem(index, false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowAndHideFilterEvent event) {
        if (event == null || getCurrentChannelType() == null) {
            return;
        }
        LogUtil.d(TAG, getCurrentChannelType().getId() + ",getChannelGroupId=" + event.getChannelGroupId());
        if (getCurrentChannelType().getId().equals(event.getChannelGroupId())) {
            mTvFilter.setVisibility(event.isShow() ? View.VISIBLE : View.GONE);
            mHistory.setVisibility(event.isShow() ? View.GONE : View.VISIBLE);
            if (event.isShow()) {
                ContentEventReporter.reportSelectBtnShow(getCurrentChannelType().chineseName);
            }
        }
    }

}
