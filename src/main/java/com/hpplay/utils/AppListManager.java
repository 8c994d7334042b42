/*
 * Holds shared cast-session state on the one instance from getInstance: three device lists, the
 * apps a receiver reports as installed, and a cached package list from a remote API. loadLeboApps
 * runs the main path on a new thread. First searchInstalledApps queries the receiver and replaces
 * appInfoList. Then getUpdatePackages fetches or reuses the package list. The first package of
 * type -1 goes to downloadOtherApp, which builds a download request for the receiver.
 * checkAppInstalled only reads appInfoList, so it gives 0 until a search has filled it.
 */
package com.hpplay.utils;

import android.content.Context;
import android.util.Base64;

import com.hpplay.EnvConfig;
import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.bean.LeboAppInfo;
import com.hpplay.bean.UpdatePackageInfo;
import com.hpplay.net.NativeRunnable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListManager {
    private static AppListManager aListManager = null;

    public static boolean isTestMode = false;
    public static boolean isLocalTest = false;
    public static boolean isPrivateNet = false;
    public static int selectedDeviceIndex = -1;

    private static final String TAG = AppListManager.class.getSimpleName();
    private List<LeboAppInfo> appInfoList = null;
    private List<UpdatePackageInfo> updatePackageList = null;
    private List<CastDeviceInfo> devices = new ArrayList<CastDeviceInfo>();
    private List<CastDeviceInfo> devicesSecondary = new ArrayList<CastDeviceInfo>();
    private List<CastDeviceInfo> devicesTertiary = new ArrayList<CastDeviceInfo>();

    public static AppListManager getInstance() {
        if (aListManager == null)
            aListManager = new AppListManager();
        return aListManager;
    }

    /**
     * Never returns null: null input gives an empty list, and a parse error keeps the entries read
     * before it. For example, if the third entry lacks type, the first two are returned.
     */
    private List<UpdatePackageInfo> parseUpdatePackages(String jsonData) {
        List<UpdatePackageInfo> retList = new ArrayList<UpdatePackageInfo>();
        if (jsonData != null) {
            try {
                JSONObject dataObj = new JSONObject(jsonData);
                JSONArray upgradesArray = (JSONArray) dataObj.get("list");
                JSONObject tempObj;
                UpdatePackageInfo info;
                for (int i = 0; i < upgradesArray.length(); i++) {
                    tempObj = (JSONObject) upgradesArray.get(i);
                    info = new UpdatePackageInfo();
                    info.setPackagename(tempObj.getString("package_name"));
                    info.setUpdateurl(tempObj.getString("url"));
                    info.setActivity(tempObj.getString("activity"));
                    info.setVersioncode(tempObj.getInt("version_code"));
                    info.setIcon(tempObj.getString("package_icon"));
                    info.setType(tempObj.getInt("type"));
                    retList.add(info);
                }
            } catch (Exception e) {
                LeLog.w(TAG, e);
            }
        }
        return retList;
    }

    // Returns 2 if the app is found, 1 if not found, 0 when there is no app list to check.
    public int checkAppInstalled(String packageName, int versionCode) {
        // An empty list also ends with 0, since the loop below never runs.
        if (SystemUtils.isDebugMode() || appInfoList == null)
            return 0;
        LeLog.d(TAG, versionCode + "~~~~~~~~~~~~~" + packageName);
        int result = 0;
        for (int i = 0; i < appInfoList.size(); i++) {
            // Matching is by substring, so com.a also matches com.a.tv, and versionCode is only
            // logged. A non-match sets 1 but the loop goes on, so any later match still returns 2.
            if (appInfoList.get(i).getPackageName().contains(packageName)) {
                LeLog.d(TAG, "---isContainsApp---");
                return 2;
            }
            LeLog.d(TAG, "Not---isContainsApp---");
            result = 1;
        }
        return result;
    }

    public List<UpdatePackageInfo> getUpdatePackages(Context context) {
        // Since parsing never yields null, a failed first fetch is cached as an empty list and not
        // retried.
        if(updatePackageList != null){
            return updatePackageList;
        }

        String httpUrl = "http://api.hpplay.com.cn/?a=lebo_apk";
        if (EnvConfig.getTestMode()) {
            httpUrl = "http://api.hpplay.com.cn:8088/?a=lebo_apk";
        }
        String apiResponse = HttpUtils.httpPost(context, httpUrl);
        updatePackageList = parseUpdatePackages(apiResponse);
        return updatePackageList;
    }

    /**
     * An out-of-range index is caught and logged, leaving the list unchanged.
     */
    public synchronized void removeDevice(int index) {
        try {
            devices.remove(index);
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
    }

    public void loadLeboApps(Context context, CastDeviceInfo info) {
        // Checked here to avoid starting a thread, and again inside it in case debug mode changes
        // before it runs.
        if (context == null || SystemUtils.isDebugMode())
            return;
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (SystemUtils.isDebugMode()) {
                        return;
                    }
                    searchInstalledApps(context, info);
                    List<UpdatePackageInfo> packages = getUpdatePackages(context);
                    String downloadUrl = null;
                    String iconName = null;
                    // If no package has type -1, downloadUrl and iconName stay null, and the
                    // request in downloadOtherApp then fails inside its try, where it is only
                    // logged.
                    for (int i = 0; i < packages.size(); i++) {
                        UpdatePackageInfo tempInfo = packages.get(i);
                        if (tempInfo.getType() == -1) {
                            downloadUrl = tempInfo.getUpdateurl();
                            iconName = tempInfo.getIcon();
                            break;
                        }
                    }
                    LeLog.d(TAG, "-----setLeBoAppsList~~~~~~~" + 1);
                    downloadOtherApp(context, info, downloadUrl, iconName);
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
            }

        }).start();
    }

    public void downloadOtherApp(Context context, final CastDeviceInfo deviceInfo, final String downloadUrl, final String iconName) {
        new NativeRunnable(null, 0) {
            @Override
            public Object doInBackground() {
                LeLog.d(TAG, "---downOtherApp---");
                try {
                    // NO_WRAP keeps Base64 line breaks out of the URL, while downloadUrl is
                    // appended unencoded.
                    String httpUrl = "http://" + deviceInfo.getDeviceIp() + ":" + deviceInfo.getRemotePort() + "/www.hpplay.com.cn/tv/app/Download=" + downloadUrl + "&callback=123&apkname=" + new String(Base64.encode(iconName.getBytes(), Base64.NO_WRAP));
                    HttpUtils.httpPost(context, httpUrl);
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                return null;
            }
        };
    }

    /**
     * Returns the live list, so callers see and change the same list that removeDevice edits.
     */
    public List<CastDeviceInfo> getDevices() {
        return devices;
    }

    public synchronized void searchInstalledApps(Context context, CastDeviceInfo info) {
        // Reset before the guard, so a null device or a port below 1 leaves an empty list, and
        // checkAppInstalled then returns 0.
        appInfoList = new ArrayList<LeboAppInfo>();
        if (info == null || info.getRemotePort() < 1) {
            return;
        }
        String httpUrl = "http://" + info.getDeviceIp() + ":" + info.getRemotePort() + "/www.hpplay.com.cn/tv/app/SearchInst?callback=123";
        String responseData = HttpUtils.httpGet(context, httpUrl);
        if (responseData == null) {
            return;
        }
        // Drops the JSONP wrapper requested with callback=123 by removing the first four
        // characters and the last one, e.g. 123({"apps":[]}) becomes {"apps":[]}. It sits outside
        // the try, so a response under five characters throws to the caller.
        String jsonData = responseData.substring(4, responseData.length() - 1);
        try {
            JSONObject dataObj = new JSONObject(jsonData);
            JSONArray appsArray = (JSONArray) dataObj.get("apps");
            JSONObject tempObj;
            LeboAppInfo tempInfo;
            for (int i = 0; i < appsArray.length(); i++) {
                tempObj = (JSONObject) appsArray.get(i);
                tempInfo = new LeboAppInfo();
                tempInfo.setPackageName(tempObj.getString("package"));
                tempInfo.setVersionCode(tempObj.getInt("ver"));
                tempInfo.setUserServer(tempObj.getString("usr"));
                tempInfo.setFlag(tempObj.getString("flag"));
                tempInfo.setIcon(tempObj.getString("icon"));
                appInfoList.add(tempInfo);
            }
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
    }

    public List<CastDeviceInfo> getDevicesSecondary() {
        return devicesSecondary;
    }

    public List<CastDeviceInfo> getDevicesTertiary() {
        return devicesTertiary;
    }
}
