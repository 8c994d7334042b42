/*
 * Drives the home tab's status bar and app bar appearance through ImmersionBar from a single
 * shared instance. init must run first: it stores the fragment, status bar view and app bar
 * weakly, and each method checks that the ones it uses are still present, returning early
 * otherwise. Scroll callbacks switch between dark and light status bar font and paint the header
 * color. Hiding and showing the fragment toggles a transparent bar and restores the font choice.
 * resetStatusBar returns the bar to its default style and background.
 */
package com.ralredor.tvlive.manager;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.ui.fragment.HomeTabFragment;
import com.ralredor.tvlive.ui.fragment.RecommendFragment;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.ref.WeakReference;

public class HomeFragmentStatusBarViewMgr {
    private static final String TAG = "HomeFragmentStatusBarViewMgr";
    /**
     * Weak references do not keep the fragment or views from being garbage collected, so any
     * getter here can return null at any time.
     */
    private WeakReference<HomeTabFragment> mFragmentRef;
    private WeakReference<View> mStatusBarViewRef;
    private WeakReference<AppBarLayout> mAppBarViewRef;
    /**
     * Holds the last color painted by applyHeaderColor, which is used to skip repeated calls with
     * the same value.
     */
    private String curStatusColor;
    private String mCCTVHeaderColor;
    private String mWSHeaderColor;
    // set while the fragment is hidden, so the status bar style is restored when it is shown again
    private boolean isPageTabChanged = false;

    private View getAppBarView() {
        return mAppBarViewRef != null ? mAppBarViewRef.get() : null;
    }

    private HomeTabFragment getFragment() {
        return mFragmentRef != null ? mFragmentRef.get() : null;
    }

    private View getStatusBarView() {
        return mStatusBarViewRef != null ? mStatusBarViewRef.get() : null;
    }

    private static final class SingletonHolder {
        private static final HomeFragmentStatusBarViewMgr sInstance = new HomeFragmentStatusBarViewMgr();
    }

    public static HomeFragmentStatusBarViewMgr getInstance() {
        return SingletonHolder.sInstance;
    }

    private HomeFragmentStatusBarViewMgr() {
    }

    /**
     * Until this runs, all references are null and every other method returns early without
     * effect.
     */
    public void init(HomeTabFragment fragment, View statusBarView, AppBarLayout appBarLayout) {
        mFragmentRef = new WeakReference<>(fragment);
        mStatusBarViewRef = new WeakReference<>(statusBarView);
        mAppBarViewRef = new WeakReference<>(appBarLayout);
        curStatusColor = null;
    }

    /**
     * curStatusColor is kept here and cleared by init, so after a new init the header color is
     * applied again by applyHeaderColor.
     */
    public void clear() {
        if (mFragmentRef != null) {
            mFragmentRef.clear();
        }
        if (mStatusBarViewRef != null) {
            mStatusBarViewRef.clear();
        }
        mCCTVHeaderColor = null;
        mWSHeaderColor = null;
    }

    @SuppressLint("ObsoleteSdkInt")
    public void initStatusBar() {
        if (getFragment() == null) {
            return;
        }
        if (getStatusBarView() != null) {
            ImmersionBar.with(getFragment()).statusBarView(getStatusBarView())
                    .statusBarDarkFont(false).navigationBarEnable(false)
                    .init();
        }
        // setOutlineProvider exists from API 21. A null outline removes the app bar's elevation
        // shadow, and top padding equal to the status bar height keeps its content below the
        // status bar.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && getAppBarView() != null) {
            getAppBarView().setOutlineProvider(null);
            getAppBarView().setPadding(0, ImmersionBar.getStatusBarHeight(getFragment()), 0, 0);
        }
    }

    public void onHiddenChanged(boolean hidden) {
        if (getFragment() == null || getStatusBarView() == null) {
            return;
        }
        // When hidden, the bar goes transparent and the flag is set. When shown, the style is
        // restored only if a hide came first, so a show without a prior hide changes nothing.
        if (hidden) {
            ImmersionBar.with(getFragment()).statusBarView(getStatusBarView())
                    .transparentStatusBar().init();
            isPageTabChanged = true;
        } else if (isPageTabChanged) {
            isPageTabChanged = false;
            RecommendFragment fragment = getFragment().getRecommendFragment();
            boolean isScroll = false;
            // Dark font is chosen only if the device supports it and the recommend fragment
            // reports scrolling past its banner. Otherwise the font stays light.
            if (ImmersionBar.isSupportStatusBarDarkFont() && fragment != null) {
                isScroll = fragment.isScrolledPastBanner();
            }
            ImmersionBar.with(getFragment()).statusBarView(getStatusBarView())
                    .statusBarDarkFont(isScroll)
                    .navigationBarEnable(false).init();
        }
    }

    public void onScrollChangeStatusBarColor(boolean isScroll, String headerColor) {
        if (getFragment() == null || getStatusBarView() == null) {
            return;
        }
        // 判断状态栏颜色是否需要变化
        if (isScroll) {
            // Scrolled means dark font, with 0.2f passed as ImmersionBar's alpha argument. Not
            // scrolled means light font.
            ImmersionBar.with(getFragment())
                    .statusBarView(getStatusBarView())
                    .statusBarDarkFont(true, 0.2f)
                    .navigationBarEnable(false)
                    .init();
        } else {
            ImmersionBar.with(getFragment())
                    .statusBarView(getStatusBarView())
                    .statusBarDarkFont(false)
                    .navigationBarEnable(false)
                    .init();
        }

        // 设置自定义状态栏颜背景色
        applyHeaderColor(headerColor);
    }

    public void applyHeaderColor(String headerColor) {
        // Skips the call if the fragment is gone, the string fails DeviceInfoUtil.isHexColor, or
        // it equals the color already applied. For example, a second call with "#FF0000" returns
        // at once.
        if (getFragment() == null || !DeviceInfoUtil.isHexColor(headerColor) || TextUtils.equals(curStatusColor, headerColor)) {
            return;
        }
        // The color is stored before painting and is recorded even if both views have been
        // collected, so a repeat of the same color stays skipped.
        curStatusColor = headerColor;
        int color = Color.parseColor(headerColor);
        if (getStatusBarView() != null) {
            getStatusBarView().setBackgroundColor(color);
        }
        if (getAppBarView() != null) {
            getAppBarView().setBackgroundColor(color);
        }
        LogUtil.d(TAG, "setBackgroundColor=" + headerColor);
    }

    public void resetStatusBar() {
        if (getFragment() == null || getStatusBarView() == null) {
            return;
        }
        ImmersionBar.with(getFragment()).reset();
        // Clearing the remembered color makes the next applyHeaderColor repaint even if it repeats
        // the color used before the reset.
        curStatusColor = null;
        ImmersionBar.with(getFragment()).statusBarView(getStatusBarView())
                .init();
        // The drawable is loaded asynchronously by its numeric resource id. The callback re-reads
        // the weak reference because the view may be gone by the time the load finishes.
        Glide.with(GlobalApplication.getAppInstance()).load(2131231079).into(new SimpleTarget<Drawable>() {

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (getStatusBarView() != null) {
                    getStatusBarView().setBackground(resource);
                }
            }


        });
    }

    public String getCCTVHeaderColor() {
        return mCCTVHeaderColor;
    }

    public String getWSHeaderColor() {
        return mWSHeaderColor;
    }

    public void hideStatusBarView() {
        // Passes whatever the weak reference holds, which is null once the view is collected or
        // cleared.
        ViewUtils.hideViews(getStatusBarView());
    }

    public void showStatusBarView() {
        ViewUtils.showViews(getStatusBarView());
    }

}
