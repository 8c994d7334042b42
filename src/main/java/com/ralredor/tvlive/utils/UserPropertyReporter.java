/*
 * Gathers user attributes into one map and passes it to AppLog as header info. Values come from
 * login state, cached preference JSON, the share manager, the login user manager, device ids,
 * notification permission and a city tier derived from the app location. Yes, no and not-logged-in
 * states are sent as fixed text labels rather than booleans. getCityTier catches every Throwable
 * and then returns its default label, so building the map does not fail there.
 */
package com.ralredor.tvlive.utils;

import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.entity.AreaEntity;
import com.ralredor.tvlive.entity.TeaConfig;
import com.ralredor.tvlive.entity.album.AlbumFamilyStateResponse;
import com.ralredor.tvlive.location.LocationRepository;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.share.lib.ShareManager;
import com.ralredor.tvlive.theme.LoginUserManager;

import java.util.HashMap;
import java.util.List;

public class UserPropertyReporter {

    /**
     * 根据地区编码获取城市等级
     */
    private static String getCityTier() {
        // This default label is returned when no tier list matches, when no config is cached or
        // when anything throws.
        String cityLevel = "未知";
        try {
            AreaEntity area = LocationRepository.getInstance().getAppLocation();
            String code = null;
            String cityName = null;
            if (null != area) {
                code = area.getCode();
                cityName = area.getName();
            }
            // A missing code or name falls back to one fixed code, so a tier is still looked up.
            if (TextUtils.isEmpty(code) || TextUtils.isEmpty(cityName)) {
                code = "110000";
            }
            TeaConfig teaConfig = null;
            try {
                // The tier lists come from TeaConfig JSON cached in preferences; if parsing fails
                // or yields null, no list is checked and the default label stays.
                String teaConfigCache = PreferenceStore.getInstance().getString("KEY_TEA_CONFIG_CACHE");
                teaConfig = GsonUtil.getInstance().fromJson(teaConfigCache, TeaConfig.class);
            } catch (Exception e) {
                LogUtil.i(e);
            }
            if (null != teaConfig) {
                boolean flag = false;
                List<String> oneLineCities = teaConfig.getFirstTierCities();
                if (null != oneLineCities && !oneLineCities.isEmpty()) {
                    for (String oneLineCity : oneLineCities) {
                        // Codes match when both are longer than four characters and their first
                        // four agree, e.g. code 310115 matches list entry 310100 through the
                        // prefix 3101.
                        if (oneLineCity.length() > 4 && code.length() > 4 && TextUtils.equals(oneLineCity.substring(0, 4), code.substring(0, 4))) {
                            cityLevel = "一线城市";
                            flag = true;
                            break;
                        }
                    }
                }
                //判断新一线
                if (!flag) {
                    List<String> newOneLineCities = teaConfig.getNewFrontierCities();
                    if (newOneLineCities != null && !newOneLineCities.isEmpty()) {
                        for (String city : newOneLineCities) {
                            if (city.length() > 4 && code.length() > 4 && TextUtils.equals(city.substring(0, 4), code.substring(0, 4))) {
                                cityLevel = "新一线城市";
                                flag = true;
                                break;
                            }
                        }
                    }
                }

                //判断二线
                if (!flag) {
                    List<String> twoLineCities = teaConfig.getSecondTierCities();
                    if (twoLineCities != null && !twoLineCities.isEmpty()) {
                        for (String city : twoLineCities) {
                            if (city.length() > 4 && code.length() > 4 && TextUtils.equals(city.substring(0, 4), code.substring(0, 4))) {
                                cityLevel = "二线城市";
                                flag = true;
                                break;
                            }
                        }
                    }
                }
                //判断三线
                if (!flag) {
                    List<String> threeLineCities = teaConfig.getThreeTierCities();
                    if (threeLineCities != null && !threeLineCities.isEmpty()) {
                        for (String city : threeLineCities) {
                            if (city.length() > 4 && code.length() > 4 && TextUtils.equals(city.substring(0, 4), code.substring(0, 4))) {
                                cityLevel = "三线城市";
                                flag = true;
                                break;
                            }
                        }
                    }
                }
                //判断四线
                if (!flag) {
                    List<String> fourLineCities = teaConfig.getFourTierCities();
                    if (fourLineCities != null && !fourLineCities.isEmpty()) {
                        for (String city : fourLineCities) {
                            if (city.length() > 4 && code.length() > 4 && TextUtils.equals(city.substring(0, 4), code.substring(0, 4))) {
                                cityLevel = "四线城市";
                                flag = true;
                                break;
                            }
                        }
                    }
                }
                //判断五线
                if (!flag) {
                    List<String> fiveLineCities = teaConfig.getFiveTierCities();
                    if (fiveLineCities != null && !fiveLineCities.isEmpty()) {
                        for (String city : fiveLineCities) {
                            if (city.length() > 4 && code.length() > 4 && TextUtils.equals(city.substring(0, 4), code.substring(0, 4))) {
                                // The last tier needs no flag because no check follows it.
                                cityLevel = "五线城市";
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LogUtil.i(e);
        }
        return cityLevel;
    }

    public static void reportUserProperties() {
        HashMap<String, Object> hashMap = new HashMap<>();
        boolean isLogin = LoginUserManager.getInstance().isLogin();
        //登录用户，判断家庭号状态
        if (isLogin) {
            AlbumFamilyStateResponse.AlbumFamilyState albumFamilyState = null;
            try {
                // Family state comes from cached JSON; only an errCode of 0 with data counts, and
                // status 1 or 4 reports yes, while parse errors fall back to no.
                String json = PreferenceStore.getInstance().getStringOr("CACHE_ALBUM_HOME_INFO_V2", "");
                if (!TextUtils.isEmpty(json)) {
                    AlbumFamilyStateResponse response = GsonUtil.getInstance().fromJson(json, AlbumFamilyStateResponse.class);
                    if (response.errCode == 0 && response.getData() != null) {
                        albumFamilyState = response.getData();
                    }
                }
            } catch (Throwable e) {
                LogUtil.i(e);
            }
            if (null != albumFamilyState && (albumFamilyState.getStatus() == 1 || albumFamilyState.getStatus() == 4)) {
                hashMap.put("custom_dsj_family", "是");
            } else {
                hashMap.put("custom_dsj_family", "否");
            }
        } else {
            hashMap.put("custom_dsj_family", "未登录");
        }
        hashMap.put("custom_dsj_login_state", isLogin ? "是" : "否");
        // The risk field is yes when the share manager reports no Wx install or the xdevice_flag
        // preference is set.
        boolean flag = !ShareManager.getInstance().isWxInstalled() || PreferenceStore.getInstance().getBooleanOr("xdevice_flag", false);
        hashMap.put("custom_dsj_risk", flag ? "是" : "否");
        boolean straddleEnd = LoginUserManager.getInstance().isStraddleEnd();
        // Logged-out users get the not-logged-in label instead of the straddle value.
        hashMap.put("custom_dsj_straddle_end", isLogin ? (straddleEnd ? "是" : "否") : "未登录");
        //性别区分用户
        hashMap.put("custom_dsj_sex", LoginUserManager.getInstance().getSex());
        //会员区分用户
        if (isLogin) {
            // A personal VIP takes precedence over a family VIP, which is checked only when the
            // first is false.
            if (LoginUserManager.getInstance().isVip()) {
                hashMap.put("custom_dsj_vip", "是");
            } else {
                if (LoginUserManager.getInstance().isFamilyVip()) {
                    hashMap.put("custom_dsj_vip", "家庭号会员");
                } else {
                    hashMap.put("custom_dsj_vip", "否");
                }
            }
        } else {
            hashMap.put("custom_dsj_vip", "未登录");
        }
        //根据地区编码区分城市等级
        hashMap.put("custom_dsj_city", getCityTier());
        // Both branches send the stored device id and the uuid; only logged-in users also send the
        // user id.
        if (isLogin) {
            hashMap.put("custom_dsj_userid", LoginUserManager.getInstance().getUserId());
            hashMap.put("custom_dsj_deviceid", PreferenceStore.getInstance().getStringOr("DEVICE_ID", ""));
            hashMap.put("custom_dsj_uuid", DeviceInfoUtil.getDeviceId(GlobalApplication.appContext));
        } else {
            hashMap.put("custom_dsj_deviceid", PreferenceStore.getInstance().getStringOr("DEVICE_ID", ""));
            hashMap.put("custom_dsj_uuid", DeviceInfoUtil.getDeviceId(GlobalApplication.appContext));
        }
        String level = LoginUserManager.getInstance().getUserLevel();
        // An empty level is replaced by a fixed placeholder so the field is never sent empty.
        hashMap.put("user_level", TextUtils.isEmpty(level) ? "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" : level);
        hashMap.put("user_level_score", String.valueOf(LoginUserManager.getInstance().getUserLevelScore()));
        hashMap.put("Push_Permissions", PermissionUtil.isNotificationEnabled() ? "已授权" : "未授权");
        // Version name and code are fixed strings here, not read from the package.
        hashMap.put("AppVersionName", "3.2.3-new");
        hashMap.put("AppVersionCode", "477");
        // The complete map is handed over in one call once every key is set.
        AppLog.setHeaderInfo(hashMap);
    }
}
