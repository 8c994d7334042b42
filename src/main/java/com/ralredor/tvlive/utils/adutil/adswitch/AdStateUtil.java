/*
 * Keeps per-position ad counters in the "Dsj_Ad" SharedPreferences and uses them to pick which
 * source serves the next ad. getAdConfig rotates between two sources in runs sized by an "a:b"
 * weight string, getThirdConfig walks four weighted slots in order and starts over when all are
 * used up, and getExitProp with showExit alternates the exit dialog between a switch view and an
 * ad using PreferenceStore counters. Positions listed in getVipState get no ad while
 * AdUtil.isAdClosed() holds. Every call that picks a source also advances the stored counters, so
 * calling twice uses two turns.
 */
package com.ralredor.tvlive.utils.adutil.adswitch;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.entity.CommonSwitchEntity;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.Utils;
import com.ralredor.tvlive.utils.adutil.AdUtil;

public class AdStateUtil {

    /**
     * Lazily created singleton; getInstance locks the class on every call.
     */
    private static AdStateUtil util;
    private SharedPreferences spf = null;

    private AdStateUtil() {
        spf = GlobalApplication.getAppInstance().getSharedPreferences("Dsj_Ad", Context.MODE_PRIVATE);
    }

    /**
     * 计算三方权重总和，格式不符时返回 -1
     */
    private int checkMaxRatioInProp(int[] thirdProp) {
        // Only a four-element array is accepted, one weight per third-party slot; a sum of 0 means
        // all slots are off.
        if (thirdProp == null || thirdProp.length != 4) {
            return -1;
        }
        int maxRatio = 0;
        for (int ratio : thirdProp) {
            maxRatio += ratio;
        }
        return maxRatio;
    }

    public static AdStateUtil getInstance() {
        synchronized (AdStateUtil.class) {
            if (util == null) {
                util = new AdStateUtil();
            }
        }
        return util;
    }

    /**
     * Returns the 1-based index of the first slot whose stored counter is still below its weight,
     * after raising that counter by one; returns 0 when every counter has reached its weight.
     */
    private int getThirdType(String[] keys, int[] thirdProp) {
        int ADStyle = 0;
        for (int i = 0; i < keys.length; i++) {
            int value = spf.getInt(keys[i], 0);
            if (value < thirdProp[i]) {
                value++;
                spf.edit().putInt(keys[i], value).apply();
                ADStyle = i + 1;
                break;
            }
        }
        return ADStyle;
    }

    private int[] getprop(String Prop) {
        // Defaults to one turn each. Parts are parsed in order, so "3:x" keeps 3 for the first
        // source and the default 1 for the second; strings shorter than three characters are
        // ignored.
        int[] propInt = {1, 1};
        try {
            if (!TextUtils.isEmpty(Prop) && Prop.length() >= 3) {
                String[] prop = Prop.split(":");
                propInt[0] = Integer.parseInt(prop[0]);
                propInt[1] = Integer.parseInt(prop[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return propInt;
    }

    /**
     * Returns 0 for a VIP-closed position, otherwise the source whose counter was advanced; only
     * one of the two counters is non-zero between calls. E.g. prop "2:1" with dsp 1 gives 1, 1, 2,
     * 1, 1, 2 over successive calls.
     */
    public synchronized int getAdConfig(String adPostin, String prop, int dsp) {
        if (spf == null || getVipState(adPostin)) {
            return 0;
        }
        String key = "ad_count_gdt_" + adPostin;
        String key_tt = "ad_count_Tt_" + adPostin;
        int gdtValue = spf.getInt(key, 0);
        int ttAdValue = spf.getInt(key_tt, 0);
        int[] propInt = getprop(prop);
        int gdtCount = propInt[0];
        int ttCount = propInt[1];
        // gdtValue ttAdValue 均为0时首次分配
        if (gdtValue == 0 && ttAdValue == 0) {
            if (gdtCount <= 0) {
                spf.edit().putInt(key_tt, 1).apply();
                return 2;
            } else if (ttCount <= 0) {
                spf.edit().putInt(key, 1).apply();
                return 1;
            }
            if (dsp == 1) {
                spf.edit().putInt(key, 1).apply();
            } else {
                spf.edit().putInt(key_tt, 1).apply();
            }
            return dsp;
        }
        int adStyle;
        int gdtValueResult;
        int ttAdValueResult;
        if (gdtValue > 0) {
            // A source keeps serving until its counter reaches its count, or indefinitely when the
            // other count is zero; switching resets the other counter to 0, which is how the next
            // call knows which source is current.
            if (gdtValue < gdtCount || ttCount <= 0) {
                // 使用广点通
                adStyle = 1;
                gdtValueResult = gdtValue + 1;
                ttAdValueResult = 0;
            } else {
                // 使用穿山甲
                adStyle = 2;
                gdtValueResult = 0;
                ttAdValueResult = ttAdValue + 1;

            }
        } else {
            if (ttAdValue < ttCount || gdtCount <= 0) {
                // 使用穿山甲
                adStyle = 2;
                gdtValueResult = 0;
                ttAdValueResult = ttAdValue + 1;
            } else {
                // 使用广点通
                adStyle = 1;
                gdtValueResult = gdtValue + 1;
                ttAdValueResult = 0;
            }
        }
        spf.edit().putInt(key, gdtValueResult).apply();
        spf.edit().putInt(key_tt, ttAdValueResult).apply();
        return adStyle;
    }

    /**
     * 退出是否弹出开关
     */
    public int getExitProp() {
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        CommonSwitchEntity switchEntity = GlobalApplication.getInstance().getTaskManager().getSwitchConfig();
        // Missing switch config or an empty exit_prop gives -1.
        if (switchEntity == null || TextUtils.isEmpty(switchEntity.getExit_prop())) {
            return -1;
        }
        try {
            // exit_prop is "switchRuns:adRuns"; a non-positive side means the other side is always
            // chosen (1 for the ad, 0 for the switch), and both non-positive give -1.
            String[] type = switchEntity.getExit_prop().split(":");
            int switchExit = Integer.parseInt(type[0]);
            int adExit = Integer.parseInt(type[1]);
            if (switchExit <= 0 && adExit <= 0) {
                return -1;
            } else if (switchExit <= 0) {
                return 1;
            } else if (adExit <= 0) {
                return 0;
            }
            int switch_count = preferenceStore.getInt("Exit_count_operate", 0); // 显示一次开关加一
            int ad_count = preferenceStore.getInt("Exit_count_ad", 0); // 显示一次广告加一
            // Before anything has been shown, the first choice is left to Utils.getRandom(2).
            if (switch_count == 0 && ad_count == 0) {
                return Utils.getRandom(2);
            }
            // Whichever counter is non-zero marks the current side, which stays until its run
            // length is reached. E.g. "2:1": after showExit(false) twice the switch counter is 2,
            // so 1 is returned; after showExit(true) the ad counter is 1 and the switch counter 0,
            // so 0 comes back.
            if (switch_count > 0) {
                return switch_count < switchExit ? 0 : 1;
            }
            return ad_count < adExit ? 1 : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public int getThirdConfig(String adPostin, int[] thirdProp) {
        // VIP-closed positions return 0 before the preferences are checked; a malformed weight
        // array returns -1 and all-zero weights return 0.
        if (getVipState(adPostin)) {
            return 0;
        }
        if (spf == null) {
            return -1;
        }
        int maxRatio = checkMaxRatioInProp(thirdProp);
        if (maxRatio == -1) {
            return -1;
        } else if (maxRatio == 0) {
            return 0;
        }
        int ADStyle;
        String key[] = {"ad_count_topon_" + adPostin, "ad_count_gromore_" + adPostin,
                "ad_count_lr_" + adPostin, "ad_count_default_" + adPostin};
        // E.g. weights {1,0,2,0} give 1, 3, 3; the fourth call finds every counter at its weight,
        // so all four counters are reset and the walk starts again with 1.
        ADStyle = getThirdType(key, thirdProp);
        if (ADStyle == 0) {
            for (int i = 0; i < 4; i++) {
                String s = key[i];
                spf.edit().putInt(s, 0).apply();
            }
            ADStyle = getThirdType(key, thirdProp);
            return ADStyle == 0 ? -1 : ADStyle;
        } else {
            return ADStyle;
        }
    }

    public boolean getVipState(String adPostin) {
        int type;
        switch (adPostin) {
            case "ysxxl-bfy":
                type = 0;
                break;
            case "yhzx":
                type = 1;
                break;
            case "tp":
                type = 2;
                break;
            case "ztp":
                type = 3;
                break;
            case "home_banner":
                type = 4;
                break;
            default:
                type = -1;
                break;
        }
        // Only these five positions can be closed by AdUtil.isAdClosed(); every other position
        // returns false.
        return (type == 0 || type == 1 || type == 2 || type == 3 || type == 4) && AdUtil.isAdClosed();
    }

    /**
     * 退出广告记录
     */
    public void showExit(boolean isAd) {
        // Showing one kind of exit content increments its counter and resets the other, which
        // getExitProp reads to decide when to switch.
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        if (isAd) {
            int ad_count = preferenceStore.getInt("Exit_count_ad", 0);
            preferenceStore.putInt("Exit_count_ad", ad_count + 1);
            preferenceStore.putInt("Exit_count_operate", 0);
        } else {
            int switch_count = preferenceStore.getInt("Exit_count_operate", 0);
            preferenceStore.putInt("Exit_count_operate", switch_count + 1);
            preferenceStore.putInt("Exit_count_ad", 0);
        }
    }
}
