package com.tg.brick.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class AppNetworkUtils {
    public static final String TAG = "AppNetworkUtils";

    public static final int OPERATOR_UNKNOWN = -1;

    public static final int OPERATOR_CHINA_MOBILE = 0; // 移动

    public static final int OPERATOR_CHINA_UNICOM = 1; // 联通

    public static final int OPERATOR_CHINA_TELECOM = 2; // 电信

    public static final byte GROUP_NETTYPE_2g = 1;

    public static final byte GROUP_NETTYPE_3g = 2;

    public static final byte GROUP_NETTYPE_WIFI = 3;

    public static final byte GROUP_NETTYPE_UNKNOWN = 4;

    public static final byte GROUP_NETTYPE_4g = 5;

    public static final byte GROUP_NETTYPE_5g = 6;

    /**
     * Static initializers run in source order, so this runs before the static block below.
     * getAppContext() therefore finds sAppContext unset and falls back to
     * AndroidUtils.getCurrentApplication(). The block below then assigns sAppContext again from
     * UtilsConfig, replacing whatever was stored here.
     */
    public static NetInfo netInfo = getNetInfo(getAppContext());

    // 网络是否联通
    public static boolean isNetworkActive = true;

    // 是否是手机的热点
    public static boolean isHotSpotWifi = false;

    /**
     * Shared by every method that needs a Context. setAppContext fills it only while it is null,
     * so the first non-null context stored wins.
     */
    public static Context sAppContext;

    static {
        sAppContext = UtilsConfig.getAppContext();
    }

    /**
     * 设置应用上下文
     */
    public static void setAppContext(Context context) {
        // Once a context is stored, later calls are ignored, even with a different Application.
        if (sAppContext != null) {
            return;
        }

        // A non-Application context is swapped for its application context, so the stored context
        // is the application-level one rather than the passed component.
        if (context instanceof Application) {
            sAppContext = context;
        } else {
            context = context.getApplicationContext();
            if (context != null) {
                sAppContext = context;
            }
        }
    }

    public static Context getAppContext() {
        if (sAppContext != null) {
            return sAppContext;
        }

        // Fallback for callers that reach this before any context was set.
        Application applicationContext = AndroidUtils.getCurrentApplication();
        if (applicationContext != null) {
            setAppContext(applicationContext);
        }

        return sAppContext;
    }

    public static boolean getIsHotWifi() {
        return isHotSpotWifi;
    }

    public static void setIsHotWifi(boolean isHotWifi) {
        isHotSpotWifi = isHotWifi;
    }

    /**
     * Returns a new NetInfo and never replaces the cached netInfo; only refreshNetwork stores the
     * result. With no ConnectivityManager, or no available active network, it returns
     * APN.NO_NETWORK and clears isNetworkActive.
     */
    public static NetInfo getNetInfo(Context context) {

        NetInfo info = new NetInfo();
        NetworkInfo netinfo = null;
        // Exceptions here are swallowed and execution falls through to the type checks below with
        // whatever netinfo holds.
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            netinfo = (manager == null) ? null : manager.getActiveNetworkInfo();
            info.networkInfo = netinfo;
            if (netinfo == null || !netinfo.isAvailable()) {
                isNetworkActive = false;
                info.apn = APN.NO_NETWORK;
                return info;
            }
        } catch (Exception e) {
        }
        isNetworkActive = true;
        // netinfo is null here only when the lookup above threw before assigning it, so the mobile
        // analysis is tried as a fallback.
        if (netinfo == null) {
            return getMobileNetInfo(context, info);
        } else if (netinfo.getType() == ConnectivityManager.TYPE_WIFI) {
            // The APN stays WIFI even if reading the connection info fails; ssid and bssid are
            // then left unset.
            info.apn = APN.WIFI;
            //for wifi
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                try {
                    WifiInfo wi = wm.getConnectionInfo();
                    if (wi != null) {
                        info.bssid = wi.getBSSID();
                        info.ssid = wi.getSSID();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        } else if (netinfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
            info.apn = APN.ETHERNET;
        } else {
            // Mobile types and every other connection type go through the telephony analysis.
            return getMobileNetInfo(context, info);
        }

        return info;
    }

    /**
     * Reads the cached netInfo and refreshes it only while its APN is UN_DETECT. After that the
     * value only changes when refreshNetwork is called.
     */
    public static APN getApn() {
        return getNetInfo().apn;
    }

    /**
     * Never triggers a refresh; it reports UN_DETECT when nothing is cached.
     */
    public static APN getCacheApn() {
        return netInfo != null ? netInfo.apn : APN.UN_DETECT;
    }

    public static boolean isWifi() {
        return (getApn() == APN.WIFI);
    }

    /**
     * The argument is null because isMobileNetwork does not use its context.
     */
    public static boolean isMobile() {
        return isMobileNetwork(null);
    }

    /**
     * These four APNs are the ones getMobileNetInfo assigns for GPRS and EDGE.
     */
    public static boolean is2G() {
        APN apn = getApn();
        return (APN.CMNET == apn || APN.CMWAP == apn || APN.UNINET == apn || APN.UNIWAP == apn);
    }

    public static boolean is3G() {
        APN apn = getApn();
        // CTWAP/CTNET come from the EVDO types, and WAP3G/NET3G from the HSPA-family and UMTS
        // types.
        return (APN.CTWAP == apn || APN.CTNET == apn || APN.WAP3G == apn || APN.NET3G == apn);
    }

    public static boolean is4G() {
        return getApn() == APN.LTE;
    }

    public static boolean is5G() {
        return getApn() == APN.NR;
    }

    /**
     * Checks run from newest to oldest, and each check reads getApn() again. ETHERNET, UNKNOWN,
     * UNKNOW_WAP and NO_NETWORK all end as GROUP_NETTYPE_UNKNOWN.
     */
    public static int getGroupNetType() {
        if (isWifi()) {
            return GROUP_NETTYPE_WIFI;
        }
        if (is5G()) {
            return GROUP_NETTYPE_5g;
        }
        if (is4G()) {
            return GROUP_NETTYPE_4g;
        }
        if (is3G()) {
            return GROUP_NETTYPE_3g;
        }
        if (is2G()) {
            return GROUP_NETTYPE_2g;
        }

        return GROUP_NETTYPE_UNKNOWN;
    }

    /**
     * May return null when the cached detection found no active network.
     */
    public static NetworkInfo getNetWorkInfo() {
        return getNetInfo().networkInfo;
    }

    /**
     * 分析移动网络类型
     */
    public static NetInfo getMobileNetInfo(Context c, NetInfo info) {
        boolean isWap = isWap();
        info.isWap = isWap;
        TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        String operatorString = tm.getNetworkOperator();
        info.networkOperator = operatorString;
        int networkType = getNetWorkType(c);
        Log.i("AppNetworkUtils", "getMobileNetInfo, networkType:" + networkType);
        info.networkType = networkType;
        if (networkType == TelephonyManager.NETWORK_TYPE_NR) {
            info.apn = APN.NR;
            return info;
        }
        if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
            info.apn = APN.LTE;
            return info;
        }
        // Only reached for non-NR, non-LTE types.
        int operator = getSimOperator(operatorString);
        switch (operator) {
            case OPERATOR_CHINA_MOBILE:
                // UMTS is not listed in this branch, so for this operator it falls to the default
                // and becomes UNKNOWN or UNKNOW_WAP.
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        info.apn = isWap ? APN.CMWAP : APN.CMNET;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        info.apn = isWap ? APN.WAP3G : APN.NET3G;
                        break;
                    default:
                        info.apn = isWap ? APN.UNKNOW_WAP : APN.UNKNOWN;
                }
                break;
            case OPERATOR_CHINA_UNICOM:
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        info.apn = isWap ? APN.UNIWAP : APN.UNINET;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        info.apn = isWap ? APN.WAP3G : APN.NET3G;
                        break;
                    default:
                        info.apn = isWap ? APN.UNKNOW_WAP : APN.UNKNOWN;
                }
                break;
            case OPERATOR_CHINA_TELECOM:
                switch (networkType) {
                    // The three EVDO types map to CTWAP/CTNET, which is3G counts as 3G.
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        info.apn = isWap ? APN.CTWAP : APN.CTNET;
                        break;
                    default:
                        info.apn = isWap ? APN.UNIWAP : APN.UNINET;
                }
                break;
            // Unrecognised or missing operator codes give the unknown APNs whatever the network
            // type.
            default:
                info.apn = isWap ? APN.UNKNOW_WAP : APN.UNKNOWN;
        }
        return info;
    }

    /**
     * Any non-empty system default proxy host makes the connection count as WAP, which picks the
     * *WAP variant of each APN.
     */
    public static boolean isWap() {
        String defaultProxyHost = Proxy.getDefaultHost();
        return !(TextUtils.isEmpty(defaultProxyHost));
    }

    /**
     * Only exact string matches count. Empty, null or unlisted codes return OPERATOR_UNKNOWN.
     */
    public static int getSimOperator(String networkOperator) {
        if (TextUtils.isEmpty(networkOperator)) {
            return OPERATOR_UNKNOWN;
        }
        if (networkOperator.equals("46000") || networkOperator.equals("46002") || networkOperator.equals("46007")) {
            return OPERATOR_CHINA_MOBILE;
        } else if (networkOperator.equals("46001")) {
            return OPERATOR_CHINA_UNICOM;
        } else if (networkOperator.equals("46003")) {
            return OPERATOR_CHINA_TELECOM;
        }

        return OPERATOR_UNKNOWN;
    }

    /**
     * The context argument is not read. The result comes from the cached NetworkInfo, which must
     * be connected and of plain mobile type or one of the listed mobile sub-types.
     */
    public static boolean isMobileNetwork(Context context) {
        boolean ret = false;
        android.net.NetworkInfo info = getNetWorkInfo();
        if (info != null && info.isConnected()) {
            int type = info.getType();
            if (type == ConnectivityManager.TYPE_MOBILE) {
                ret = true;
            } else if (type == ConnectivityManager.TYPE_MOBILE_SUPL ||
                    type == ConnectivityManager.TYPE_MOBILE_DUN ||
                    type == ConnectivityManager.TYPE_MOBILE_HIPRI ||
                    type == ConnectivityManager.TYPE_MOBILE_MMS) {
                ret = true;
            } else {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Like isMobileNetwork, this ignores the context and relies on the cached NetworkInfo,
     * refreshing it only while it is UN_DETECT.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean ret = false;
        android.net.NetworkInfo info = getNetWorkInfo();
        if (info != null && info.isConnected()) {
            ret = true;
        }
        return ret;
    }

    /**
     * While the cache says UN_DETECT or NO_NETWORK, each call re-queries, so a lost connection is
     * rechecked on every call. Otherwise it returns the flag as last written by any
     * getNetInfo(Context) call.
     */
    public static boolean isNetworkActive() {
        if (netInfo.apn == APN.UN_DETECT || netInfo.apn == APN.NO_NETWORK) {
            refreshNetwork();
        }
        return isNetworkActive;

    }

    /**
     * Returns 0, the value of TelephonyManager.NETWORK_TYPE_UNKNOWN, for a null context, a missing
     * manager or any failure. Only an LTE result can be upgraded to NR.
     */
    @SuppressLint("MissingPermission")
    public static int getNetWorkType(Context context) {
        if (context == null) {
            return 0;
        }

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return 0;
            }

            int networkType = telephonyManager.getNetworkType();
            if (networkType != TelephonyManager.NETWORK_TYPE_LTE) {
                return networkType;
            }

            try {
                // The NR check needs Android Q or later and the READ_PHONE_STATE permission.
                // Without them the plain LTE value is returned.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    int permission = context.checkSelfPermission("android.permission.READ_PHONE_STATE");
                    if (permission == PackageManager.PERMISSION_GRANTED) {
                        ServiceState mServiceState = telephonyManager.getServiceState();
                        if (mServiceState != null) {
                            // getNrState is reached through reflection. If it returns null, the
                            // unboxing to int throws; the catch below then falls back to LTE.
                            int state = (int) ReflectUtil.invokeMethod("android.telephony.ServiceState", "getNrState", mServiceState, new Class[0], new Object[0]);
                            if (state == 2 || state == 3) {
                                return TelephonyManager.NETWORK_TYPE_NR;
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }

            return networkType;
        } catch (Throwable t) {
            t.printStackTrace();
            return 0;
        }
    }

    /**
     * A missing setting reads as 0, so it counts as airplane mode off.
     */
    public static boolean IsAirModeOn(Context ctx) {
        return Settings.System.getInt(ctx.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
    }

    /**
     * Returns a strength from 0 to 100, and 0 on any failure. On ICE_CREAM_SANDWICH and later,
     * calculateSignalLevel with 101 levels gives 0..100 directly.
     */
    @SuppressLint("ObsoleteSdkInt")
    public static int getWifiNetStrength(Context context) {
        if (context == null) {
            return 0;
        }
        WifiInfo info;
        int rssiTemp;

        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            info = wifiManager.getConnectionInfo();
            if (info == null) {
                return 0;
            }

            rssiTemp = info.getRssi();
        } catch (Throwable t) {
            return 0;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                return WifiManager.calculateSignalLevel(info.getRssi(), 101);
            } catch (Throwable t) {
                return 0;
            }
        }

        // This is a linear scale from -100 dBm (0) to -55 dBm (100). Example: -70 gives (30 * 100
        // / 45) = 66.67, truncated to 66.
        if (rssiTemp <= -100) {
            return 0;
        } else if (rssiTemp >= -55) {
            return 100;
        } else {
            return (int) ((rssiTemp - (-100)) * 100.0f / 45.0f);
        }
    }

    /**
     * Returns null when there is no WifiManager or the lookup throws. It returns "" when there is
     * no connection info, and otherwise the SSID exactly as WifiInfo reports it.
     */
    public static String getWifiSSID(Context context) {
        String ssid = null;

        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            try {
                WifiInfo wi = wm.getConnectionInfo();
                if (wi == null) {
                    return "";
                }

                ssid = wi.getSSID();
            } catch (Throwable e) {
                ssid = null;
            }
        }

        return ssid;
    }

    /**
     * Follows the same null / "" / value rules as getWifiSSID, but for the BSSID.
     */
    public static String getWifiBSSID(Context context) {
        String bssid = null;

        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            try {
                WifiInfo wi = wm.getConnectionInfo();
                if (wi == null) {
                    return "";
                }

                bssid = wi.getBSSID();
            } catch (Throwable e) {
                bssid = null;
            }
        }

        return bssid;
    }

    /**
     * Returns the first saved network whose SSID equals gSsid exactly, so gSsid must be in the
     * same form as WifiConfiguration.SSID. Returns null for an empty gSsid, no saved list, or no
     * match.
     */
    @SuppressLint("MissingPermission")
    public static WifiConfiguration isConfiguredTargetWifi(String gSsid, Context context) {
        if (!TextUtils.isEmpty(gSsid)) {
            WifiManager mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            List<WifiConfiguration> configuration = mWifiManager.getConfiguredNetworks();
            if (configuration != null) {
                for (WifiConfiguration tmpConfiguration : configuration) {
                    if (tmpConfiguration != null && tmpConfiguration.SSID != null && tmpConfiguration.SSID.equals(gSsid)) {
                        return tmpConfiguration;
                    }
                }
            }
        }

        return null;
    }

    /**
     * netInfo must already be non-null. The old APN and SSID are read before the cache is
     * replaced, so the comparison below sees both states. Example: last NO_NETWORK and new WIFI
     * gives notifyConnected(WIFI); last WIFI and new NO_NETWORK gives notifyDisconnected(WIFI);
     * LTE to WIFI gives notifyChanged.
     */
    public static void refreshNetwork() {
        APN lastApn = netInfo.apn;
        String lastSsid = netInfo.ssid;
        netInfo = getNetInfo(AppNetworkUtils.getAppContext());
        Log.i(TAG, "refreshNetwork 1, netInfo.apn = " + netInfo.apn + ", lastApn = " + lastApn);
        if (lastApn != netInfo.apn) {
            Log.i(TAG, "refreshNetwork 2, netInfo.apn = " + netInfo.apn + ", lastApn = " + lastApn);
            if (lastApn == APN.NO_NETWORK) {
                NetworkMonitor.getInstance().notifyConnected(netInfo.apn);
            } else if (netInfo.apn == APN.NO_NETWORK) {
                NetworkMonitor.getInstance().notifyDisconnected(lastApn);
            } else {
                NetworkMonitor.getInstance().notifyChanged(lastApn, netInfo.apn);
            }
        } else {
            // 最后兜底
            if (lastApn == APN.WIFI && !TextUtils.isEmpty(lastSsid) && !lastSsid.equals(netInfo.ssid)) {
                Log.i(TAG, "refreshNetwork 3, netInfo.apn = " + netInfo.apn + ", lastApn = " + lastApn);
                NetworkMonitor.getInstance().notifyChanged(lastApn, netInfo.apn);
            }
        }
    }

    /**
     * Returns the shared cached instance, not a copy. Holding the class lock makes concurrent
     * callers here run the first refresh one at a time, so a later caller sees its result instead
     * of UN_DETECT.
     */
    public static NetInfo getNetInfo() {
        synchronized (AppNetworkUtils.class) {
            synchronized (AppNetworkUtils.class) {
                if (netInfo.apn == APN.UN_DETECT) {
                    refreshNetwork();
                }
                return netInfo;
            }
        }
    }

}
