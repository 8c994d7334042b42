/*
 * Static ad helpers shared by the ad views. One group attaches a detach listener that destroys GDT
 * and TT express ad views once their container leaves the window. Another decides whether ads may
 * show, from login state, VIP tag, a stored ad-close deadline compared with server time, and
 * install age. isAdClosed is also consulted by the banner and short-video code before they load
 * anything.
 */
package com.ralredor.tvlive.utils.adutil;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.qq.e.ads.nativ.NativeExpressADView;

public class AdUtil {

    /**
     * Registers a listener only when at least one ad view is given. On the first detach both views
     * are destroyed and the listener removes itself, so it runs once. If a destroy call throws,
     * the exception is printed, the removal is skipped, and the listener runs again on the next
     * detach.
     */
    public static void destroyOnDetach(FrameLayout adContainer, NativeExpressADView gdt, TTNativeExpressAd tt) {
        if (adContainer == null) {
            return;
        }
        if (gdt != null || tt != null) {
            adContainer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    try {
                        if (gdt != null) {
                            gdt.destroy();
                        }
                        if (tt != null) {
                            tt.destroy();
                        }
                        adContainer.removeOnAttachStateChangeListener(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Behaves the same as destroyOnDetach: it registers only if an ad is present, destroys both ad
     * views on the first detach, then removes its own listener.
     */
    public static void bindDestroyOnDetach(FrameLayout adContainer, NativeExpressADView gdt, TTNativeExpressAd tt) {
        if (adContainer == null) {
            return;
        }
        if (gdt != null || tt != null) {
            adContainer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    try {
                        if (gdt != null) {
                            gdt.destroy();
                        }
                        if (tt != null) {
                            tt.destroy();
                        }
                        adContainer.removeOnAttachStateChangeListener(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    // Replaces the listed position ids; any other id is returned unchanged.
    public static String sanitize(String position) {
        if (TextUtils.equals("", position) || TextUtils.equals("", position)) {
            return "";
        }
        if (TextUtils.equals("", position) || TextUtils.equals("", position)) {
            return "";
        }
        if (TextUtils.equals("", position) || TextUtils.equals("", position)) {
            return "";
        }
        if (TextUtils.equals(position, "") || TextUtils.equals(position, "")
                || TextUtils.equals(position, "")) {
            return "";
        }
        if (TextUtils.equals(position, "") || TextUtils.equals(position, "")
                || TextUtils.equals(position, "")) {
            return "";
        }
        if (TextUtils.equals(position, "") || TextUtils.equals(position, "")
                || TextUtils.equals(position, "")) {
            return "";
        }
        if (TextUtils.equals(position, "") || TextUtils.equals(position, "")) {
            return "";
        }
        if (TextUtils.equals(position, "") || TextUtils.equals(position, "")) {
            return "";
        }
        if (TextUtils.equals(position, "") || TextUtils.equals(position, "")) {
            return "";
        }
        if (TextUtils.equals(position, "") || TextUtils.equals(position, "")
                || TextUtils.equals(position, "")
                || TextUtils.equals(position, "")
                || TextUtils.equals(position, "")) {
            return "";
        }
        if (TextUtils.equals(position, "")
                || TextUtils.equals(position, "")
                || TextUtils.equals(position, "")
                || TextUtils.equals(position, "")) {
            return "";
        }
        if (TextUtils.equals(position, "")) {
            return "";
        }
        return TextUtils.equals(position, "") ? "" : position;
    }

    /**
     * 是否关闭广告
     *
     * @return true 关闭广告 false不关闭广告
     */
    public synchronized static boolean isAdClosed() {
        // Only logged-in users can have ads closed; guests always get false. The stored deadline
        // defaults to 0, which means ads were never closed.
        boolean isAdClosed = false;
        if (LoginUserManager.getInstance().isLoggedIn()) {
            long closeTime = PreferenceStore.getInstance().getLong("KEY_CLOSE_AD_OVER_TIME", 0L);
            long currentTimeMillis = DateUtil.getCurrentServerTime();
            // The comparison is strict: with a deadline of 1000 and server time 900, ads are
            // closed; at 1000 they show again.
            if (closeTime > 0 && currentTimeMillis < closeTime) {
                isAdClosed = true;
            }
        }
        return isAdClosed;
    }

    /**
     * The checks depend on login: logged-in users are blocked by the VIP tag or an active close
     * deadline, while guests are blocked only during their first day after install.
     */
    public static boolean shouldShowAd() {
        if (LoginUserManager.getInstance().isLoggedIn()) {
            if (LoginUserManager.getInstance().isVipUserTag()) {
                return false;
            }
            if (isAdClosed()) {
                return false;
            }
        } else {
            if (DeviceInfoUtil.isInstalledWithinOneDay()) {
                return false;
            }
        }
        return true;
    }

    /** Logs which ad network serves an ad place. */
    public static void logAdSource(String adPlace, String sourceName) {
        // For example, logAdSource("home", "TopOn") writes "home <- TopOn" under the AdSourceTag
        // tag.
        LogUtil.debug("AdSourceTag", adPlace + " <- " + sourceName);
    }

    public static void trackPlaceholder(String adPositionId, String placeholderId) {
    }

    public static void logPlaceholder(int adType, String placeholderId) {
    }
}
