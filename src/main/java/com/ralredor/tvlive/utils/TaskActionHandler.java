/*
 * Maps a task type string from a task click to its action: opening a page, showing an info dialog,
 * posting an EventBus event, launching a mini program, or loading a reward video ad.
 * handleTaskClick reports whether the type was acted on. splitUrlParams splits a mini-program URL
 * into path and query for the family-creation task.
 */
package com.ralredor.tvlive.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.HomeTabJumpParam;
import com.ralredor.tvlive.entity.TaskResult;
import com.ralredor.tvlive.entity.WxMiniUtil;
import com.ralredor.tvlive.entity.coin.CompleteTaskEvent;
import com.ralredor.tvlive.entity.coin.UserCoinDataModel;
import com.ralredor.tvlive.entity.event.YdVideoTaskEvent;
import com.ralredor.tvlive.ui.activity.CoinCarveActivity;
import com.ralredor.tvlive.ui.activity.HomeActivity;
import com.ralredor.tvlive.ui.activity.SleepActvity;
import com.ralredor.tvlive.ui.activity.StepActivity;
import com.ralredor.tvlive.utils.adtimer.AdTimer;
import com.ralredor.tvlive.utils.adutil.RewardVideoAd2;
import com.ralredor.tvlive.utils.manager.AppStateManager;
import com.ralredor.tvlive.widget.dialog.OxDialog;

import io.reactivex.observers.DisposableObserver;

import org.greenrobot.eventbus.EventBus;

public class TaskActionHandler {
    /**
     * Returns false for a null or finishing activity, an empty type, an unknown type, or
     * "playTask" when called from HomeActivity. All other cases return true. The view is used only
     * to restyle the watch-video button.
     */
    public static boolean handleTaskClick(FragmentActivity context, View view, String type, String urlParam, boolean isMini) {
        if (context == null || context.isFinishing() || TextUtils.isEmpty(type)) {
            return false;
        }
        boolean handedAction = true;
        switch (type) {

            case "INVITE_FRIEND_CODE":
            case "inviteTask":
                IntentHelper.goInvitePage(context);
                break;
            case "FirstDownLoginTv":
                // All three info dialogs share the two-button layout and only the content text
                // differs. Both buttons just dismiss, and tapping outside cancels.
                OxDialog.Builder builder1 = new OxDialog.Builder(context);
                builder1.setLayoutRes(R.layout.dialog_two_btn);
                builder1.setClickViewIds(R.id.tv_dialog_OK, R.id.tv_dialog_Cancel);
                builder1.setClickListener((v, dlg) -> {
                    dlg.dismiss();
                });
                builder1.setViewBinder(holder -> {
                    ((TextView) holder.getView(R.id.tv_dialog_Title)).setText("提示");
                    ((TextView) holder.getView(R.id.tv_dialog_Content)).setText("下载电视家电视端并首次登录，即可完成此任务");
                    ((TextView) holder.getView(R.id.tv_dialog_OK)).setText("确定");
                });
                builder1.setCancelable(true);
                builder1.setCanceledOnTouchOutside(true);
                builder1.setDimAmount(0.3F);
                builder1.setWidthRatio(0.77F);
                builder1.build().show();
                break;
            case "FirstDownLoginMobile":
                OxDialog.Builder builder2 = new OxDialog.Builder(context);
                builder2.setLayoutRes(R.layout.dialog_two_btn);
                builder2.setClickViewIds(R.id.tv_dialog_OK, R.id.tv_dialog_Cancel);
                builder2.setClickListener((v, dlg) -> {
                    dlg.dismiss();
                });
                builder2.setViewBinder(holder -> {
                    ((TextView) holder.getView(R.id.tv_dialog_Title)).setText("提示");
                    ((TextView) holder.getView(R.id.tv_dialog_Content)).setText("下载电视家APP并首次登录，即可完成此任务");
                    ((TextView) holder.getView(R.id.tv_dialog_OK)).setText("确定");
                });
                builder2.setCancelable(true);
                builder2.setCanceledOnTouchOutside(true);
                builder2.setDimAmount(0.3F);
                builder2.setWidthRatio(0.77F);
                builder2.build().show();
                break;
            case "ShortvideoPlay":
                HomeTabJumpParam homeTabChange = new HomeTabJumpParam();
                homeTabChange.setHomeTopTabCode("-72");
                // Posted sticky so that a home screen registering later still receives the tab
                // switch.
                EventBus.getDefault().postSticky(homeTabChange);
                break;

            case "walk":
                // Pages are started with the application context rather than the activity.
                IntentHelper.goPageSingleTask(GlobalApplication.appContext, StepActivity.class);
                break;
            case "sleep":
                IntentHelper.goPageSingleTask(GlobalApplication.appContext, SleepActvity.class);
                break;
            case "carveUp":
                IntentHelper.goPageSingleTask(GlobalApplication.appContext, CoinCarveActivity.class);
                break;
            case "task_mobile_create_family"://创建家庭
                // Completion is posted only outside the mini-program flow. The mini program opens
                // only when splitUrlParams returns a result, which always has two elements when it
                // is not null.
                if (!isMini) {
                    EventBus.getDefault().post(new CompleteTaskEvent());
                }
                String[] urls = splitUrlParams(urlParam, isMini);
                if (urls != null && urls.length > 1) {
                    IntentHelper.goWxMini(urls[0], urls[1]);
                }
                break;
            case "task_mobile_visit_song":

                WxMiniUtil.goMiniFromPath(urlParam);
                // report the task as completed 5 seconds later
                AdTimer.getInstance().schedule(DateUtil.getCurrentServerTime() + 5000, new AdTimer.ScheduledTask() {
                    @Override
                    public void call() {

                        UserCoinDataModel.getInstance().completeTaskV5("task_mobile_visit_song")
                                .subscribe(new DisposableObserver<TaskResult>() {

                                    @Override
                                    public void onNext(TaskResult taskResult) {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                });
                    }
                }, false);
                break;
            case "task_mobile_upload_album":
            case "task_mobile_visit_album":
                EventBus.getDefault().post(new CompleteTaskEvent());

                IntentHelper.goTvAlbumHomePage();
                break;

            case "Mobilewatchvideo":
                try {
                    AppStateManager appStateManager = GlobalApplication.getInstance().getTaskManager();
                    boolean canLoad = false;
                    // A zero extra count allows the ad at once. Otherwise the elapsed server time
                    // since boot must reach extraCount seconds; with extraCount 30, the gap must
                    // be at least 30000 ms.
                    if (appStateManager.getExtraCount() == 0) {
                        canLoad = true;
                    } else {
                        long gap = DateUtil.getCurrentServerTime() - appStateManager.getBootTime();
                        if (appStateManager.getExtraCount() * 1000L <= gap) {
                            canLoad = true;
                        }
                    }

                    if (canLoad) {
                        // The request code is set before the reward ad is created.
                        appStateManager.setRequestCode(101);
                        new RewardVideoAd2(context, "YOUR_AD_POS_ID", "YOUR_AD_CODE_ID", 4);
                        if (view != null) {
                            view.setBackgroundResource(R.mipmap.bg_rect_gradient_aa8a2b_8dp_ripple);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.logException(e);
                    new RewardVideoAd2(context, "YOUR_AD_POS_ID", "YOUR_AD_CODE_ID", 4);
                }

                break;

            case "1M003":
                EventBus.getDefault().postSticky(new YdVideoTaskEvent());
                break;
            case "MutilPlatformActive":
                OxDialog.Builder builder4 = new OxDialog.Builder(context);
                builder4.setLayoutRes(R.layout.dialog_two_btn);
                builder4.setClickViewIds(R.id.tv_dialog_OK, R.id.tv_dialog_Cancel);
                builder4.setClickListener((v, dlg) -> {
                    dlg.dismiss();
                });
                builder4.setViewBinder(holder -> {
                    ((TextView) holder.getView(R.id.tv_dialog_Title)).setText("提示");
                    ((TextView) holder.getView(R.id.tv_dialog_Content)).setText("每日微信登录电视家移动端,电视家电视端后,即可完成双端登录任务");
                    ((TextView) holder.getView(R.id.tv_dialog_OK)).setText("确定");
                });
                builder4.setCancelable(true);
                builder4.setCanceledOnTouchOutside(true);
                builder4.setDimAmount(0.3F);
                builder4.setWidthRatio(0.77F);
                builder4.build().show();
                break;
            case "playTask":
                if (context instanceof HomeActivity) {
                    return false;
                }
                PlayTaskManager.getInstance().startPlayTask(context);
                break;
            default:
                handedAction = false;
        }
        return handedAction;
    }

    /**
     * Splits at the first "?" into path and query. For "pages/a?x=1#y=2", it returns ["pages/a",
     * "y=2"] when isMini is true and ["pages/a", "x=1"] otherwise; with no "#", the whole query is
     * used. A URL without "?" or starting with "?" yields [url, ""]. An empty input or an
     * exception returns null.
     */
    public static String[] splitUrlParams(String urlString, boolean isMini) {
        try {
            if (!TextUtils.isEmpty(urlString)) {
                String[] urls = new String[2];
                if (urlString.contains("?") && !urlString.startsWith("?")) {
                    int urlIndex = urlString.indexOf("?");
                    urls[0] = urlString.substring(0, urlIndex);
                    String paramUrl = urlString.substring(urlIndex + 1);
                    String[] params = paramUrl.split("#");
                    if (params.length > 1) {
                        urls[1] = isMini ? params[1] : params[0];
                    } else {
                        urls[1] = paramUrl;
                    }
                } else {
                    urls[0] = urlString;
                    urls[1] = "";
                }
                return urls;
            }
        } catch (Exception e) {
        }
        return null;
    }

}
