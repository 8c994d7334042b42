/*
 * Static settings shared by the adaptive classes: debug logging, report sink and remote overrides.
 * Set the remote config before the first device check, because AdaptiveUIUtils caches those
 * results.
 */
package com.tg.brick.adaptive;

public class AdaptiveUIConfig {

    public static boolean sIsDebug = false;

    public static IAdaptiveReport sReport;

    public static AdaptiveRemoteConfig sRemoteConfig;

    public static void setIsDebug(boolean isDebug) {
        sIsDebug = isDebug;
    }

    public static void setRemoteConfig(AdaptiveRemoteConfig remoteConfig) {
        AdaptiveUIConfig.sRemoteConfig = remoteConfig;
    }

    /**
     * 设置上报接口
     *
     * @param reporter reporter
     */
    public static void setReport(IAdaptiveReport reporter) {
        AdaptiveUIConfig.sReport = reporter;
    }
}
