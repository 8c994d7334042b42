/*
 * Reports a first-seen time kept in preferences, using a lazily loaded holder class for its
 * singleton.
 */
package com.ralredor.tvlive.preference;

import com.ralredor.tvlive.utils.LogUtil;

/**
 * Package com.ralredor.tvlive.preference
 * Description 用户安装时间管理器
 */
public class AppInstallTimeManager {
    private static final String logTag = "a";

    /**
     * 该类为内部类，完成单例的初始化
     */
    private static class InstanceHolder {
        /**
         * Created on the first getInstance call; class initialisation runs this only once.
         */
        private static AppInstallTimeManager instance = new AppInstallTimeManager();
    }

    public static AppInstallTimeManager getInstance() {
        return InstanceHolder.instance;
    }

    private AppInstallTimeManager() {
    }

    /**
     * @param time 本次安装时间，单位：毫秒
     */
    private void saveInstallTime(long time) {
        PreferenceStore.getInstance().setLongValue("app_install_time", time);
    }

    /**
     * 获取本次安装的时间
     *
     * @return 安装的时间，单位：毫秒
     */
    public long getInstallTime() {
        long installTime = PreferenceStore.getInstance().getLong("app_install_time", 0L);
        // Zero means no time is stored yet, so the first call saves the current time and every
        // later call returns that same value. The result is when this was first asked, not when
        // the package was installed.
        if (installTime == 0) {
            installTime = System.currentTimeMillis();
            saveInstallTime(installTime);
        }
        LogUtil.debug(logTag, "getAppInstallTime date: " + installTime);
        return installTime;
    }
}
