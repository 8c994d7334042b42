/*
 * Holds process-wide static state about picture-in-picture: whether the app is in PiP, whether it
 * has just left PiP, whether an activity finished while in PiP, and two home-pressed flags. The
 * PiP callback is expected to call onPictureInPictureModeChanged, which updates the mode flags and
 * then notifies listeners registered in sListenerMgr. The home flags change only after
 * registerBroadCastReceiver has registered sBroadcastReceiver on the app context. This class never
 * clears them itself; callers reset them through the setters.
 */
package com.tg.brick.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.tg.brick.utils.AndroidUtils;
import com.tg.brick.utils.ListenerMgr;
import com.tg.brick.utils.TGBrickLog;
import com.tg.brick.utils.UtilsConfig;

/**
 * 用来监听画中画变化的监听器
 */
public class PictureInPictureModeObserver
{
    private static final String TAG = PictureInPictureModeObserver.class.getSimpleName() + "_tag";
    
    /**
     * Fires on ACTION_CLOSE_SYSTEM_DIALOGS, which the system sends when home is pressed, among
     * other triggers, and then raises both home flags together.
     */
    public static BroadcastReceiver sBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The action can be null, so it is checked before comparing.
            if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
            {
                TGBrickLog.d(TAG, "enter_home");
                sHasHomePressed = true;
                sHasHomePressed2 = true;
            }
        }
    };
    
    public static boolean sIsInPictureInPictureMode = false;

    /**
     * Always set to the opposite of the new mode on each change, so it stays true after leaving
     * PiP until a caller resets it.
     */
    public static boolean sHasExitFromPip = false;

    public static boolean sFinishInPip = false;

    /**
     * Both home flags are raised together by the receiver but cleared separately through their own
     * setters.
     */
    public static boolean sHasHomePressed2 = false;
    
    public static boolean sHasHomePressed = false;
    
    public static boolean sHasRegistered = false;
    
    /**
     *改变Intent来启动activity
     *
     * @param intent intent 
     */
    public static void changeIntentDueToPip(Intent intent) {
        // The intent is changed in place. It loses FLAG_ACTIVITY_NEW_TASK only while in PiP on
        // Android O or later; otherwise it is left untouched.
        if(sIsInPictureInPictureMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            intent.removeFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }
    
    /**
     * 退出小窗播放，清空状态
     */
    public static void clearPictureInPictureMode()
    {
        // Only the mode flag is reset; sHasExitFromPip keeps whatever value it had.
        sIsInPictureInPictureMode = false;
    }
    
    public static boolean hasExitFromPip()
    {
        return sHasExitFromPip;
    }
    
    public static boolean hasHomePressed()
    {
        return sHasHomePressed;
    }
    
    public static boolean hasHomePressed2()
    {
        return sHasHomePressed2;
    }
    
    public static boolean isFinishInPip()
    {
        return sFinishInPip;
    }
    
    /**
     * 是否在小窗中
     *
     * @return 是否在小窗中
     */
    public static boolean isInPictureInPictureMode()
    {
        return sIsInPictureInPictureMode;
    }
 
    /**
     * 这个方法应该在小窗口回调中调用
     *
     * @param isInPictureInPictureMode true: 进入小窗模式， false 离开小窗模式
     */
    public static void onPictureInPictureModeChanged(boolean isInPictureInPictureMode)
    {
        TGBrickLog.d(TAG, "isInPictureInPictureMode= " + isInPictureInPictureMode);
        sIsInPictureInPictureMode = isInPictureInPictureMode;
        // Entering PiP (true) sets the exit flag to false, and leaving PiP (false) sets it to
        // true.
        sHasExitFromPip = !isInPictureInPictureMode;
        // Listeners are notified after the flags are updated, so a listener that calls
        // isInPictureInPictureMode sees the new value.
        sListenerMgr.startNotify(new ListenerMgr.INotifyCallback<IOnPictureInPictureModeChangedListener>()
        {
            @Override
            public void onNotify(IOnPictureInPictureModeChangedListener listener)
            {
                listener.onPictureInPictureModeChanged(isInPictureInPictureMode);
            }
        });
    }
    
    public static void register(IOnPictureInPictureModeChangedListener listener)
    {
        sListenerMgr.register(listener);
    }
    
    public static void registerBroadCastReceiver() {
        synchronized (PictureInPictureModeObserver.class)
        {
            synchronized (PictureInPictureModeObserver.class)
            {
                // This stops double registration. The flag becomes true only if registerReceiver
                // returns without throwing, so a failed attempt is tried again on the next call.
                if (!sHasRegistered)
                {
                    try
                    {
                        UtilsConfig.getAppContext().registerReceiver(sBroadcastReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                        sHasRegistered = true;
                    }
                    catch (Throwable throwable)
                    {
                        throwable.printStackTrace();
                    }
                }
            }
        }
    }
    
    public static void setFinishInPip(boolean finishInPip)
    {
        sFinishInPip = finishInPip;
    }
    
    public static void setHasExitFromPip(boolean hasExitFromPip)
    {
        sHasExitFromPip = hasExitFromPip;
    }
    
    public static void setHasHomePressed(boolean hasHomePressed)
    {
        sHasHomePressed = hasHomePressed;
    }
    
    public static void setHasHomePressed2(boolean hasHomePressed2)
    {
        sHasHomePressed2 = hasHomePressed2;
    }
    
    public static void unRegister(IOnPictureInPictureModeChangedListener listener)
    {
        sListenerMgr.unregister(listener);
    }
    
    public static void unRegisterBroadCastReceiver() {
        synchronized (PictureInPictureModeObserver.class)
        {
            synchronized (PictureInPictureModeObserver.class)
            {
                // The receiver is unregistered only if an earlier registration succeeded.
                if (sHasRegistered)
                {
                    sHasRegistered = false;
                    UtilsConfig.getAppContext().unregisterReceiver(sBroadcastReceiver);
                }
            }
        }
    }
    
    // 画中画的监听器
    public static ListenerMgr<IOnPictureInPictureModeChangedListener> sListenerMgr = new ListenerMgr<>();

    /**
     * Asks the activity directly instead of reading the cached flag. It returns false for a null
     * activity or below Oreo, where the platform call does not exist.
     */
    public static boolean isInPictureInPictureMode(Activity activity)
    {
        return activity != null && AndroidUtils.hasOreo() && activity.isInPictureInPictureMode();
    }

    /**
     * Callback added through register; every call to onPictureInPictureModeChanged invokes it with
     * the new mode.
     */
    public interface IOnPictureInPictureModeChangedListener
    {
        /**
         * 画中画状态变化时回调
         *
         * @param isInPictureInPictureMode true: 进入小窗模式， false 离开小窗模式
         */
        void onPictureInPictureModeChanged(boolean isInPictureInPictureMode);
    }
}
