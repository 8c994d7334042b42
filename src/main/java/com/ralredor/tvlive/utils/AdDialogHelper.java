/*
 * Shows the home-screen pop-up ad queue and the reward hint dialog, and claims a reward through
 * the API. showHomeAds fetches the ads, checks that the activity is alive, in portrait and on the
 * live tab, then copies them into a mutable list that showAdQueue shows one at a time. Each
 * dialog's click, show and dismiss handlers remove its ad from that shared list, record the show,
 * report events and manage an optional audio track. The static fields hold the open dialog, a
 * pending flag and the login listener and callback of the last clicked ad. requestVipReward calls
 * the API and, on success, opens the hint dialog through showVipHintDialog.
 */
package com.ralredor.tvlive.utils;

import com.tg.brick.utils.HandlerUtils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.api.ApiService;
import com.ralredor.tvlive.base.BaseCallback;
import com.ralredor.tvlive.entity.new_ad.AdJumpValue;
import com.ralredor.tvlive.entity.new_ad.DsjAdBean;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.manager.DsjAdManager;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.ui.activity.HomeActivity;
import com.ralredor.tvlive.ui.fragment.HomeFragment;
import com.ralredor.tvlive.utils.event_report.TvInstallReporter;
import com.ralredor.tvlive.utils.event_report.MiscEventReporter;
import com.ralredor.tvlive.widget.dialog.OxDialog;
import com.ralredor.tvlive.net.HttpCallback;
import com.ralredor.tvlive.net.HttpRequestHelper;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.welrazo.lib_http.base.BaseResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Holds only static state, so everything here is shared by every caller and all queues.
 */
public class AdDialogHelper {

    static String TAG = "VipHintDialogHelper";

    private static OxDialog currentDialog;
    /**
     * Set to true when ads arrive while the home fragment is off its live tab, so the queue is not
     * shown then.
     */
    public static boolean homeAdPending;

    public static OxDialog getCurrentDialog() {
        return currentDialog;
    }


    /**
     * Only one login listener is kept; a new ad click unregisters the previous one before
     * registering its own.
     */
    private static DsjLoginMgr.OnLoginListener loginListener;
    /**
     * Replaced on every image click, so it always refers to the ad clicked last.
     */
    private static BaseCallback loginCallback;

    /**
     * The ads are fetched asynchronously, and every check runs in the callback because the
     * activity may have changed by the time they arrive.
     */
    public static void showHomeAds(final FragmentActivity activity, final boolean checkOverlayPermission) {
        DsjAdManager adManager = DsjAdManager.getInstance();
        // home pop-up ad type
        int type = 5;
        adManager.getAdByType(type, new BaseCallback<DsjAdBean[]>() {
            @Override
            public void call(final DsjAdBean[] adBeans) {
                if (activity instanceof Activity &&
                        (activity.isDestroyed() || activity.isFinishing())) {
                    return;
                }

                // Landscape skips the whole batch; nothing is queued for later.
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    return;
                }

                // Only a HomeActivity whose home fragment exists and is off the live tab sets the
                // pending flag; other activities go straight to the queue.
                if (activity instanceof HomeActivity) {
                    HomeFragment homeFragment = ((HomeActivity) activity).getHomeFragment();
                    if (homeFragment != null && !homeFragment.isLiveTabSelected()) {
                        homeAdPending = true;
                        return;
                    }
                }

                // A null result is checked inside the posted task, so a null array ends the flow
                // quietly.
                HandlerUtils.post(() -> {
                    if (adBeans == null) {
                        return;
                    }
                    List<DsjAdBean> ads = new ArrayList<>();
                    // Copied into an ArrayList because the queue removes entries as they are
                    // shown, which a fixed-size array cannot do.
                    Collections.addAll(ads, adBeans);
                    showAdQueue(activity, ads);
                });
            }
        });
    }

    /**
     * Sizes the image from the screen width with a fixed 561:680 aspect; a 1080-pixel screen gives
     * popWidth 950 and, by integer division, height 680*950/561 = 1151.
     */
    public static void showVipHintDialog(FragmentActivity activity, AdJumpValue jumpValue) {
        final int popWidth = (int) (DisplayUtil.getScreenWidth() * 0.88f);
        final int height = 680 * popWidth / 561;
        new OxDialog.Builder(activity)
                .setTag("showVipHintDialogOnGetVipCase")
                .setLayoutId(R.layout.common_dialog)
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setDimAmount(0.6f)
                .setWidthPercent(1)
                .setHeightRatio(1)
                .setViewBinder(holder -> {
                    ImageView view = (ImageView) holder.getView(R.id.icon_image);
                    ImageLoader2 imageLoader = ImageLoader2.getInstance();
                    ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
                    builder.setUrl(jumpValue.getPicUrl());
                    builder.setSize(popWidth, height);
                    builder.setCacheEnabled(true);
                    builder.setTransformEnabled(true);
                    builder.setRequestListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // A failed image load clicks the close button, so a broken picture
                            // never leaves an empty dialog open.
                            holder.getView(R.id.btn_close).callOnClick();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    });
                    imageLoader.loadImage(view, builder.build());
                })
                .addOnClickIds(R.id.btn_close, R.id.icon_image)
                .setOnViewClickListener((view, dialog) -> {
                    // Both the close button and the image only dismiss; the image click opens
                    // nothing here.
                    dialog.dismissAllowingStateLoss();
                })
                .setOnShowListener(dialog -> {
                })
                .setOnDismissListener(dialog -> {
                })
                .create().show();
    }


    /**
     * Recursive: each skipped entry is removed from the head and the method calls itself again, so
     * the list shrinks until a showable ad is found or the list is empty.
     */
    private static void showAdQueue(final FragmentActivity activity, final List<DsjAdBean> ads) {
        // While AppFlags.isEnabled is true no ad is shown and the list is left as it is.
        if (AppFlags.isEnabled) {
            return;
        }
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        if (ads == null || ads.size() == 0){
            return;
        }

        final DsjAdBean adBean = ads.get(0);
        if (adBean == null) {
            // A null head is removed so the recursion moves to the next entry instead of looping
            // on it.
            ads.remove(adBean);
            showAdQueue(activity, ads);
            return;
        }
        // A showTimes of 0 means no limit; with showTimes 3 and showedCount 3 the ad is dropped
        // and the next one is tried.
        if(adBean.getShowTimes() != 0 && adBean.getShowedCount() >= adBean.getShowTimes()){
            LogUtil.log(TAG, "show count is enough!");
            ads.remove(adBean);
            showAdQueue(activity, ads);
            return;
        }

        String adSource;
        // Only jump type 1 with a non-empty H5 URL reads the source from that URL's "source" query
        // parameter; every other case uses a fixed label. If the URL has no such parameter,
        // adSource becomes null.
        if (adBean.getJumpType() != 1 || TextUtils.isEmpty(adBean.getJumpValue().getH5Url())) {
            adSource = "未知";
        } else {
            HashMap<String, String> params = new HashMap<>();
            TextHelper.splitUrlParams(params, adBean.getJumpValue().getH5Url());
            adSource = params.get("source");
        }

        // The player is created even when there is no audio URL, because the dismiss handler
        // releases it in every case.
        final MediaPlayer player = new MediaPlayer();
        // [0] is set once the player is prepared, [1] once the dialog is shown.
        final boolean[] audioState = new boolean[2];

        if (!TextUtils.isEmpty(adBean.getAudioUrl())) {
            try {
                player.setDataSource(adBean.getAudioUrl());
                player.setOnPreparedListener(mp -> {
                    audioState[0] = true;
                    if (audioState[1]) {
                        mp.start();
                    }
                });
                player.prepareAsync();
            } catch (Exception ex) {
                // A failed audio setup is reported with status "2", and the dialog is still shown
                // without sound.
                MiscEventReporter.reportAdHomePopupShow(adBean.getTitle(), adBean.getJumpType(), "2", adSource);
                LogUtil.i(ex);
            }
        }

        float widthPercent = 1.0f;
        // Uses the shorter screen side, so the width is the portrait width whatever the
        // orientation.
        final int width = (int) (Math.min(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight()) * widthPercent);
        // Keeps the ad's own aspect ratio; on a 1080-wide screen an ad 600 wide and 800 high gets
        // height 1080*800/600 = 1440.
        final int height = (int) (width * adBean.getHeight() / adBean.getWidth());
        final String finalAdSource = adSource;
        OxDialog.Builder builder = new OxDialog.Builder(activity)
                .setTag("HomeBigDialog" + adBean.getId())
                .setLayoutId(R.layout.common_dialog)
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setDimAmount(0.6f)
                .setWidthPercent(1)
                .setHeightRatio(1)
                .setViewBinder(holder -> {
                    ImageView view = (ImageView) holder.getView(R.id.icon_image);
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    ImageLoader2 imageLoader = ImageLoader2.getInstance();
                    ImageOptions.ImageOptionsBuilder builder1 = new ImageOptions.ImageOptionsBuilder();
                    builder1.setUrl(adBean.getPicUrl());
                    builder1.setSize(width, height);
                    builder1.setTransformEnabled(true);
                    builder1.setCacheEnabled(true);
                    builder1.setRequestListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Status "0" marks an image that failed to load; the close click that
                            // follows also reports the close event.
                            MiscEventReporter.reportAdHomePopupShow(adBean.getTitle(), adBean.getJumpType(), "0", finalAdSource);
                            holder.getView(R.id.btn_close).callOnClick();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    });
                    imageLoader.loadImage(view, builder1.build());
                })
                .addOnClickIds(R.id.btn_close, R.id.icon_image)
                .setOnViewClickListener((view, dialog) -> {
                    // Close removes the ad but does not show the next one; only the jump-type-7
                    // path in loginCallback continues the queue.
                    switch (view.getId()) {
                        case R.id.btn_close:
                            MiscEventReporter.reportTypedEvent("ad_home_popup_close", adBean.getTitle(), adBean.getJumpType(), finalAdSource);
                            dialog.dismissAllowingStateLoss();
                            ads.remove(adBean);
                            break;
                        case R.id.icon_image:
                            MiscEventReporter.reportAdHomePopupClick(adBean.getTitle(), adBean.getJumpType(), finalAdSource);
                            dialog.dismissAllowingStateLoss();
                            // adJump receives this callback; jump type 7 always advances the
                            // queue, while jump type 1 only removes the ad when the flag is true
                            // and never shows the next one.
                            loginCallback = (BaseCallback<Boolean>) mIsJumped -> {
                                if (adBean.getJumpType() == 7) {
                                    dialog.dismissAllowingStateLoss();
                                    ads.remove(adBean);
                                    showAdQueue(activity, ads);
                                } else if (adBean.getJumpType() == 1 && mIsJumped) {
                                    dialog.dismissAllowingStateLoss();
                                    ads.remove(adBean);
                                }
                            };
                            // An ad that requires login with no user logged in defers the jump
                            // until login succeeds; a failed login leaves the ad in the list with
                            // nothing opened.
                            if (adBean.isCheckLogin() == 1 && !LoginUserManager.getInstance().isLogin()) {
                                if (loginListener != null) {
                                    DsjLoginMgr.getInstance().unregisterLoginListener(loginListener);
                                    loginListener = null;
                                }
                                loginListener = new DsjLoginMgr.OnLoginListener() {
                                    @Override
                                    public void onLoginSuccess(int type) {
                                        IntentHelper.adJump(activity, adBean.getJumpType(), adBean.getJumpValue(), adBean.getId(), loginCallback);
                                        // Clears only the static reference; the listener object
                                        // itself is not unregistered here.
                                        loginListener = null;
                                    }

                                    @Override
                                    public void onLoginFailure(Throwable throwable) {

                                    }
                                };
                                DsjLoginMgr.getInstance().registerLoginListener(loginListener);
                                LoginUserManager.getInstance().loginWithWechat(GlobalApplication.appContext, 0);
                            } else {
                                IntentHelper.adJump(activity, adBean.getJumpType(), adBean.getJumpValue(), adBean.getId(), loginCallback);
                            }
                            break;
                    }
                })
                .setOnShowListener(dialog -> {
                    DsjAdManager adManager = DsjAdManager.getInstance();
                    //保存广告信息
                    int adType = 5;
                    // The show is recorded under the same ad type used to fetch the ads, which is
                    // presumably where showedCount comes from for the limit check.
                    adManager.saveAdRecord(adType, adBean.getId());
                    if (!TextUtils.isEmpty(adBean.getAudioUrl())) {
                        try {
                            // Marks the dialog as shown before checking readiness, so a player
                            // that prepares afterward starts playback from its own listener.
                            audioState[1] = true;
                            if (audioState[0]) {
                                player.start();
                            }
                        } catch (Exception ex) {
                            LogUtil.i(ex);
                        }
                    }

                    // Status "1" marks a successful show, reported even when the audio failed.
                    MiscEventReporter.reportAdHomePopupShow(adBean.getTitle(), adBean.getJumpType(), "1", finalAdSource);

                })
                .setOnDismissListener(dialog -> {
                    // Cleared on every dismiss, matching the true set just after show.
                    AppFlags.isReady = false;
                    try {
                        try {
                            if (!TextUtils.isEmpty(adBean.getAudioUrl())) {
                                // stop is called only when audio was set up; release always runs,
                                // even for a player that never had a data source.
                                player.stop();
                            }
                        } catch (Exception ex) {
                            LogUtil.i(ex);
                        }
                        player.release();
                        currentDialog = null;
                    } catch (Exception ex) {
                        LogUtil.i(ex);
                    }
                });
        // create may yield null, in which case nothing is shown and AppFlags.isReady stays
        // unchanged.
        currentDialog = builder.create();
        if (currentDialog != null) {
            currentDialog.show();
            TvInstallReporter.reportPopUpShow("首页大弹窗");
            AppFlags.isReady = true;

        }
    }

    /**
     * The callback is called with true only for error codes 4 and 0; any other code shows the
     * server message, and a failed request calls nothing.
     */
    public static void requestVipReward(Context context, AdJumpValue jumpValue, long vipActivityId, BaseCallback<Boolean> callback) {
        HttpRequestHelper.executeForResponse(ApiService.getInstance().receiveVipActivity("2", String.valueOf(vipActivityId)), new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.errCode == 4) {
                    // Code 4 stores a local flag, shows a toast only if the home fragment is
                    // visible, and opens no dialog.
                    PreferenceStore.getInstance().setBooleanFlag("KEY_VIP_ACTIVITY_HAS_GET", true);
                    HomeActivity homeActivity = HomeActivity.getInstance();
                    if (homeActivity != null && homeActivity.isHomeFragmentShown())
                        ToastUtil.show("您的VIP已经领取过啦～");
                    if (callback != null) {
                        callback.call(true);
                    }
                } else if (baseResponse.errCode == 0) {
                    LoginUserManager.getInstance().refreshUserInfo();
                    // Code 0 refreshes user info and shows the hint dialog on the home activity if
                    // the context is HomeActivity with its fragment shown, otherwise on any
                    // FragmentActivity context; other context types show no dialog.
                    if (context instanceof HomeActivity && HomeActivity.getInstance() != null && HomeActivity.getInstance().isHomeFragmentShown()) {
                        showVipHintDialog(HomeActivity.getInstance(), jumpValue);
                    } else if (context instanceof FragmentActivity) {
                        showVipHintDialog((FragmentActivity) context, jumpValue);
                    }
                    if (callback != null) {
                        callback.call(true);
                    }
                } else {
                    ToastUtil.show(baseResponse.getMsg());
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
            }
        });
    }
}
