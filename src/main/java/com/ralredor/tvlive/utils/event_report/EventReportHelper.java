/*
 * Builds analytics event payloads: it maps page codes from OperateManager.PAGE_CODES to display
 * labels, seeds a JSONObject with default values for a known event name, and backfills missing ad
 * keys with a shared placeholder text. The three static methods share no state. buildReportParams
 * creates a fresh object, and fillAdDefaults can later top up an object that callers have filled
 * in, touching only keys that are absent. For "sign", the defaults read live values from
 * CashCache, the task manager and the logged-in user, so that event needs those singletons to be
 * ready. Unknown event names give an empty object or no change.
 */
package com.ralredor.tvlive.utils.event_report;

import android.text.TextUtils;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.cash.CashCache;
import com.ralredor.tvlive.operate.display.OperateManager;

import org.json.JSONObject;

/**
 * Stateless holder of static helpers; callers use the class directly without creating an instance.
 */
public class EventReportHelper {

    /**
     * Tests the code against fixed positions 0 to 17 of OperateManager.PAGE_CODES in order, and
     * the first match wins. TextUtils.equals does not throw on null, and it treats two nulls as
     * equal. Reaching the later branches indexes PAGE_CODES up to 17, so the array must hold at
     * least 18 entries or an ArrayIndexOutOfBoundsException is thrown for codes that match nothing
     * earlier.
     */
    public static String getPageName(String pageCodeParams) {
        String pageName;
        if (TextUtils.equals(pageCodeParams, OperateManager.PAGE_CODES[0])) {
            pageName = "首页气泡";
        } else if (TextUtils.equals(pageCodeParams, OperateManager.PAGE_CODES[1])) {
            pageName = "首页";
        } else if (TextUtils.equals(pageCodeParams, OperateManager.PAGE_CODES[2])) {
            pageName = "播放页";
        } else if (TextUtils.equals(pageCodeParams, OperateManager.PAGE_CODES[3])) {
            pageName = "激励视频弹窗";
        } else if (TextUtils.equals(pageCodeParams, OperateManager.PAGE_CODES[4])) {
            pageName = "赚赚icon";
        } else if (TextUtils.equals(pageCodeParams, OperateManager.PAGE_CODES[5])) {
            pageName =  "我的";
        } else if (TextUtils.equals(pageCodeParams, OperateManager.PAGE_CODES[6])) {
            pageName = "赚赚页面";
        } else if (TextUtils.equals(pageCodeParams, OperateManager.PAGE_CODES[7])
                || TextUtils.equals(pageCodeParams, OperateManager.PAGE_CODES[8])
                || TextUtils.equals(pageCodeParams, OperateManager.PAGE_CODES[9])
                || TextUtils.equals(pageCodeParams, OperateManager.PAGE_CODES[10])) {
            // Four distinct codes, at positions 7 to 10, collapse to this one label, so reports
            // cannot tell them apart by page name.
            pageName = "首页icon";
        } else if (TextUtils.equals(pageCodeParams, OperateManager.PAGE_CODES[11])) {
            pageName = "免广告";
        } else if (TextUtils.equals(pageCodeParams, OperateManager.PAGE_CODES[12])) {
            pageName = "短视频详情页";
        } else if (TextUtils.equals(pageCodeParams, OperateManager.PAGE_CODES[13])
                || TextUtils.equals(pageCodeParams, OperateManager.PAGE_CODES[14])) {
            // Positions 13 and 14 likewise share a single label.
            pageName = "首页弹窗";
        } else if (TextUtils.equals(pageCodeParams, OperateManager.PAGE_CODES[15])) {
            pageName = "浮窗";
        } else if (TextUtils.equals(pageCodeParams, OperateManager.PAGE_CODES[16])) {
            pageName = "赚赚走睡瓜";
        } else if (TextUtils.equals(pageCodeParams, OperateManager.PAGE_CODES[17])) {
            pageName = "退出弹窗";
        } else {
            // Null marks "no mapping" so that the fallback below takes over.
            pageName = null;
        }
        // Unmatched codes come back unchanged; for example, an unknown code "abc" returns "abc".
        // The result is null only when the input is null and no PAGE_CODES entry matched it.
        if (TextUtils.isEmpty(pageName)) {
            pageName = pageCodeParams;
        }
        return pageName;
    }


    /**
     * Returns a new JSONObject holding the keys the named event expects, each preset to a default,
     * so callers can overwrite the ones they know. Switching on a null eventName throws
     * NullPointerException inside the try; it is caught, and an empty object is returned. Names
     * with no case also return an empty object.
     */
    public static JSONObject buildReportParams(String eventName) {

        JSONObject eventJsonObject = new JSONObject();
        // JSONObject.put declares JSONException, so the try is required. It also catches runtime
        // failures from the singleton lookups in the "sign" case, and the object then keeps only
        // the keys put before the failure.
        try {
            switch (eventName) {
                case "Cancellation":
                    // fillAdDefaults repeats this same placeholder literal, so changing it here
                    // means changing every copy to keep the values consistent.
                    eventJsonObject.put("Reasons_for_cancellation", "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    break;
                // Counters and amounts start at fixed values (1 and 0), while the cash fields read
                // the current CashCache state when the method runs.
                case "sign":
                    eventJsonObject.put("Continuous_sign",1);
                    eventJsonObject.put("First_continuous","非首次连续");
                    eventJsonObject.put("gold_coins",0);
                    eventJsonObject.put("Number_of_quota_obtained",0);
                    eventJsonObject.put("Get_ad_free_days",0);
                    eventJsonObject.put("Material_object","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    // count is fixed at 1, so Cumulative_attendance is always 1 unless the caller
                    // overwrites it afterwards.
                    int count = 1;
                    eventJsonObject.put("Cumulative_attendance",count);
                    // Each of these three lines calls getCash() again. If it returned null, the
                    // NullPointerException would be caught below, leaving this key and all later
                    // "sign" keys absent.
                    eventJsonObject.put("Current_cash", CashCache.getInstance().getCash().getAmount());
                    eventJsonObject.put("Current_quota",CashCache.getInstance().getCash().getWithdrawalQuota());
                    eventJsonObject.put("Cash_available",CashCache.getInstance().getCash().isWithdrawal());
                    String signSource = GlobalApplication.getInstance().getTaskManager().getSignSource();
                    // A null or empty sign source is replaced by the placeholder, so the key never
                    // carries an empty value.
                    eventJsonObject.put("Sign_source",TextUtils.isEmpty(signSource)?"默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)":signSource);
                    String user_id = LoginUserManager.getInstance().getUserId();
                    // The user ID gets the same empty-to-placeholder rule.
                    eventJsonObject.put("user_ID",TextUtils.isEmpty(user_id)? "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" :user_id);
                    break;
                case "New_red_envelope":
                    eventJsonObject.put("Receive","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    break;
                case "make_an_appointment":
                    eventJsonObject.put("channel_classification","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("channel_classID","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("channel_name","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("channelID","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("Program_name","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    // This is the only key for this event with a concrete value; the other
                    // appointment fields are placeholders.
                    eventJsonObject.put("Appointment_source","直播预告");
                    break;
                case "Ranking_List":
                    eventJsonObject.put("region","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("user_ID","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("Accumulated_gold_coins","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    break;
                case "push":
                    eventJsonObject.put("Push_Click","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    break;
                case "Tomorrow_rewards":
                    eventJsonObject.put("Select_type","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    break;
                // A few keys here get fixed descriptive texts for the default state, and the rest
                // get the placeholder. These 14 keys are the same set that fillAdDefaults lists
                // for "tp_ad", not for "start_ad".
                case "start_ad":
                    eventJsonObject.put("free_ad","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("free_ad_trigger","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("ad_channel","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("ad_get_status","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("ad_get_time","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("ad_get_fail_reason","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("Background_img_enable","未启用打底图");
                    eventJsonObject.put("ad_show_status","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("ad_show_fail_reason","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("Background_img_show","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("click_skip_ad","未点击跳过广告");
                    eventJsonObject.put("click_ad","未点击广告");
                    eventJsonObject.put("ad_logic_new","原有逻辑");
                    eventJsonObject.put("ad_Repeat","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    break;
                // fillAdDefaults has no case for this event, so its keys are seeded only here.
                case "Advertising_in_play_Exhibition":
                    eventJsonObject.put("ad_channel","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("ad_get_status","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("ad_get_time","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("ad_get_fail_reason","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("ad_get_repeat","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("ad_repeat_channel","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("ad_get_repeat_status","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("ad_get_repeat_time","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("ad_getrepeat_fail_reason","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("ad_show_status","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("ad_show_fail_reason","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    break;
                // These seven keys equal fillAdDefaults' list for the same name, so calling
                // fillAdDefaults afterwards adds nothing.
                case "commonfeed_ad_show":
                    eventJsonObject.put("ad_site","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("ad_channel","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("ad_get_status","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("ad_get_time","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("ad_get_fail_reason","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("ad_show_status","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("ad_show_fail_reason","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    break;
                // Click events like this one and "Short_video_ad" have no fillAdDefaults case and
                // are seeded only here.
                case "commonfeed_ad_click":
                    eventJsonObject.put("ad_site","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("click_ad","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("jump_3rd","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("download_3rd","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("ad_download_apk","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    break;
                case "Short_video_ad":
                    eventJsonObject.put("ad_get_status","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("ad_get_time","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("ad_get_fail_reason","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("ad_show_status","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("ad_show_fail_reason","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("click_skip_ad","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("click_ad","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("jump_3rd","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("download_3rd","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    eventJsonObject.put("ad_download_apk","默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Always non-null, even after a caught exception; it may be partly filled or empty.
        return eventJsonObject;
    }

    // Puts a placeholder value for every ad key of the event that is still missing.
    public static void fillAdDefaults(String eventName, JSONObject eventJsonObject) {
        // A null object, or a null or empty name, leaves nothing to do.
        if (eventJsonObject == null || TextUtils.isEmpty(eventName)) {
            return;
        }

        try {
            // Stays null for names without a case, and the loop below is then skipped.
            String[] adKeys = null;
            switch (eventName) {
                case "start_ad":
                    // This list differs from the keys buildReportParams seeds for "start_ad".
                    // Running both gives the union: ad_show_time and the repeat keys come only
                    // from here, and free_ad, ad_logic_new and ad_Repeat come only from there.
                    adKeys = new String[] {"ad_channel", "ad_get_status", "ad_get_time", "ad_get_fail_reason", "ad_get_repeat", "ad_repeat_channel", "ad_get_repeat_status", "ad_get_repeat_time", "ad_getrepeat_fail_reason", "Background_img_enable", "ad_show_status", "ad_show_fail_reason", "Background_img_show", "ad_show_time", "click_skip_ad", "click_ad"};
                    break;
                case "commonfeed_ad_show":
                    adKeys = new String[] {"ad_site", "ad_channel", "ad_get_status", "ad_get_time", "ad_get_fail_reason", "ad_show_status", "ad_show_fail_reason"};
                    break;
                case "douying_ad_show":
                    adKeys = new String[] {"ad_channel", "ad_get_status", "ad_get_time", "ad_get_fail_reason", "ad_show_status", "ad_show_fail_reason", "ad_show_time"};
                    break;
                case "excitationvideo_ad_show":
                    adKeys = new String[] {"ad_site", "ad_channel", "ad_get_status", "ad_get_time", "ad_get_fail_reason", "ad_show_status", "ad_show_fail_reason", "ad_show_time"};
                    break;
                case "exit_ad_show":
                    adKeys = new String[] {"ad_channel", "ad_get_status", "ad_get_time", "ad_get_fail_reason", "ad_show_status", "ad_show_fail_reason"};
                    break;
                case "tp_ad":
                    // Same 14 keys that buildReportParams seeds for "start_ad". Here every one
                    // gets the placeholder, whereas there four of them get descriptive texts.
                    adKeys = new String[] {"free_ad", "free_ad_trigger", "ad_channel", "ad_get_status", "ad_get_time", "ad_get_fail_reason", "Background_img_enable", "ad_show_status", "ad_show_fail_reason", "Background_img_show", "click_skip_ad", "click_ad", "ad_logic_new", "ad_Repeat"};
                    break;
                case "popupfeed_ad_show":
                    adKeys = new String[] {"ad_site", "ad_channel", "ad_get_status", "ad_get_time", "ad_get_fail_reason", "ad_show_status", "ad_show_fail_reason"};
                    break;
                case "channelfeed_ad_show":
                    // Includes the repeat-fetch keys, as buildReportParams does for
                    // "Advertising_in_play_Exhibition".
                    adKeys = new String[] {"ad_channel", "ad_get_status", "ad_get_time", "ad_get_fail_reason", "ad_get_repeat", "ad_repeat_channel", "ad_get_repeat_status", "ad_get_repeat_time", "ad_getrepeat_fail_reason", "ad_show_status", "ad_show_fail_reason"};
                    break;
            }

            // Every array listed above is non-empty, so in practice only the null check decides
            // whether the loop runs.
            if (adKeys != null && adKeys.length > 0) {
                for (String adKey : adKeys) {
                    // has() is true for any existing mapping, including JSONObject.NULL, so values
                    // set by the caller are kept. For example, a "commonfeed_ad_show" object
                    // holding only ad_channel="x" keeps "x", and the other six keys get the
                    // placeholder.
                    if (!eventJsonObject.has(adKey)) {
                        eventJsonObject.put(adKey, "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)");
                    }
                }
            }
        } catch (Exception e) {
            // With non-null keys and string values, put is not expected to fail; any exception
            // still leaves in place the keys added before it.
            e.printStackTrace();
        }
    }
}
