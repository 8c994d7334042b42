/*
 * Closes every play controller held by ShareVideoContext.Guard.GUARD, but only while
 * DeviceInfoUtil.isAppInBackground reports the app in the background; in the foreground it does
 * nothing.
 */
package com.ralredor.tvlive.utils;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.ui.minipage.ShareVideoContext;

/**
 * Controller回收者
 */

public class PlayControllerCleaner {

    /**
     * 清除所有的播放Controller
     * 把所有mini播放窗口给关掉
     */
    public static void clearPlayControllers(){
        if(DeviceInfoUtil.isAppInBackground(GlobalApplication.appContext)) {
            ShareVideoContext.Guard.GUARD.clearAllPlayController();
        }
    }
}
