/*
 * Loads one native express ad and shows it in a dialog over the home screen, which closes itself
 * after a set number of seconds. loadAd sends the request. The listener reports the response and
 * renders the first ad. onRenderSuccess shows the dialog only when the stored activity is a
 * HomeActivity that is on top, is not finishing and allows ads, and showAdDialog then schedules
 * the auto-close task on AdTimer. The close button, the timer, ad close, no ad, render failure and
 * a refused show all lead to release, which clears the shared instance so the next getInstance
 * builds a fresh manager.
 */
package com.ralredor.tvlive.utils.adutil;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.ui.activity.HomeActivity;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.adtimer.AdTimer;
import com.ralredor.tvlive.utils.adutil.report.AdEventReporter;
import com.ralredor.tvlive.utils.event_report.ExposureCounter;
import com.ralredor.tvlive.widget.NormalDialog;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;

public class DialogAdManager {

    /**
     * The shown dialog. It is set in showAdDialog and cleared by its dismiss listener, by the
     * timer task and by release.
     */
    private NormalDialog dialog;

    /**
     * Activity given at creation. onRenderSuccess reads it for the show decision, and it is
     * dropped as soon as the dialog is shown.
     */
    private Activity activity;

    /**
     * Seconds between showing the dialog and the timer task closing it.
     */
    private int autoCloseSeconds;

    private DialogAdManager(Activity activity, int autoCloseSeconds) {
        this.activity = activity;
        this.autoCloseSeconds = autoCloseSeconds;
    }

    /**
     * Shared manager; release sets it back to null.
     */
    private static DialogAdManager instance = null;

    private Map<String, Object> loadReportMap = null;
    /**
     * Show report for the current load. It is nulled once sent, so one load reports a show at most
     * once, by exposure or by render failure.
     */
    private Map<String, Object> exposureReportMap = null;
    private long loadStartTime = 0;
    private String adPosId = "";

    /**
     * Builds and shows the dialog that hosts adView. A null view, or a missing or finishing
     * activity, releases the manager instead.
     */
    private void showAdDialog(final NativeExpressADView adView) {
        if (adView == null) {
            release();
            return;
        }
        if(activity!=null&&!activity.isFinishing()){
            NormalDialog.Builder builder = new NormalDialog.Builder(activity);
            builder.setCallback(new NormalDialog.ButtonListener() {
                @Override
                public void bind(View view, NormalDialog dialog) {
                    // The close icon both dismisses and releases, and release also cancels the
                    // pending auto-close task.
                    view.findViewById(R.id.iv_close).setOnClickListener(v -> {
                        dialog.dismiss();
                        release();
                    });
                    FrameLayout frameLayout = view.findViewById(R.id.dialog_ad_view);
                    frameLayout.addView(adView);
                    AdUtil.bindDestroyOnDetach(frameLayout, adView, null);
                }

                @Override
                public void clickNegative(NormalDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void clickPositive(NormalDialog dialog) {
                    dialog.dismiss();
                }
            });
            dialog = builder.create(R.layout.layout_main_dialog_ad, true, true);
            // Dismissing by any route clears the dialog and activity references. The auto-close
            // task stays scheduled and calls release when it fires.
            dialog.setDismissListener(dialog -> {
                this.dialog = null;
                this.activity = null;
            });
            dialog.show();
            // The activity is only needed for the show decision, so the manager stops holding it
            // once the dialog is up.
            this.activity = null;
            scheduleAutoClose();
        }else {
            release();
        }
    }

    /**
     * Listener for the single ad request. It reports load and show events through the maps built
     * in loadAd.
     */
    private final NativeExpressAD.NativeExpressADListener adListener = new NativeExpressAD.NativeExpressADListener() {
        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            AdEventReporter.reportAdClick(adPosId);
        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            release();
        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            if (exposureReportMap != null) {
                exposureReportMap.put("adShowFailReason", "");
                AdEventReporter.reportAdShow(exposureReportMap);
                exposureReportMap = null;
            }
            release();
        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            if (exposureReportMap != null) {
                AdEventReporter.reportAdShow(exposureReportMap);
                exposureReportMap = null;
            }
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            // showAd stays false if any check throws, so a failed check releases the manager
            // instead of showing the ad.
            boolean showAd = false;
            try {
                // Only show on the home screen while it is in front and allows ads
                boolean isTopActivity = TextUtils.equals(DeviceInfoUtil.getTopActivityName(), activity.getClass().getName());
                if (activity != null && !activity.isFinishing() && isTopActivity && activity instanceof HomeActivity
                        && ((HomeActivity) activity).canShowAd()) {
                    showAd = true;
                }
            } catch (Exception ignore) {
            }
            if (showAd) {
                showAdDialog(nativeExpressADView);
                // Counted only when the dialog is actually shown.
                ExposureCounter.getInstance().incrementFirstCount();
            } else {
                release();
            }
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            try {
                if (list != null && !list.isEmpty()) {
                    if (loadReportMap != null) {
                        // adGetTime is the number of milliseconds since loadAd started the
                        // request.
                        loadReportMap.put("adGetTime", System.currentTimeMillis() - loadStartTime);
                        AdEventReporter.reportAdResponse(loadReportMap);
                    }
                    // Only the first view is used, because loadAD(1) asks for one ad.
                    NativeExpressADView nativeExpressADView = list.get(0);
                    // Rendering leads to onRenderSuccess or onRenderFail, where the show or
                    // release decision is made.
                    nativeExpressADView.render();
                } else {
                    if (loadReportMap != null) {
                        loadReportMap.put("adGetTime", System.currentTimeMillis() - loadStartTime);
                        loadReportMap.put("adGetStatus", "");
                        loadReportMap.put("adGetFailReason", "返回数据为空");
                        AdEventReporter.reportAdResponse(loadReportMap);
                    }
                    release();
                }
            } catch (Exception e) {
                // Any exception while reporting or rendering releases the manager.
                release();
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            if (loadReportMap != null) {
                loadReportMap.put("adGetTime", System.currentTimeMillis() - loadStartTime);
                loadReportMap.put("adGetStatus", "");
                loadReportMap.put("adGetFailReason", adError.getErrorMsg());
                AdEventReporter.reportAdResponse(loadReportMap);
            }
            release();
        }
    };

    /**
     * Auto-close task run by AdTimer at the time set in scheduleAutoClose. It dismisses the dialog
     * if it is still showing, then releases.
     */
    AdTimer.ScheduledTask dialogTaskListener = new AdTimer.ScheduledTask() {
        @Override
        public void call() {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = null;
            }
            release();
        }
    };

    /**
     * Returns the shared manager and creates it on the first call. While one exists, later calls
     * return it unchanged and ignore their arguments, until release clears it.
     */
    public static DialogAdManager getInstance(Activity activity, int autoCloseSeconds) {
        if (instance == null) {
            synchronized (DialogAdManager.class) {
                if (instance == null) {
                    instance = new DialogAdManager(activity, autoCloseSeconds);
                }
            }
        }
        return instance;
    }

    /**
     * Converts the seconds to milliseconds and adds them to the server clock, so a value of 5 at
     * server time T schedules the task for T + 5000.
     */
    private void scheduleAutoClose() {
        long currentServerTime = DateUtil.getCurrentServerTime();
        long time = currentServerTime + (autoCloseSeconds * 1000);
        AdTimer.getInstance().schedule(time, dialogTaskListener, false);
    }

    /**
     * Starts one request: it reports the request, records the start time and builds fresh response
     * and show maps. It then sizes the ad at the screen width less 72dp, with a 16:9 ratio.
     */
    public void loadAd() {
        AdEventReporter.reportAdGet(adPosId);
        loadStartTime = System.currentTimeMillis();
        loadReportMap = AdEventReporter.buildRequestParams(adPosId);
        exposureReportMap = AdEventReporter.buildShowParams(adPosId);
        int width = DisplayUtil.getScreenWidth(GlobalApplication.getAppInstance()) - DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 72.0F);
        // For a 1080px wide screen where 72dp is 216px, width is 864px and height is 864 * 9 / 16
        // = 486px; both are converted to dp for ADSize.
        int height = width * 9 / 16;
        int adWidth = DisplayUtil.pxToDp(GlobalApplication.getAppInstance(), width);
        int adHeight = DisplayUtil.pxToDp(GlobalApplication.getAppInstance(), height);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(GlobalApplication.getAppInstance(), new ADSize(adWidth, adHeight), adPosId, adListener);
        nativeExpressAD.loadAD(1);
    }

    /**
     * Cancels the auto-close task, dismisses the dialog if it is showing, drops the activity and
     * clears the shared instance. A second call finds nothing left to dismiss.
     */
    public void release() {
        AdTimer.getInstance().cancel(dialogTaskListener);
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        activity = null;
        // From here on, getInstance creates a new manager with the new arguments.
        instance = null;
    }
}
