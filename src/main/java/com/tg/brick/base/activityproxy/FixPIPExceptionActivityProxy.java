/*
 * A lifecycle proxy that, after the app has left picture-in-picture, brings the task of the top
 * activity in the stack back to the front along with the home screen. It only reads
 * PictureInPictureModeObserver's static flags. On destroy it acts if PiP was exited and no
 * activity finished in PiP. On start it acts if a different activity is on top and home was
 * pressed.
 */
package com.tg.brick.base.activityproxy;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.tg.brick.base.PictureInPictureModeObserver;
import com.tg.brick.utils.TGBrickLog;
import com.tg.virtualbox.baseactivity.output.IVBBaseActivityProxy;
import com.tg.virtualbox.baseactivity.output.VBBaseActivity;
import com.tg.virtualbox.baseactivity.output.VBBaseActivityStackManager;

public class FixPIPExceptionActivityProxy extends IVBBaseActivityProxy
{
    private static final String TAG = FixPIPExceptionActivityProxy.class.getSimpleName() + "_tag";

    @Override
    public void doOnDestroy(VBBaseActivity baseActivity)
    {
        TGBrickLog.d(TAG, "onDestroy hasExitFromPip:" + PictureInPictureModeObserver.hasExitFromPip() + " isFinishInPip:" + PictureInPictureModeObserver.isFinishInPip());
        // Example: leaving PiP sets the exit flag to true; if setFinishInPip(true) has not been
        // called, the top activity's task is moved to the front.
        if (PictureInPictureModeObserver.hasExitFromPip() && !PictureInPictureModeObserver.isFinishInPip())
        {
             ActivityManager activityManager = (ActivityManager)baseActivity.getSystemService(Context.ACTIVITY_SERVICE);
             Activity activity = VBBaseActivityStackManager.getTopActivity();
            TGBrickLog.d(TAG, "onDestroy activityManager:" + activityManager + "  activity:" + activity);
            if (activityManager != null && activity != null)
            {
                try
                {
                    // moveTaskToFront needs the REORDER_TASKS permission and can throw, so a
                    // failure is logged and destroy goes on.
                    activityManager.moveTaskToFront(activity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
                }
                catch (Exception e)
                {
                    TGBrickLog.e(TAG, e);
                }
            }
        }

        // The parent's destroy runs only after the task move has been tried.
        super.doOnDestroy(baseActivity);
    }

    @Override
    public void doOnStart(VBBaseActivity baseActivity)
    {
         Activity topActivity = VBBaseActivityStackManager.getTopActivity();
        // Nothing happens when the starting activity is itself the top one, or when either flag is
        // false.
        if (topActivity != null && topActivity != baseActivity && PictureInPictureModeObserver.hasExitFromPip() && PictureInPictureModeObserver.hasHomePressed())
        {
             ActivityManager activityManager = (ActivityManager)baseActivity.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null)
            {
                activityManager.moveTaskToFront(topActivity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
            }
        }
    }
}
