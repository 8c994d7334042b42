/*
 * Turns reward and task type codes into the Chinese labels shown to users. It also opens an app
 * page named by a QR code, using a mapping held in the copywriting config. Amounts for reward
 * types 2 and 3 are counts of hundredths, printed with two decimals.
 */
package com.ralredor.tvlive.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralredor.tvlive.GlobalApplication;

import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class RewardFormatUtil {

    /**
     * Type 1 and any unknown type print count as coins, and type 4 prints it as VIP days. Types 2
     * and 3 split count into whole units and two digits. Example: count 1234 gives yuan 12 and
     * remainder 34, split into tenth digit 3 and last digit 4, so "12.34"; count 5 gives "0.05".
     * Locale.CHINA fixes the number format regardless of the device locale.
     */
    public static String formatReward(int type, int count) {
        String rewardText;
        switch (type) {
            case 1:
                rewardText = String.format(Locale.CHINA,"%d金币",count);
                break;
            case 2:
                int yuan = count / 100;
                int tenthCh = count % 100;
                int bincent = tenthCh % 10;
                tenthCh = tenthCh / 10;
                rewardText = String.format(Locale.CHINA,"%1$d.%2$d%3$d元现金", yuan, tenthCh, bincent);
                break;
            case 3:
                yuan = count / 100;
                tenthCh = count % 100;
                bincent = tenthCh % 10;
                tenthCh = tenthCh / 10;
                rewardText = String.format(Locale.CHINA,"%1$d.%2$d%3$d元额度", yuan, tenthCh, bincent);
                break;
            case 4:
                rewardText = String.format(Locale.CHINA,"%d天VIP", count);
                break;
            default:
                rewardText = String.format(Locale.CHINA,"%d金币", count);
                break;
        }
        return rewardText;
    }


    /**
     * Maps task type codes 1 to 6 to their names. Any other code falls back to the daily task
     * name, the same as code 1.
     */
    public static String taskTypeName(int type) {
        String name = "每日任务";
        switch (type) {
            case 1:
                name = "每日任务";
                break;
            case 2:
                name = "一次性任务";
                break;
            case 3:
                name = "播放任务";
                break;
            case 4:
                name = "邀请任务";
                break;
            case 5:
                name = "额外任务";
                break;
            case 6:
                name = "新人福利";
                break;
            default:
                name = "每日任务";
                break;
        }
        return name;
    }

    /**
     * Type 4 and every code outside 1 to 3 map to "vip".
     */
    public static String rewardTypeName(int type) {
        String rewardName;
        switch (type) {
            case 1:
                rewardName = "金币";
                break;
            case 2:
                rewardName = "现金";
                break;
            case 3:
                rewardName = "额度";
                break;
            case 4:
            default:
                rewardName = "vip";
                break;
        }
        return rewardName;
    }

    public static boolean openQrCode(String page) {
        return openQrPage(page, null);
    }

    /**
     * Returns true only when an activity was found and started. The QRmapping config object holds,
     * for each page key, a JSON string whose "android" field names the activity class. An empty
     * page, a missing config, a missing entry (the empty default parses to no map) or an empty
     * class name all return false. Parse errors and a non-string "android" value are logged and
     * also return false.
     */
    public static boolean openQrPage(String page, Bundle extras) {
        boolean ret = false;
        if (!TextUtils.isEmpty(page)) {
            try {
                JSONObject jsonObject = CopyWritingManager.getInstance().getActionObject("QRmapping", false);
                if (jsonObject != null) {
                    String children = jsonObject.optString(page, "");
                    Map map = GsonUtil.getInstance().fromJson(children, Map.class);
                    if (map != null && !map.isEmpty()) {
                        children = (String) map.get("android");
                        if (!TextUtils.isEmpty(children)) {
                            Intent intent = new Intent();
                            // The "my" page always opens MainActivity on its user tab, whatever
                            // class the mapping names, though the mapping entry must still exist.
                            if (TextUtils.equals("my", page)) {
                                intent.setClassName(GlobalApplication.appContext.getPackageName(), "com.ralredor.tvlive.ui.activity.MainActivity");
                                intent.putExtra("page", "user");
                            } else {
                                intent.setClassName(GlobalApplication.appContext.getPackageName(), children);
                                // The home and coin pages tell the target which tab to show. Other
                                // pages get no page extra.
                                if (TextUtils.equals("home", page)) {
                                    intent.putExtra("page", "index");
                                } else if (TextUtils.equals("coin", page)) {
                                    intent.putExtra("page", "coin");
                                }
                            }
                            if (extras != null) {
                                intent.putExtra("qr_data", extras);
                            }
                            // Checking resolveActivity first means a class name with no matching
                            // activity leaves ret false and starts nothing.
                            if (intent.resolveActivity(GlobalApplication.getInstance().getPackageManager()) != null) {
                                intent.putExtra("app_start_source", "0");
                                IntentHelper.goPageClearTop(GlobalApplication.appContext, intent);
                                ret = true;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                LogUtil.logException(ex);
            }
        }
        return ret;
    }
}
