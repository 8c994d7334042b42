/*
 * Shows a short-lived image notice at the top of whichever activity is in front, and reports a
 * receive event on every call and a click event when the image is tapped. Callers set the title,
 * task type and task content first. showImageDialog then builds a NormalDialog whose bind callback
 * loads the image, starts a five-second auto-dismiss, wires the tap action and plays vibration
 * plus the default notification sound. The dialog field is shared by the show call, the delayed
 * dismiss, the tap handler and the dismiss listener, which clears it.
 */
package com.ralredor.tvlive.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.ui.activity.HomeActivity;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.ralredor.tvlive.widget.DsjImageView;
import com.ralredor.tvlive.widget.NormalDialog;
import com.lansario.modu.eventuploader.factory.ReporterRole;
import com.lansario.modu.eventuploader.model.ModelParams;

import java.util.ArrayList;
import java.util.List;

public class GlobalImageNotifier {

    /**
     * When non-empty at bind time this makes the image tappable; on tap it travels with
     * taskContent as broadcast extras.
     */
    private String taskType;
    private String taskContent;
    /**
     * Set only while a dialog is up; the dismiss listener resets it to null, and the timer and tap
     * handler read the field when they run instead of capturing a dialog.
     */
    NormalDialog dialog;
    /**
     * Sent as the only "title" parameter of both report events, so changing it after
     * showImageDialog affects only a later click report.
     */
    private String title = "default title";

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Reports receipt before any check, so an empty URL or a missing activity still sends
     * "message_receiving" but shows no dialog.
     */
    public void showImageDialog(String imageUrl) {
        //接收上报
        reportEvent(true);
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // The dialog attaches to the tracked current activity; a null or finishing activity skips
        // it without any callback.
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            NormalDialog.Builder builder = new NormalDialog.Builder(activity);
            builder.setCallback(new NormalDialog.ButtonListener() {
                @Override
                public void bind(android.view.View view, NormalDialog shownDialog) {
                    DsjImageView imageView = view.findViewById(R.id.dailog_image);
                    if (null == imageView) {
                        return;
                    }
                    imageView.loadImage(imageUrl, -1, -1);
                    // After 5000 ms this reads the shared field; if the user already closed the
                    // dialog, the listener has nulled it and nothing happens.
                    imageView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (null != dialog && dialog.isShowing()) {
                                dialog.dismiss();
                                dialog = null;
                            }
                        }
                    }, 5000);
                    // taskType is checked once, at bind time; without it the image has no click
                    // action and no click report.
                    if (!TextUtils.isEmpty(taskType)) {
                        //点击事件上报
                        imageView.setOnClickListener((v) -> {
                            reportEvent(false);
                            Intent intent = new Intent();
                            intent.setAction("click_global_image");
                            intent.putExtra("taskType", taskType);
                            intent.putExtra("taskContent", taskContent);
                            Utils.sendBroadcast(intent);
                            dialog.dismiss();
                            // Navigation uses the activity current at tap time, which may differ
                            // from the one the dialog was attached to. On any other activity,
                            // HomeActivity is opened and that activity finished; on HomeActivity
                            // only the broadcast and dismissal happen.
                            Activity currentActivity = ActivityTracker.getInstance().getCurrentActivity();
                            if (currentActivity == null || currentActivity.isFinishing()) {
                                return;
                            }
                            if (currentActivity instanceof HomeActivity) {
                                return;
                            }
                            IntentHelper.goPage(currentActivity, new Intent(currentActivity, HomeActivity.class));
                            currentActivity.finish();
                        });
                    }
                    // Feedback is best effort: a failure in vibration or ringtone lookup is
                    // printed and the dialog is still shown.
                    try {
                        //震动加音效
                        DeviceInfoUtil.vibrate2(200);
                        Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        Ringtone rtone = RingtoneManager.getRingtone(GlobalApplication.getAppInstance(),
                                notificationUri);
                        rtone.play();//播放声音
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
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
            dialog = builder.createWithTheme(R.layout.dialog_global_image, false, false,
                    R.style.NormalDialog_Theme_Dark, 0);
            dialog.setGravity(Gravity.TOP);
            dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Clearing the field lets the pending timer and later calls see that no dialog
                    // is showing.
                    dialog = null;
                }
            });
            dialog.setNotFocusable(true);
            dialog.show();
        }
    }

    /**
     * Chooses the event id from the flag, so true gives "message_receiving" and false gives
     * "message_click", and sends it with the current title under the TEA_ONLY reporter role.
     */
    public void reportEvent(boolean isReceving) {
        String eventId = isReceving ? "message_receiving" : "message_click";
        List<ModelParams> modelParamsList = new ArrayList<>();
        modelParamsList.add(new ModelParams("title", title));
        TeaUtil.sendEvent(eventId, modelParamsList, ReporterRole.TEA_ONLY);
    }
}
