/*
 * Adjusts a page's window and views for a transparent status bar that the page draws under.
 * isSupportTransparentStatusBar caches whether this mode applies (API 23+) in static state that
 * reset clears, and the other methods gate on it. transparentStatusBarIfNeed chooses between three
 * paths: hiding the system bars, making the status bar transparent through
 * clearFullScreenFlagAndHandleOPPO and then StatusBarCompat, or calling
 * AppUtils.switchScreenStyle. The fix methods then push a view's padding or top margin down by the
 * status bar height so its content is not covered.
 */
package com.tg.brick.utils.systemstatusbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.tg.brick.R;
import com.tg.brick.utils.AndroidUtils;
import com.tg.brick.utils.AppUIUtils;
import com.tg.brick.utils.AppUtils;
import com.tg.brick.utils.ColorUtils;
import com.tg.brick.utils.MultiWindowObserver;
import com.tg.brick.utils.TGBrickLog;

public class HomePageStatusBarHelper {
    public static final String TAG = "HomePageStatusBarHelper";

    public static final String NAVIGATION_BAR_COLOR = "#fafafa";
    public static final String MODEL_OPPO = "OPPO";

    /**
     * Cached result of isSupportTransparentStatusBar; null means it has not been computed yet,
     * which is the state reset restores.
     */
    public static Boolean sTransparentStatusBarSwitchOn;

    public static boolean sCurIsVipPage;
    @SuppressLint("UseSparseArrays")
    public static final SparseArray<Boolean> sColorMap = new SparseArray<>();

    public static boolean sCurIsVNUserCenterPage;

    public static int sPageType = -1;

    /**
     * Returns the shared static state to its initial values, so the next
     * isSupportTransparentStatusBar call reads the SDK level again.
     */
    public static void reset() {
        sTransparentStatusBarSwitchOn = null;
        sCurIsVipPage = false;
        sCurIsVNUserCenterPage = false;
        sPageType = -1;
        sColorMap.clear();
    }

    /**
     * 设置fragment中view的paddingTop为状态栏的高度
     *
     * @param view
     * @param fragment
     */
    public static void fixViewPaddingTopForTransparentStatusBarIfNeed(View view, Fragment fragment) {
        // Passes originPaddingTop 0 without force, so the padding only changes while it is still
        // 0. For example, a view with padding 0 and a 72px status bar gets 72, and a repeat call
        // sees 72 and leaves it alone.
        if (fragment != null) {
            fixViewPaddingTopForTransparentStatusBarIfNeed(view, 0, false);
        }
    }

    /**
     * @param view
     * @param newTopMargin
     * @return 是否处理成功
     */
    public static boolean fixViewTopMarginForTransparentStatusBarIfNeed(View view, int newTopMargin) {
        // The second argument is used as the expected current top margin, not as a target. The
        // margin grows by the status bar height only while it still equals that value.
        return fixViewTopMarginForTransparentStatusBarIfNeed(view, newTopMargin, false);
    }

    /**
     * Requires a view that already has layout params. They are written back only when the height
     * differs, so repeated calls with the same height request no new layout.
     */
    public static void handleHolderView(View holderView, int topVipViewHeight) {
        ViewGroup.LayoutParams layoutParams = holderView.getLayoutParams();
        if (layoutParams.height != topVipViewHeight) {
            layoutParams.height = topVipViewHeight;
            holderView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 处理TOP占位View的大小未状态栏默认高度
     *
     * @param fragment
     */
    public static void handleVipFragmentTopIfNeed(Fragment fragment) {
        // Sizes the fragment's fragment_vip_top_holder_view to the status bar height when
        // transparent mode applies, and to 0 otherwise. Returns quietly if the fragment has no
        // view yet or the view has no such holder.
        View view = fragment.getView();
        if (view == null) {
            return;
        }
        View holderView = view.findViewById(R.id.fragment_vip_top_holder_view);
        if (holderView == null) {
            return;
        }
        if (!isSupportTransparentStatusBar()) {
            handleHolderView(holderView, 0);
        } else {
            //全沉浸模式的占位View的高度调整为默认状态栏高度
            int topVipViewHeight = AppUIUtils.getStatusBarHeight();
            handleHolderView(holderView, topVipViewHeight);
        }
    }

    public static boolean isSupportTransparentStatusBar() {
        // Computed once and cached until reset; the result depends only on SDK_INT being at least
        // 23 (M).
        if (sTransparentStatusBarSwitchOn == null) {
            boolean api23 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
            sTransparentStatusBarSwitchOn = api23;
            TGBrickLog.d(TAG, "isSupportTransparentStatusBar: finalResult = " + sTransparentStatusBarSwitchOn);
        }
        return sTransparentStatusBarSwitchOn;
    }

    /**
     * @param activity
     */
    public static void transparentStatusBarIfNeed(Activity activity, boolean isVipMode, boolean isFullScreen) {
        transparentStatusBarIfNeed(activity, isVipMode, isFullScreen, false);
    }

    /**
     * @param activity
     * @param isVipMode
     * @param isFullScreen
     * @param isGray       是否是灰色背景
     */
    public static void transparentStatusBarIfNeed(Activity activity, boolean isVipMode, boolean isFullScreen, boolean isGray) {
        // A null or finishing activity, or a null window, is logged and skipped.
        if (activity == null || activity.isFinishing()) {
            TGBrickLog.d(TAG, "transparentStatusBar: activity or window is null");
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            TGBrickLog.d(TAG, "transparentStatusBar: activity or window is null");
            return;
        }
        // The transparent path needs both the VIP mode flag and API 23+. Every other case,
        // including VIP mode on older devices, goes to AppUtils.switchScreenStyle.
        if (isVipMode && isSupportTransparentStatusBar()) {
            transparentStatusBarInner(window, activity, isFullScreen);
        } else {
            AppUtils.switchScreenStyle(activity, isFullScreen, isGray);
            TGBrickLog.d(TAG, "activity instanceof HomeActivity is false " + activity);
        }
    }

    public static void transparentStatusBarInner(Window window, Activity activity, boolean isFullScreen) {
        // Multi-window mode overrides isFullScreen: a split-screen activity takes the transparent
        // branch instead of hiding the bars.
        boolean isInMultiWindowMode = MultiWindowObserver.isInMultiWindowMode(activity);
        if (!isInMultiWindowMode && isFullScreen) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AppUIUtils.hideSystemBars(activity);
            }
        } else {
            View decorView = window.getDecorView();
            if (decorView == null) {
                TGBrickLog.d(TAG, "transparentStatusBarInner: decorView is null");
                return;
            }

            TGBrickLog.d(TAG, "transparentStatusBarInner: isInMultiWindowMode = " + isInMultiWindowMode + "; isFullScreen = " + isFullScreen);

            // Order matters here. StatusBarCompat.setStatusBarColor returns early while
            // FLAG_FULLSCREEN is set, so the flag must be cleared first. Color 0 selects each
            // implementation's transparent handling, and true asks for a light status bar.
            clearFullScreenFlagAndHandleOPPO(window, activity);
            StatusBarCompat.setStatusBarColor(activity, 0, true);
        }
    }

    public static void clearFullScreenFlagAndHandleOPPO(Window window, Activity activity) {
        WindowManager.LayoutParams params = window.getAttributes();
        // Clears only the fullscreen bit in the existing attributes, keeps the other flags as they
        // are, and then writes the attributes back.
        params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setAttributes(window, params);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // isInMultiWindowMode exists only from API 24 (N), so older devices count as not being in
        // multi-window mode.
        boolean isinMultiWindowMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity
            .isInMultiWindowMode();
        // On OPPO models in multi-window mode, the navigation bar is given a fixed light color.
        // The match is made case-insensitively against Build.MODEL.
        if (Build.MODEL.toUpperCase().contains(MODEL_OPPO) && AndroidUtils.hasNougat() && isinMultiWindowMode) {
            window.setNavigationBarColor(ColorUtils.parseColor(NAVIGATION_BAR_COLOR));
        }
    }

    public static void setAttributes(Window window, WindowManager.LayoutParams params) {
        window.setAttributes(params);
    }

    /**
     * 设置fragment中view的paddingTop为状态栏的高度
     *
     * @param view
     * @param fragment
     * @param originPaddingTop
     * @param forceRefresh     强制刷新,会改变originPaddingTop的值
     */
    public static void fixViewPaddingTopForTransparentStatusBarIfNeed(View view, Fragment fragment, int originPaddingTop, boolean forceRefresh) {
        // Does nothing when fragment is null; otherwise the fragment serves only as that guard.
        if (fragment != null) {
            fixViewPaddingTopForTransparentStatusBarIfNeed(view, originPaddingTop, forceRefresh);
        }
    }

    public static void fixViewPaddingTopForTransparentStatusBarIfNeed(View view, int originPaddingTop, boolean forceRefresh) {
        // Without forceRefresh, the change applies only when the current padding equals
        // originPaddingTop, which keeps the offset from being added twice. With forceRefresh, the
        // padding is set to exactly originPaddingTop with no status bar height added, which lets a
        // caller restore or replace it.
        if (view == null || !isSupportTransparentStatusBar() || (!forceRefresh && view.getPaddingTop() != originPaddingTop)) {
            TGBrickLog.d(TAG, "fixViewForTransparentStatusBar: view is null");
            return;
        }
        //获取StatusBar高度
        int statusBarHeight = AppUIUtils.getStatusBarHeight();
        int orignPaddingTop = view.getPaddingTop();
        // Example: with origin 16, current padding 16 and a 72px status bar, the result is 88.
        // With forceRefresh and origin 100, the result is 100 whatever the current padding.
        int newPaddingTop = forceRefresh ? originPaddingTop : (orignPaddingTop + statusBarHeight);
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        int paddingBottom = view.getPaddingBottom();
        view.setPadding(paddingLeft, newPaddingTop, paddingRight, paddingBottom);
    }

    /**
     * 设置fragment中view的marginTop为状态栏的高度
     *
     * @param view
     * @param originMarginTop
     * @param forceRefresh    强制刷新,会改变originMarginTop的值
     * @return 是否处理成功
     */
    public static boolean fixViewTopMarginForTransparentStatusBarIfNeed(View view, int originMarginTop, boolean forceRefresh) {
        // This is the only path that returns false; a skipped update below still returns true.
        if (view == null || !isSupportTransparentStatusBar()) {
            TGBrickLog.d(TAG, "fixViewTopMarginForTransparentStatusBarIfNeed: view is null");
            return false;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Without forceRefresh, views whose layout params are not MarginLayoutParams, or whose top
        // margin differs from originMarginTop, are left untouched. With forceRefresh this check is
        // bypassed, so the params must be MarginLayoutParams for the casts below.
        if (!forceRefresh && (!(layoutParams instanceof ViewGroup.MarginLayoutParams) || ((ViewGroup.MarginLayoutParams) layoutParams).topMargin != originMarginTop)) {
            return true;
        }
        //获取StatusBar高度
        int statusBarHeight = AppUIUtils.getStatusBarHeight();
        int orignMarginTop = ((ViewGroup.MarginLayoutParams) layoutParams).topMargin;
        // Example: a margin of 0 with a 72px status bar becomes 72, and a repeat call expecting 0
        // then skips. forceRefresh with 24 sets exactly 24.
        int newMarginTop = forceRefresh ? originMarginTop : (orignMarginTop + statusBarHeight);
        ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = newMarginTop;
        view.setLayoutParams(layoutParams);
        return true;
    }


}
