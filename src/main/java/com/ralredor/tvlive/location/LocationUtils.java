/*
 * Static entry points for location: opening the city chooser with the app location, asking for
 * location permission at most until it is declined, and applying a detected location.
 * updateLocation resolves an adCode or city name to an area in the local database. It then either
 * saves the area as the app location and posts three sticky refresh events, or, when the user
 * already has a different location, schedules a prompt offering the change. Location state lives
 * in LocationRepository, and its ipLocating flag decides between the two paths.
 */
package com.ralredor.tvlive.location;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.AreaEntity;
import com.ralredor.tvlive.entity.event.RefreshLocationEvent2;
import com.ralredor.tvlive.entity.event.RefreshLocationEvent3;
import com.ralredor.tvlive.entity.event.RefreshLocationEvent4;
import com.ralredor.tvlive.manager.PipManager;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.ui.activity.SplashHomeActivity;
import com.ralredor.tvlive.ui.tools.AreaUiHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.ActivityTracker;
import com.ralredor.tvlive.utils.PermissionHelper;
import com.esaysidebar.AreaCommonChooser;
import com.esaysidebar.bean.CitySortModel;

import org.greenrobot.eventbus.EventBus;

/**
 * 对外的工具入口，提供位置选择与权限相关能力。
 */
public class LocationUtils {


    /**
     * Copies the app location into a CitySortModel, which stays null when none is stored, and
     * leaves picture-in-picture before opening the chooser with it.
     */
    public static void showCityChooser(Activity activity) {
        if (activity == null) {
            return;
        }
        CitySortModel model = null;
        AreaEntity areaEntity = LocationRepository.getInstance().getAppLocation();
        if (areaEntity != null) {
            model = new CitySortModel();
            model.setName(areaEntity.getName());
            model.setShortName(areaEntity.getShortName());
            model.setParentCode(areaEntity.getParentCode());
            model.setCode(areaEntity.getCode());
        }
        PipManager.getInstance().exitPipPage();
        AreaCommonChooser.INSTANCE.chooseCity(activity, model);
    }

    public interface LocationPermissionCallback {
        void onPermissionGranted();
    }

    /**
     * Shows the dialog only when permission is missing and the user has not cancelled it before.
     * Cancelling stores a flag that makes all later calls return at once. Confirming just invokes
     * the callback, and any exception from the callback is logged.
     */
    public static void showLocationPermissionDialog(FragmentActivity activity, LocationPermissionCallback callback) {
        boolean isNoShowLocPermission = PreferenceStore.getInstance().getBooleanOr("KEY_CUR_APP_NO_SHOW_LOC_PERMISSION", false);
        if (isNoShowLocPermission || hasLocationPermission()) {
            return;
        }
        PermissionHelper.showLocationPermissionDialog(activity, "HomeFmLocationPermissionDialog", new PermissionHelper.PermissionCallback() {
            @Override
            public void onCancel() {
                PreferenceStore.getInstance().putBoolean("KEY_CUR_APP_NO_SHOW_LOC_PERMISSION", true);
            }

            @Override
            public void onSure() {
                try {
                    if (callback != null) {
                        callback.onPermissionGranted();
                    }
                } catch (Throwable e) {
                    LogUtil.i(e);
                }
            }
        });
    }


    /**
     * 更新位置。先通过adCode查找区域实体；找不到时再用cityName匹配。
     *
     * @param adCode    城市码
     * @param cityName  城市名
     * @return false:表示解析失败，true:表示解析成功
     */
    public static boolean updateLocation(final String adCode, final String cityName, boolean async) {
        // With async true, the work runs on the thread pool and true is returned at once, whether
        // or not a match is found; only the synchronous path reports the real result.
        if (async) {
            GlobalApplication.getInstance().getThreadManager().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        applyLocation(adCode, cityName);
                    } catch (Exception e) {
                        LogUtil.i(e);
                    }
                }
            });
            return true;
        } else {
            return applyLocation(adCode, cityName);
        }
    }

    /**
     * Returns true only when an area with a non-empty code, parent code and name is found, whether
     * or not it is then saved or prompted.
     */
    private static boolean applyLocation(final String adCode, final String cityName) {
        String cityCode = null;
        AreaEntity entity = null;
        // Only six-character codes are used, and the last two characters are replaced with 00; for
        // example, 110105 becomes 110100.
        if (adCode != null && adCode.length() == 6) {
            // 取前四位，得到地级市编码
            cityCode = adCode.substring(0, 4) + "00";
            entity = DbManager.getInstance().getDSJAreaModelByCode(cityCode);
        }

        if (entity == null && !TextUtils.isEmpty(cityName)) {
            String name = cityName;
            // The name is cut before its first 市, so 杭州市 becomes 杭州; a name without 市 is used
            // whole.
            int index = name.indexOf("市");
            if (index >= 0 && index < name.length()) {
                name = name.substring(0, index);
            }
            entity = DbManager.getInstance().getDSJAreaModelByName(name);
        }

        if (entity != null) {
            final String code = entity.getCode();
            final String parentCode = entity.getParentCode();
            final String parentName = entity.getName();
            final String curCode = LocationRepository.getInstance().getUserCityCode("");
            final String curParentCode = LocationRepository.getInstance().getUserProvinceCode("");
            final String curCityName = LocationRepository.getInstance().getUserCityName("");
            final String activityName;


            if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(parentCode)
                    && !TextUtils.isEmpty(parentName)) {
                // Saves unconditionally during an IP location, or when the user location is
                // incomplete. Otherwise the current location is kept, and the user is prompted
                // only if the found area differs.
                if (LocationRepository.getInstance().ipLocating.get()
                        ||
                        TextUtils.isEmpty(curCode) ||
                        TextUtils.isEmpty(curParentCode) ||
                        TextUtils.isEmpty(curCityName)) {
                    try {
                        LocationRepository.getInstance().saveAppLocation(entity);
                        EventBus.getDefault().postSticky(new RefreshLocationEvent2());
                        EventBus.getDefault().postSticky(new RefreshLocationEvent3());
                        EventBus.getDefault().postSticky(new RefreshLocationEvent4());
                        // ipLocating is reset only after the save and all three posts succeed; if
                        // an exception occurs, it stays set.
                        LocationRepository.getInstance().ipLocating.set(false);
                    } catch (Exception e) {
                        LogUtil.i(e);
                    }
                } else {
                    // Compares code with curCode, parentCode with curParentCode, and the entity
                    // name held in parentName with curCityName; any single difference triggers the
                    // prompt.
                    if (
                            !TextUtils.equals(code, curCode) ||
                                    !TextUtils.equals(parentCode, curParentCode) ||
                                    !TextUtils.equals(parentName, curCityName)) {
                        long delay = 0;
                        if (ActivityTracker.getInstance().getCurrentActivity() != null) {
                            activityName = ActivityTracker.getInstance().getCurrentActivity().getClass().getSimpleName();
                        } else {
                            activityName = null;
                        }
                        // The prompt waits 6000 ms when the splash screen is current or no
                        // activity is tracked; otherwise it is posted with no delay.
                        if (TextUtils.equals(SplashHomeActivity.class.getSimpleName(), activityName) || TextUtils.isEmpty(activityName)) {
                            delay = 6 * 1000;
                        }

                        final AreaEntity target = entity;
                        HandlerUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AreaUiHelper.promptLocationChange(target);
                            }
                        }, delay);
                    }

                }

                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when both fine and coarse location are granted.
     */
    public static boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(GlobalApplication.appContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(GlobalApplication.appContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

}
