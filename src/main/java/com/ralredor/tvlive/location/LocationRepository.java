/*
 * Keeps two cached locations backed by preferences: the app location, set through saveAppLocation,
 * and the user-selected location, set through saveUserLocation. The getters load each one lazily
 * from four preference keys and return the caller's default when no complete record is stored; the
 * user location falls back to a copy of the app location. startIpLocation asks the app's own
 * server for a city on a background thread and falls back to fetchLocationByIp, which chains an
 * IP-to-coordinates lookup with Baidu reverse geocoding. Both hand their result to
 * LocationUtils.updateLocation, which may call saveAppLocation back here. Saving an app location
 * wipes any user selection, so the user getters then mirror the new app location.
 */
package com.ralredor.tvlive.location;

import android.text.TextUtils;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.AreaEntity;
import com.ralredor.tvlive.entity.IpApiBean;
import com.ralredor.tvlive.entity.resp.BdGeoResponse;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.HttpUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.esaysidebar.bean.CitySortModel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 集中管理位置与IP定位的存储、查询与远程调用。
 */
public class LocationRepository {

    private static final String TAG = LocationRepository.class.getSimpleName() + "_tag";

    /**
     * The holder class creates the single instance the first time getInstance touches it, relying
     * on JVM class-initialization locking.
     */
    private static class SingletonHolder {
        private static LocationRepository instance = new LocationRepository();
    }

    public static LocationRepository getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * In-memory caches of the two locations; null means not loaded yet or no complete record
     * stored, so the getters retry the preference read on each call until a complete record
     * exists.
     */
    private CitySortModel userLocation;
    private AreaEntity appLocation;


    // IP定位得到城市后置为true，定位结果写入后复位
    public AtomicBoolean ipLocating = new AtomicBoolean(false);

    private LocationRepository() {
    }


    /**
     * Removes the four user-selection keys and drops the cache, so the next getUserLocation falls
     * back to the app location; a preference failure is logged and the cache is still cleared.
     */
    private void clearUserSelection() {
        try {
            PreferenceStore.getInstance().removeKey("KEY_DSJ_USER_SELECT_LOCATION_CITY_CODE");
            PreferenceStore.getInstance().removeKey("KEY_DSJ_USER_SELECT_LOCATION_PROVINCE_CODE");
            PreferenceStore.getInstance().removeKey("KEY_DSJ_USER_SELECT_LOCATION_CITY_NAME");
            PreferenceStore.getInstance().removeKey("KEY_DSJ_USER_SELECT_LOCATION_CITY_SHORT_NAME");
        } catch (Exception e) {
            LogUtil.i(e);
        }
        this.userLocation = null;
    }

    /**
     * Each app getter goes through getAppLocation, which may read preferences; defValue is
     * returned only when no complete app location exists.
     */
    public String getAppCityCode(String defValue) {
        return getAppLocation() != null ? getAppLocation().getCode() : defValue;

    }

    public String getAppCityName(String defValue) {
        return getAppLocation() != null ? getAppLocation().getName() : defValue;
    }


    public String getAppCityShortName(String defValue) {
        return getAppLocation() != null ? getAppLocation().getShortName() : defValue;
    }

    /**
     * Builds the cache only when code, province code and name are all non-empty; the short name
     * may be empty. Example: a stored code with a missing name leaves appLocation null, and the
     * method returns null.
     */
    public AreaEntity getAppLocation() {
        if (appLocation == null) {
            String appCityCode = PreferenceStore.getInstance().getString("KEY_DSJ_APP_LOCATION_CITY_CODE");
            String appParentCode = PreferenceStore.getInstance().getString("KEY_DSJ_APP_LOCATION_PROVINCE_CODE");
            String appCityName = PreferenceStore.getInstance().getString("KEY_DSJ_APP_LOCATION_CITY_NAME");
            String appCityShortName = PreferenceStore.getInstance().getString("KEY_DSJ_APP_LOCATION_CITY_SHORT_NAME");
            if (!TextUtils.isEmpty(appCityCode) && !TextUtils.isEmpty(appParentCode) && !TextUtils.isEmpty(appCityName)) {
                appLocation = new AreaEntity();
                appLocation.setCode(appCityCode);
                appLocation.setName(appCityName);
                appLocation.setParentCode(appParentCode);
                appLocation.setShortName(appCityShortName);
            }
        }
        return appLocation;
    }

    /**
     * Answers from the user selection, or from the app location when nothing was selected, so
     * defValue appears only when neither exists.
     */
    public String getUserCityCode(String defValue) {
        return getUserLocation() != null ? getUserLocation().getCode() : defValue;

    }

    public String getUserCityName(String defValue) {
        return getUserLocation() != null ? getUserLocation().getName() : defValue;
    }


    public String getUserCityShortName(String defValue) {
        return getUserLocation() != null ? getUserLocation().getShortName() : defValue;
    }

    /**
     * Prefers a complete stored user selection; otherwise copies the app location into a new
     * CitySortModel and caches that copy. Because the copy is cached, a later saveAppLocation has
     * to null userLocation (clearUserSelection does this), or the old copy would keep being
     * returned.
     */
    public CitySortModel getUserLocation() {
        if (userLocation == null) {
            String userCityCode = PreferenceStore.getInstance().getString("KEY_DSJ_USER_SELECT_LOCATION_CITY_CODE");
            String userParentCode = PreferenceStore.getInstance().getString("KEY_DSJ_USER_SELECT_LOCATION_PROVINCE_CODE");
            String userCityName = PreferenceStore.getInstance().getString("KEY_DSJ_USER_SELECT_LOCATION_CITY_NAME");
            String userCityShortName = PreferenceStore.getInstance().getString("KEY_DSJ_USER_SELECT_LOCATION_CITY_SHORT_NAME");
            if (!TextUtils.isEmpty(userCityCode) && !TextUtils.isEmpty(userParentCode) && !TextUtils.isEmpty(userCityName)) {
                userLocation = new CitySortModel();
                userLocation.setCode(userCityCode);
                userLocation.setName(userCityName);
                userLocation.setParentCode(userParentCode);
                userLocation.setShortName(userCityShortName);
            } else if (getAppLocation() != null) {
                userLocation = new CitySortModel();
                userLocation.setCode(getAppLocation().getCode());
                userLocation.setName(getAppLocation().getName());
                userLocation.setParentCode(getAppLocation().getParentCode());
                userLocation.setShortName(getAppLocation().getShortName());
            }
        }
        return userLocation;
    }

    /**
     * The province code is the parentCode of the user location, which may itself come from the app
     * location.
     */
    public String getUserProvinceCode(String defValue) {
        return getUserLocation() != null ? getUserLocation().getParentCode() : defValue;

    }

    /**
     * Looks up the province name in the database by the user location's parentCode; a lookup
     * exception is logged and defValue is returned, and otherwise the database result is returned
     * unchanged.
     */
    public String getUserProvinceName(String defValue) {
        if (getUserLocation() != null) {
            try {
                return DbManager.getInstance().getProvinceName(getUserLocation().getParentCode());
            } catch (Exception e) {
                LogUtil.i(e);
            }
        }
        return defValue;
    }

    /**
     * Runs on the app thread pool. It fetches IP geolocation JSON, takes its latitude and
     * longitude, and reverse-geocodes them with WGS84 coordinates. Only a status-0 response with a
     * non-null address component reaches updateLocation, which is called synchronously because
     * this code already runs on the pool. Every failure is logged and dropped without a retry.
     */
    public void fetchLocationByIp() {
        GlobalApplication.getInstance().getThreadManager().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Request request = new Request.Builder().get().url(ApiUrls.resolveUrl("http://ip-api.com/json")).build();
                    String content = HttpClientHelper.executeSync(request).body().string();
                    LogUtil.d(TAG, "getInfoByThirdApi===getLocation:" + content);
                    if (!TextUtils.isEmpty(content)) {
                        IpApiBean ipApiBean = GsonUtil.getInstance().fromJson(content, IpApiBean.class);
                        if (ipApiBean != null) {
                            String key = "YOUR_BAIDU_MAP_AK";
                            // The coordinates go into the location parameter as "lat,lng"; for
                            // example, 39.9 and 116.4 give location=39.9,116.4.
                            String url = String.format("http://api.map.baidu.com/reverse_geocoding/v3?ak=%s&coordtype=wgs84ll&location=%s&output=json", key, ipApiBean.getLatitude() + "," + ipApiBean.getLongitude());
                            Map<String, String> headers = new HashMap<>();
                            HttpUtil util = new HttpUtil();

                            headers.put("Referer", "dsj.mobile");
                            url = ApiUrls.resolveUrl(url);
                            String json = util.get(url, headers);
                            LogUtil.d(TAG, "getLocInfoFromIp:" + json);
                            BdGeoResponse bdGeoResponse = GsonUtil.getInstance().fromJson(json, BdGeoResponse.class);
                            // Status 0 is the success code of the reverse-geocoding response; any
                            // other status ends the lookup silently.
                            if (bdGeoResponse != null && bdGeoResponse.getStatus() == 0) {
                                BdGeoResponse.Result result = bdGeoResponse.getResult();
                                if (result != null) {
                                    BdGeoResponse.AddressComponent addressComponent = result.getAddressComponent();
                                    if (addressComponent != null) {
                                        String adCode = addressComponent.getAdCode();
                                        String address = addressComponent.getCity();
                                        LogUtil.d(TAG, "------------> adCode:" + adCode + ", address:" + address);
                                        // Passes both the adCode and the city; updateLocation
                                        // tries the code first and uses the name only if the code
                                        // finds no area.
                                        LocationUtils.updateLocation(adCode, address, false);
                                    }
                                }

                            }

                        }
                    }
                } catch (Exception e) {
                    LogUtil.i(e);
                }
            }
        });
    }

    /**
     * Writes all four app-location keys, then caches the entity even if a write failed. It also
     * clears the user selection, so the user location follows the new app location. A null entity
     * changes nothing.
     */
    public void saveAppLocation(AreaEntity entity) {
        if (entity == null) {
            return;
        }
        try {
            PreferenceStore.getInstance().putString("KEY_DSJ_APP_LOCATION_CITY_CODE", entity.getCode());
            PreferenceStore.getInstance().putString("KEY_DSJ_APP_LOCATION_PROVINCE_CODE", entity.getParentCode());
            PreferenceStore.getInstance().putString("KEY_DSJ_APP_LOCATION_CITY_NAME", entity.getName());
            PreferenceStore.getInstance().putString("KEY_DSJ_APP_LOCATION_CITY_SHORT_NAME", entity.getShortName());
        } catch (Exception e) {
            LogUtil.i(e);
        }
        this.appLocation = entity;
        clearUserSelection();
    }

    /**
     * Stores the user's chosen city without touching the app location; the cache is updated even
     * if a preference write failed.
     */
    public void saveUserLocation(CitySortModel citySortModel) {
        if (citySortModel == null) {
            return;
        }
        try {
            PreferenceStore.getInstance().putString("KEY_DSJ_USER_SELECT_LOCATION_CITY_CODE", citySortModel.getCode());
            PreferenceStore.getInstance().putString("KEY_DSJ_USER_SELECT_LOCATION_PROVINCE_CODE", citySortModel.getParentCode());
            PreferenceStore.getInstance().putString("KEY_DSJ_USER_SELECT_LOCATION_CITY_NAME", citySortModel.getName());
            PreferenceStore.getInstance().putString("KEY_DSJ_USER_SELECT_LOCATION_CITY_SHORT_NAME", citySortModel.getShortName());
        } catch (Exception e) {
            LogUtil.i(e);
        }
        this.userLocation = citySortModel;
    }

    /**
     * Asks the app's own server for IP info on the thread pool. The desc field is split on dashes:
     * element 1 is stored as the login open id, and the second-to-last element is taken as the
     * city name. For example, "a-b-c-d" gives open id "b" and city "c". An empty city, a JSON
     * error or a request failure falls back to fetchLocationByIp, while an empty response does
     * nothing.
     */
    public void startIpLocation() {
        GlobalApplication.getInstance().getThreadManager().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String url = "/ipInfo";
                    url = ApiUrls.resolveUrl(url);
                    Request.Builder builder = new Request.Builder().get().url(url);
                    String dsjString = HttpClientHelper.executeSync(builder.build()).body().string();
                    LogUtil.d(TAG, "startIpLocationBy===dsjlocation:" + dsjString);
                    if (!TextUtils.isEmpty(dsjString)) {

                        try {
                            JSONObject json = new JSONObject(dsjString);
                            String desc = json.getString("desc");
                            // getString throws when the key is absent, so a response without
                            // remote falls back to fetchLocationByIp.
                            json.getString("remote");
                            if (!TextUtils.isEmpty(desc)) {
                                String[] array = desc.split("-");
                                String openId = array[1];
                                String temp = array[array.length - 2];

                                if (!TextUtils.isEmpty(openId)) {
                                    LoginUserManager.getInstance().setWxOpenId(openId);
                                }

                                if (!TextUtils.isEmpty(temp)) {
                                    // Set before updateLocation so that the call saves even when
                                    // the user already has a location; it is reset there after a
                                    // successful save.
                                    LocationRepository.getInstance().ipLocating.set(true);
                                    String cityName = temp;
                                    LogUtil.d(TAG, "citName:" + cityName);
                                    // No adCode is known on this path, so the area is matched by
                                    // name only.
                                    LocationUtils.updateLocation("", cityName, false);
                                } else {
                                    LocationRepository.getInstance().fetchLocationByIp();
                                }


                            }
                        } catch (Exception e) {
                            LocationRepository.getInstance().fetchLocationByIp();
                        }
                    }
                } catch (Exception e) {
                    LocationRepository.getInstance().fetchLocationByIp();
                    LogUtil.i(e);
                }
            }
        });
    }
}
