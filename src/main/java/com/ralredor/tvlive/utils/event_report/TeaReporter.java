/*
 * Builds one analytics event and sends it to two reporting back ends. Callers construct it with an
 * event name, chain addParam calls to fill a JSON object, and then call send. send forwards the
 * JSON to AppLogReporter and a flattened string map of the same fields to AnalyticsUtils. A
 * parameter keyed page_name is translated from an activity's simple class name to a readable page
 * label, using a label table that a stored preference can replace.
 */
package com.ralredor.tvlive.utils.event_report;

import android.text.TextUtils;

import com.ralredor.tvlive.livevideo.VideoDetailActivity;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.ui.activity.CoinCarveActivity;
import com.ralredor.tvlive.ui.activity.IvttActivity;
import com.ralredor.tvlive.ui.activity.MobileBindingActivity;
import com.ralredor.tvlive.ui.activity.PayShopActivity;
import com.ralredor.tvlive.ui.activity.RadioPlayActivity;
import com.ralredor.tvlive.ui.activity.SearchActivity;
import com.ralredor.tvlive.ui.activity.SleepActvity;
import com.ralredor.tvlive.ui.activity.SplashHomeActivity;
import com.ralredor.tvlive.ui.activity.StepActivity;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.AnalyticsUtils;
import com.ralredor.tvlive.wxapi.WXPayEntryActivity;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TeaReporter {
    private JSONObject params;
    private HashMap<String, String> stringParams;
    /**
     * Default label table: entries are separated by '#', and each is written as label=ClassName.
     * The constructor replaces it with the labels_page preference when one is stored.
     */
    private String pageLabels = "首页=MainActivity#播放页="
            + VideoDetailActivity.class.getSimpleName()
            + "#启动页="
            + SplashHomeActivity.class.getSimpleName()
            + "#瓜分金币="
            + CoinCarveActivity.class.getSimpleName()
            + "#睡觉赚钱="
            + SleepActvity.class.getSimpleName()
            + "#走路赚钱="
            + StepActivity.class.getSimpleName()
            + "#搜索页="
            + SearchActivity.class.getSimpleName()
            + "#电台页="
            + RadioPlayActivity.class.getSimpleName()
            + "#商品支付页="
            + PayShopActivity.class.getSimpleName()
            + "#邀请页="
            + IvttActivity.class.getSimpleName()
            + "#绑定手机页="
            + MobileBindingActivity.class.getSimpleName()
            + "#微信支付回调页="
            + WXPayEntryActivity.class.getSimpleName();

    /**
     * Static, so every instance shares it. Constructing a new reporter changes the name that any
     * earlier, still unsent reporter will use in send.
     */
    private static String reportName = "";

    public TeaReporter(String event_name) {
        params = new JSONObject();
        stringParams = new HashMap<>();
        reportName = event_name;
        pageLabels = PreferenceStore.getInstance().getStringOr("labels_page", pageLabels);
    }

    /**
     * Returns the label whose class name equals value, or value unchanged when no entry matches.
     * For example, with the default table SearchActivity becomes 搜索页. Any exception while parsing
     * is swallowed and the input is returned.
     */
    private String findPageKey(String value) {
        try {
            String[] keys = pageLabels.split("#");
            if (keys != null && keys.length > 0) {
                for (String k1 : keys) {
                    // Entries that are empty or lack '=' are skipped, so a stray '#' at either end
                    // of the table is harmless.
                    if (TextUtils.isEmpty(k1) || !k1.contains("=")) continue;
                    String[] ks = k1.split("=");
                    // An entry needs both a label and a class name after splitting on '='; only
                    // the first two parts are compared and used.
                    if (ks != null && ks.length > 1) {
                        if (ks[1].equals(value)) {
                            value = ks[0];
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return value;
    }

    public TeaReporter addParam(String key, String value) {
        try {
            // A null key throws here, and the catch drops the whole parameter. Chaining still
            // continues because this is returned either way.
            if (key.equals("page_name")) {
                value = findPageKey(value);
            }
            LogUtil.debug("TeaReporter:", "buildParams:" + key + "=" + value);
            // Putting a key that already exists replaces its earlier value.
            params.put(key, value);
        } catch (Exception e) {

        }
        return this;
    }

    public void send() {
        // Nothing reaches either back end without an event name.
        if (TextUtils.isEmpty(reportName)) return;
        LogUtil.debug("TeaReporter:", String.format("sendReport name=%s ,params=%s", reportName, params.toString()));
        AppLogReporter.reportEvent(reportName, params);
        try {
            // Cleared first so that a second send on the same reporter does not carry fields left
            // over from the previous one.
            stringParams.clear();
            if (params.length() > 0) {
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        String value = params.getString(key);
                        // Only pairs with a non-empty key and a non-empty value are copied into
                        // the flat map.
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            stringParams.put(key, value);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The second back end gets the event only when at least one field survived the
                // filter. The first back end has already received it, even with no fields.
                if (stringParams.size() > 0) {
                    AnalyticsUtils.onEventWithMap(reportName, stringParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
