/*
 * Thin static wrappers that pass events and errors to MobclickAgent, always using the application
 * context held in GlobalApplication.appContext.
 */
package com.ralredor.tvlive.utils;

import com.ralredor.tvlive.GlobalApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsUtils {
    public static void onEventWithParam(String EventKey, String paramKey, String paramVal) {
        // The map is sized for its one entry, so the event carries exactly one key and value.
        Map<String, String> map = new HashMap<String, String>(1);
        map.put(paramKey, paramVal);
        MobclickAgent.onEvent(GlobalApplication.appContext, EventKey, map);
    }

    public static void onEventWithMap(String EventKey, Map<String, String> map) {
        MobclickAgent.onEvent(GlobalApplication.appContext, EventKey, map);
    }

    public static void reportErrorMessage(String message) {
        MobclickAgent.reportError(GlobalApplication.appContext, message);
    }

    public static void reportThrowable(Throwable throwable) {
        MobclickAgent.reportError(GlobalApplication.appContext, throwable);
    }
}
