/*
 * Android networking helpers that read the active connection from ConnectivityManager and
 * WifiManager, the interface list from NetworkInterface, and the wired MAC from sysfs. Callers get
 * labels such as "WIFI" or "4g", booleans for connectivity, the local address, the Wi-Fi SSID, or
 * a colon-free upper-case MAC. getNetworkType and isMobileNetworkConnected both reduce a mobile
 * subtype code to a label with getNetworkGeneration, and getEthMacAddress chains readLastLine into
 * formatMacAddress. Several methods catch failures and return an empty or negative value rather
 * than throw.
 */
package com.ralredor.tvlive.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

@SuppressLint("MissingPermission")
public class NetworkUtils {

    /**
     * Strips every colon and upper-cases the rest, so "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF";
     * null or empty input gives "".
     */
    public static String formatMacAddress(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return "";
        }
        mac = mac.replace(":", "");
        return mac.toUpperCase();
    }

    /**
     * 获取本机IP.
     */
    public static InetAddress getLocalInetAddress(Context context) {
        if (context == null) {
            return null;
        }
        InetAddress inetAddress = null;
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // On Wi-Fi the address comes from WifiInfo; on any other network, or with no active
        // network, the interfaces are scanned instead.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                // getIpAddress packs the IPv4 address with its first octet in the low byte, so the
                // bytes are taken low to high: 0x0100A8C0 becomes C0 A8 00 01, which is
                // 192.168.0.1.
                int ip = wifiInfo.getIpAddress();
                byte[] Netip = new byte[]{(byte) (ip & 0xFF), (byte) ((ip >> 8) & 0xFF),
                        (byte) ((ip >> 16) & 0xFF), (byte) ((ip >> 24) & 0xFF)};
                try {
                    inetAddress = InetAddress.getByAddress(Netip);
                } catch (Throwable ignored) {
                }
            }
            // This is null when WifiInfo is missing or the address bytes are rejected; the
            // interface scan is not tried as a fallback.
            return inetAddress;
        } else {
            try {
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inet = enumIpAddr.nextElement();
                        // The first non-loopback IPv4 address in interface enumeration order wins;
                        // the result is null if none is found or the scan throws.
                        if (!inet.isLoopbackAddress() && inet instanceof Inet4Address) {
                            return inet;
                        }
                    }
                }
            } catch (Throwable ce) {
                Log.e("BaseScanTvDeviceClient", "获取本机IP false =" + ce.toString());
            }
        }
        return inetAddress;
    }

    /**
     * 获取本地IP地址
     */
    public static String getLocalHostIp() {
        String ipaddress = "";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            // 遍历所用的网络接口
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();// 得到每一个网络接口绑定的所有ip
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                // 遍历每一个接口绑定的所有ip
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    // Unlike getLocalInetAddress, this accepts IPv6 as well and skips only
                    // loopback and link-local addresses, so the first match may be an IPv6 string;
                    // the result is "" when nothing matches or listing fails.
                    if (!ip.isLoopbackAddress() && !ip.isLinkLocalAddress()) {
                        ipaddress = ip.getHostAddress();
                        return ipaddress;
                    }
                }
            }
        } catch (SocketException e) {
            Log.e("localip", e.toString());
        }
        return ipaddress;
    }

    /**
     * Returns "None" with no manager or no active network, "NoNet" when the active network is not
     * available, and "WIFI" for Wi-Fi. Otherwise it returns the subtype label, so Ethernet and
     * other types also go through getNetworkGeneration.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return "None";
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null) {
            return "None";
        }
        if (info.isAvailable()) {
            int netType = info.getType();
            if (netType == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            } else {
                return getNetworkGeneration(info.getSubtype());
            }
        } else {
            return "NoNet";
        }
    }

    public static String getWifiSsid(Context context) {
        String wifiSsid = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            wifiSsid = wifiInfo.getSSID();
            // SSIDs are reported in double quotes; removing them lets the empty and unknown
            // checks, and callers, work on the bare name.
            wifiSsid = wifiSsid.replace("\"", "");
            // When the SSID is empty or unknown, the configured network whose id matches the
            // current connection supplies it; with no match, the stripped value stays.
            if (TextUtils.isEmpty(wifiSsid) || wifiSsid.contains("unknown ssid")) {
                int networkId = wifiInfo.getNetworkId();
                List<WifiConfiguration> wifiConfigurationList = wifiManager.getConfiguredNetworks();
                for (WifiConfiguration wifiConfiguration : wifiConfigurationList) {
                    if (wifiConfiguration.networkId == networkId) {
                        wifiSsid = wifiConfiguration.SSID;
                        wifiSsid = wifiSsid.replace("\"", "");
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure returns what was read so far, which may be null or the SSID not yet
            // looked up.
            return wifiSsid;
        }
        return wifiSsid;
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Checks availability only, not an established connection, unlike isWifiConnected.
            return networkInfo != null && networkInfo.isAvailable();
        } catch (Exception e) {
            LogUtil.d("NetworkUtils", Log.getStackTraceString(e));
            return false;
        }
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            LogUtil.d("network type", "nont");
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // True only when the active network is both connected and Wi-Fi.
        return networkInfo != null && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetworkConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                LogUtil.d("network type", "nont");
                return false;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                LogUtil.d("network type", "nont");
                return false;
            }
            // True whenever the active network type is mobile, without checking that it is
            // connected; other types are only logged and give false.
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                LogUtil.d("network type", getNetworkGeneration(networkInfo.getSubtype()));
                return true;
            } else {
                if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    LogUtil.d("network type", "wired");
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    LogUtil.d("network type", "wifi");
                } else {
                    LogUtil.d("network type", "PPPOE网络");
                }
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /** The MAC of the wired interface (eth0), upper case without colons; "" when there is none. */
    public static String getEthMacAddress() {
        return formatMacAddress(readLastLine("/sys/class/net/eth0/address"));
    }

    /**
     * Keeps only the last line read, so a one-line sysfs file yields that line; an empty file, a
     * missing path or a read error gives "". Both readers are closed in the finally block whatever
     * happens.
     */
    public static String readLastLine(String path) {
        String address = "";
        FileReader fileReader = null;
        BufferedReader reader = null;
        try {
            fileReader = new FileReader(path);
            reader = new BufferedReader(fileReader, 8192);
            String line;
            while ((line = reader.readLine()) != null) {
                address = line;
            }
        } catch (Exception e) {
            LogUtil.d("NetworkUtils", "readAddress err:" + e.toString());
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (Exception e) {
                LogUtil.d("NetworkUtils", "readAddress error:" + e.toString());
            }
        }
        return address;
    }

    /**
     * Maps a mobile subtype code to a label: 13 gives "4g", and the codes listed under 2g and 3g
     * give those labels. Any other value, including 0, falls through to "nont".
     */
    public static String getNetworkGeneration(int networkType) {
        String result = "nont";
        switch (networkType) {
            case 13:
                result = "4g";
                break;
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                result = "2g";
                break;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                result = "3g";
                break;
        }
        return result;
    }
}
