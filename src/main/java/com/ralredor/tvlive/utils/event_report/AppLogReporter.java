/*
 * Reads a cached config back from preferences, and sends analytics events straight through AppLog.
 * reportEvent lets TrackFix rewrite the parameters first. It then sends only when the key is
 * non-empty and the resulting parameters are non-null.
 */
package com.ralredor.tvlive.utils.event_report;

import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.ralredor.tvlive.entity.TeaConfig;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.LogUtil;

import org.json.JSONObject;

public class AppLogReporter {

    public static TeaConfig getTeaConfig() {
        TeaConfig teaConfig = null;
        // Any failure in reading or parsing is logged at info level and leaves the result null, so
        // callers must cope with a null config.
        try {
            String teaConfigTemp = PreferenceStore.getInstance().getString("KEY_TEA_CONFIG_CACHE");
            teaConfig = GsonUtil.getInstance().fromJson(teaConfigTemp, TeaConfig.class);
        } catch (Exception e) {
            LogUtil.i(e);
        }
        return teaConfig;
    }


    public static void reportEvent(String key, JSONObject params) {
        if (TrackFix.getInstance() != null) {
            // teaReport's result replaces params, so a null return here stops the event at the
            // check below even when the caller passed valid parameters.
            params = TrackFix.getInstance().teaReport(key, params);
        }
        if (!TextUtils.isEmpty(key) && params != null) {
            AppLog.onEventV3(key, params);
            LogUtil.d("RangersAppLogHelper", "key:" + key + ",parms:" + params.toString());
        }
    }


}
