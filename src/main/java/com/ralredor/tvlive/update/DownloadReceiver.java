/*
 * Handles three broadcast actions. A finished download has its id re-sent as a local
 * "RECEIVER_UPDATE_APP" broadcast, and a click on the download notification opens the system
 * downloads screen. The GeTuiAction broadcast carries a JSON payload under "nJson". It is handled
 * only while a task based on PackgeName is running: that task is brought to the front and the
 * payload goes to PushMessageDispatcher.
 */
package com.ralredor.tvlive.update;

import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralredor.tvlive.push.core.PushMessageDispatcher;
import com.ralredor.tvlive.utils.IntentHelper;

import java.util.List;

public class DownloadReceiver extends BroadcastReceiver {
    private static final String TAG = DownloadReceiver.class.getSimpleName();
    public static final String GeTuiAction = "Action_Getui_InApp";
    public static final String PackgeName = "com.ralredor.tvlive";

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Returning here means the equals calls below never run on a null action.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // Defaults to -1 when the extra is absent; that value is forwarded unchanged.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Intent installlocIntent = new Intent("RECEIVER_UPDATE_APP");
            // Listeners of the local broadcast must read the id under "EXTRA_ID" as a long.
            installlocIntent.putExtra("EXTRA_ID", downloadId);
            LocalBroadcastManager.getInstance(context).sendBroadcast(installlocIntent);
        } else if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            Intent i = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            // Starting an activity from a receiver's non-Activity context requires
            // FLAG_ACTIVITY_NEW_TASK.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentHelper.goPage(context, i);
        } else if (intent.getAction().equals(GeTuiAction)) {
            try {
                boolean isInStack = false;
                ActivityManager am = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                // First scan: the payload is handled only if some running task has its base
                // activity in PackgeName.
                List<ActivityManager.RunningTaskInfo> taskList = am
                        .getRunningTasks(Integer.MAX_VALUE);
                if (taskList != null && !taskList.isEmpty()) {
                    for (int i = 0; i < taskList.size(); i++) {
                        if (taskList.get(i).baseActivity.getPackageName().equals(PackgeName)) {
                            isInStack = true; break;
                        }
                    }
                }
                String message = intent.getStringExtra("nJson");
                // A missing or empty payload, or no running app task, drops the push silently.
                if (null == message || TextUtils.isEmpty(message) ||
                        (!isInStack)) {
                    return;
                }

                // Second scan is capped at 100 tasks and matches the top activity against the
                // context's own package, not the constant. The first matching task is moved to the
                // front together with the home screen.
                List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
                for (ActivityManager.RunningTaskInfo info : list) {
                    if (info.topActivity.getPackageName().equals(context.getPackageName())) {
                        am.moveTaskToFront(info.id, ActivityManager.MOVE_TASK_WITH_HOME);
                        break;
                    }
                }
                // The dispatcher's channel is set before the message is handed over, so it does
                // not keep a value from an earlier dispatch.
                PushMessageDispatcher.getInstance().setChannel("");
                PushMessageDispatcher.getInstance().handleMessage(context, message);

            } catch (Exception ex) {
                // failures while bringing the app to front are ignored
            }
        }
    }
}
