/*
 * Decides whether to show a full-screen reward image dialog and, if so, builds and shows it.
 * checkAndShow first calls shouldShow, which loads config from CopyWritingManager and today's show
 * count from PreferenceStore and returns true when the dialog must be skipped. Otherwise an RxJava
 * Observable, composed with RxSchedulers.ioToMain, works out eligibility: the scan flag when
 * logged out, or a welfare-task request when logged in. On true, showDialog builds the OxDialog,
 * the image is sized and loaded, and showRunnable shows the dialog 100 ms later, then saves the
 * incremented count and the date. The callback receives false when the dialog is skipped or on
 * error, and otherwise the eligibility result.
 */
package com.ralredor.tvlive.widget;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.entity.SwitchNewlyRewardConfig;
import com.ralredor.tvlive.entity.event.NewlyRewardEvent;
import com.ralredor.tvlive.entity.resp.TaskResponse;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.activity.HomeActivity;
import com.ralredor.tvlive.ui.dialog.WatchTaskDialogHelper;
import com.ralredor.tvlive.utils.AnalyticsUtils;
import com.ralredor.tvlive.utils.AppFlags2;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.AppCacheUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.Utils;
import com.ralredor.tvlive.utils.event_report.TeaReporter;
import com.ralredor.tvlive.widget.dialog.DialogClickListener;
import com.ralredor.tvlive.widget.dialog.OxDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class NewlyRewardDialog {

    private FragmentActivity activity;

    private OxDialog dialog;
    /**
     * Set by showDialog; sized and loaded in onNext after showDialog has run.
     */
    private DsjImageView imageView;

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Taken from the config's pic_url; preloadImage caches it and onNext loads it into imageView.
     */
    private String picUrl = "";

    private SwitchNewlyRewardConfig config = null;
    /**
     * Set true when showDialog finds no view or a closed config; later shouldShow calls then skip
     * the dialog.
     */
    private boolean closedFlag = false;

    /**
     * The date suffix gives each server day its own count key, so the count restarts on a new day.
     * This assignment replaces the field's initial value, because field initializers run before
     * the constructor body.
     */
    public NewlyRewardDialog(FragmentActivity activity) {
        this.activity = activity;
        showCountKey = String.format("CURRENT_SHOW_REWWARD_INVITE_%s", DateUtil.getServerDate());
    }

    /**
     * With both defaults at 1, shouldShow skips once showCount reaches 2, so only one show is
     * allowed until config raises maxShow.
     */
    private int showCount = 1;
    private int maxShow = 1;

    private String logTag = "NewlyRewardDiag:";

    private String showCountKey = "CURRENT_SHOW_REWWARD_INVITE";
    private String showDateKey = "CURRENT_SHOW_REWWARD_INVITE_DATE";

    /**
     * Steps run in order inside one try, so a failure stops the rest. A non-numeric max_show
     * leaves maxShow and showCount unchanged, and a null parse result throws at pic_url. Errors
     * are only logged.
     */
    private void loadConfig() {
        try {
            String config = CopyWritingManager.getInstance().getActionString("invite_newly_reward", false);
            this.config = GsonUtil.getInstance().fromJson(config,
                    SwitchNewlyRewardConfig.class);
            picUrl = this.config.pic_url;
            maxShow = Integer.parseInt(this.config.max_show.trim());
            showCount = PreferenceStore.getInstance().getInt(showCountKey, 1);
        } catch (Exception ex) {
            LogUtil.logThrowable(ex);
        }
    }

    /**
     * The dialog is only built here, full-size and not cancelable by back or outside touch;
     * showRunnable shows it. With no view, no config or a config that is not open, it sets
     * closedFlag and returns. Exceptions are dropped.
     */
    public void showDialog() {

        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            View view = inflater.inflate(R.layout.dialog_newly_reward, null);
            if (view == null || config == null || !config.isOpenShow()) {
                closedFlag = true;
                return;
            } else {
                closedFlag = false;
                preloadImage();
            }


            imageView = (DsjImageView) view.findViewById(R.id.imageview_newly_result);

            OxDialog.Builder builder = new OxDialog.Builder(activity);
            builder.setContentView(view);
            builder.setWidthRatio(1.0f);
            builder.setHeightRatio(1.0f);
            builder.setCanceledOnTouchOutside(false);
            builder.setCancelable(false);
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    LogUtil.log(logTag, "onDismiss----");
                    // Every dismissal re-enables the task manager's chain. The back-close event is
                    // logged only while rateEnabled is still true; the two click branches clear
                    // it.
                    GlobalApplication.getInstance().getTaskManager().setChainEnabled(true);
                    if (rateEnabled)
                        AnalyticsUtils.onEventWithParam("newly_rate", "newly_rate", "关闭_back");
                }
            });
            builder.setCancelable(false);
            builder.setOnViewClickListener(new DialogClickListener() {
                @Override
                public void click(View view, OxDialog dialog) {
                    // The dialog is dismissed before the clicked id is checked, so either
                    // clickable view closes it.
                    dialog.dismissAllowingStateLoss();
                    switch (view.getId()) {
                        case R.id.imageview_newly_result:
                            rateEnabled = false;
                            AnalyticsUtils.onEventWithParam("newly_rate", "newly_rate","点击");
                            Intent intent = new Intent();
                            intent.putExtra("KEY_TO_TAB", 2);
                            intent.setAction("ACTION_MAIN_LOGIN");
                            // Logged out: a broadcast with tab 2 and sign_type 36 is sent. Logged
                            // in on HomeActivity: a NewlyRewardEvent is posted, the chain is
                            // re-enabled and tab 2 is selected. Logged in on any other Activity,
                            // only the report below runs.
                            if (!LoginUserManager.getInstance().isLoggedIn()) {
                                intent.putExtra("sign_type", 36);
                                Utils.sendBroadcast(intent);
                            } else if (activity instanceof HomeActivity) {
                                EventBus.getDefault().post(new NewlyRewardEvent());
                                GlobalApplication.getInstance().getTaskManager().setChainEnabled(true);
                                ((HomeActivity) activity).switchTab(2);
                            }

                            try {
                                TeaReporter report = new TeaReporter("Home_Click");
                                report.addParam("type", "9元红包");
                                report.send();

                            } catch (Throwable throwable) {
                                LogUtil.logThrowable(throwable);
                            }


                            break;
                        case R.id.imageview_close:
                            rateEnabled = false;
                            AnalyticsUtils.onEventWithParam("newly_rate", "newly_rate", "关闭");
                            break;
                    }
                }
            });
            // Only these two ids reach the click handler, matching the two cases in its switch.
            builder.addClickViewIds(R.id.imageview_newly_result, R.id.imageview_close);
            dialog = builder.build();

        } catch (Exception ex) {

        }
    }

    /**
     * Reads the app start count, which defaults to 1 when unset; one start or fewer counts as a
     * first launch.
     */
    public boolean isFirstLaunch() {
        return (PreferenceStore.getInstance().getInt("KEY_COUNT_START_APP", 1) <= 1);
    }

    /**
     * Returns true when the dialog must be skipped: on first launch, when the config is loaded but
     * not open, when the reward was already received, when closedFlag is set, or when showCount
     * exceeds maxShow (with maxShow 2, a count of 3 skips). The config is reloaded on every call.
     */
    public boolean shouldShow() {
        loadConfig();

        if (isFirstLaunch())
            return true;

        if (config != null && !config.isOpenShow())
            return true;

        boolean haveGetReward = PreferenceStore.getInstance().getBooleanOr("USER_IS_NEWLY_REWARD", false);

        LogUtil.log(logTag, "isCloseShow:" + closedFlag + " currentShowCount:" + showCount + "MAX_SHOW:" + maxShow + "haveGetReward:" + haveGetReward);

        return haveGetReward || closedFlag || showCount > maxShow;
    }


    /**
     * Does nothing for an empty URL; otherwise AppCacheUtil caches the image ahead of display.
     */
    public void preloadImage() {

        if (!TextUtils.isEmpty(picUrl)) {
            AppCacheUtil.downloadBackgroundToCache(GlobalApplication.getAppInstance(), picUrl);
        }

    }


    public interface ResultCallback2 {
        void onResult(boolean show);
    }

    /**
     * Shows nothing while WatchTaskDialogHelper reports the watch-task dialog enabled and
     * AppFlags2.ready is set. After a show it sets AppFlags2.enabled, raises the count (a stored 1
     * becomes 2) under today's key, and saves the date.
     */
    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            if (dialog != null) {
                if (WatchTaskDialogHelper.isWatchTaskEnabled() && AppFlags2.ready) {
                    return;
                }
                dialog.show();
                AppFlags2.enabled = true;
                ++showCount;
                PreferenceStore.getInstance().setIntFlag(showCountKey, showCount);
                PreferenceStore.getInstance().putString(showDateKey, DateUtil.getServerDate());

                try {
                    TeaReporter report = new TeaReporter("Home_page_display");
                    report.addParam("type", "9元红包");
                    report.send();

                } catch (Throwable throwable) {
                    LogUtil.logThrowable(throwable);
                }
            }
        }
    };

    /**
     * Cleared by either click so onDismiss logs the back-close event only for other dismissals.
     */
    private boolean rateEnabled = true;

    /**
     * A null callback ends the call with no work and no request.
     */
    public void checkAndShow(ResultCallback2 callback) {

        if (callback == null)
            return;

        if (shouldShow()) {
            // The last show date is compared with today, but both branches report false.
            String mLast = PreferenceStore.getInstance().getStringOr(showDateKey, "-");
            String mToday = DateUtil.getServerDate();
            if (mLast.equals(mToday))
                callback.onResult(false);
            else
                callback.onResult(false);
            return;
        }

        Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                // Logged out, eligibility is DeviceInfoUtil.hasScanned.
                if (!LoginUserManager.getInstance().isLoggedIn()) {
                    boolean haveScaned = DeviceInfoUtil.hasScanned();
                    emitter.onNext(haveScaned);
                } else {
                    try {
                        // Logged in, a synchronous GET for code new_redpack decides eligibility:
                        // true only when errCode is 0 and the first task's done status is 3. Any
                        // exception, such as a network failure, bad JSON or an empty list, emits
                        // false.
                        HttpUrl httpUrl = HttpUrl.parse(ApiUrls.getUrl("/api/task/getWelfareTasks")).newBuilder()
                                .addQueryParameter("code", "new_redpack")
                                .build();
                        String onlineInfoString = HttpClientHelper.executeSync(new Request.Builder()
                                .get().url(httpUrl).build()).body().string();

                        TaskResponse response = GsonUtil.getInstance().fromJson(onlineInfoString, TaskResponse.class);

                        if (response.errCode == 0 && response.getData().get(0).getDoneStatus() == 3) {
                            emitter.onNext(true);
                        } else {
                            emitter.onNext(false);
                        }

                    } catch (Exception ex) {
                        emitter.onNext(false);
                    }
                }
                // Exactly one value is emitted before completion, so onNext runs once per check.
                emitter.onComplete();
            }
        }).compose(RxSchedulers.<Boolean>ioToMain()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Boolean result) {
                // The image gets three quarters of the screen width and height, and the height is
                // capped at width * 62 / 53 when that is smaller and positive. For 1080 by 2340:
                // width 810, height 1755, cap 50220 / 53 = 947, so the height becomes 947.
                if (result) {
                    showDialog();
                    try {
                        int screenWidth = DisplayUtil.getScreenWidth(GlobalApplication.getAppInstance());
                        int screenHeight = DisplayUtil.getScreenHeight(GlobalApplication.getAppInstance());
                        int imageWidth = screenWidth / 4 * 3;
                        int imageHeight = screenHeight / 4 * 3;
                        int ruleWidth = imageWidth * 62 / 53;
                        if (ruleWidth < imageHeight && ruleWidth > 0) {
                            imageHeight = ruleWidth;
                        }
                        imageView.setImageHeight(imageHeight);
                        imageView.setImageWidth(imageWidth);

                        // The dialog is scheduled only when loadImage returns non-null. Removing
                        // pending callbacks first keeps repeated checks from queueing a second
                        // show.
                        if (imageView.loadImage(picUrl, 0) != null) {
                            AnalyticsUtils.onEventWithParam("newly_rate", "newly_rate", "展示");
                            handler.removeCallbacks(showRunnable);
                            handler.postDelayed(showRunnable, 100);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }


                // The callback receives the eligibility result whether or not the image loaded and
                // the dialog was scheduled.
                callback.onResult(result);
            }

            @Override
            public void onError(Throwable throwable) {
                // Any error in the chain, including one thrown in subscribe, is reported as false.
                callback.onResult(false);
            }

            @Override
            public void onComplete() {
            }
        });

    }


}
