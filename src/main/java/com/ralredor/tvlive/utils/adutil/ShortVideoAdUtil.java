/*
 * Works out how often draw ads appear in the short-video feed, as an interval where 0 means off.
 * Each call rechecks the ad-closed state, the task manager's draw config, the user's VIP and
 * install age, and the position's show type. isShortVideoEnabled is derived from that interval.
 * The class also strips the mobile watch-video tasks from a task list when the global ad switch is
 * off, and reads the app name resource.
 */
package com.ralredor.tvlive.utils.adutil;

import android.text.TextUtils;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.ads.ShortVideoDrawConfig;
import com.ralredor.tvlive.entity.resp.TaskResponseV2;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.adutil.adswitch.AdSwitchUtil;

import java.util.Iterator;
import java.util.List;

public class ShortVideoAdUtil {

    /**
     * 读取短视频使用的应用名称，失败时返回空字符串
     */
    public synchronized static String getAppName() {
        String appName = "";
        try {
            appName = GlobalApplication.getInstance().getResources().getString(R.string.short_video_app_name);
        } catch (Exception e) {
        }
        return appName;
    }

    /**
     * Returns 0 for every blocking case and otherwise the configured interval.
     */
    public static int getShortVideoInterval() {
        if (AdUtil.isAdClosed()) {
            return 0;
        }

        ShortVideoDrawConfig config = GlobalApplication.getInstance().getTaskManager().getDrawConfig();

        // A missing config is replaced by a default one, which is stored back so later calls reuse
        // it.
        if (config == null) {
            config = new ShortVideoDrawConfig();
            GlobalApplication.getInstance().getTaskManager().setDrawConfig(config);
        }

        if (!config.isDrawSwitch()) {
            return 0;
        }


        // The VIP check applies only when the config supports new users and the user is logged in;
        // guests pass it.
        if (config.isSupportNewUser()) {
            if (LoginUserManager.getInstance().isLoggedIn()) {
                if (LoginUserManager.getInstance().isVipUserTag()) {
                    return 0;
                }
            }
        }

        // The first-day install check applies only when the config enables it.
        if (config.isSupportNewPhone()) {
            if (DeviceInfoUtil.isInstalledWithinOneDay()) {
                return 0;
            }
        }
        String drawAdPositionId = "";
        int adShowType = AdSwitchUtil.getInstance().getAdShowType(drawAdPositionId);
        // Only show types 1 and 2 enable draw ads; for example, type 0 or 3 gives 0.
        if (adShowType >= 1 && adShowType <= 2) {
            return config.getInterval();
        }
        return 0;
    }

    /**
     * True only when the interval is positive, so a configured interval of 0 or less also disables
     * the feature.
     */
    public static boolean isShortVideoEnabled() {
        return getShortVideoInterval() > 0;
    }

    /**
     * 隐藏移动端看视频任务
     */
    public static void removeMobileWatchTask(List<TaskResponseV2.TaskData> taskDataList) {
        if (taskDataList == null || taskDataList.isEmpty()) {
            return;
        }
        //客户端看广告，服务端配置开关，关闭时，去除看视频任务
        if (AdSwitchUtil.getInstance().getGlobalState()) {
            return;
        }
        String mobileWatchVideoTaskCode = "Mobilewatchvideo";
        // Groups are visited from the end, but none is removed; a group whose tasks are all
        // stripped stays in the list, empty.
        for (int i = taskDataList.size() - 1; i >= 0; i--) {
            TaskResponseV2.TaskData taskData = taskDataList.get(i);
            if (taskData == null || taskData.getTl() == null) {
                continue;
            }
            if (taskData.getTl().isEmpty()) {
                continue;
            }
            // Uses the iterator's remove so tasks can be deleted during the loop without a
            // ConcurrentModificationException; the code match is case-sensitive.
            Iterator<TaskResponseV2.TaskInfo> iterator = taskData.getTl().iterator();
            while (iterator.hasNext()) {
                TaskResponseV2.TaskInfo taskInfo = iterator.next();
                if (taskInfo != null && TextUtils.equals(taskInfo.getCode(), mobileWatchVideoTaskCode)) {
                    iterator.remove();
                }
            }
        }
    }
}
