package com.hpplay.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;

import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.bean.ClientInfo;
import com.hpplay.callback.MirrorStateCallback;
import com.hpplay.link.HpplayLinkControl;
import com.hpplay.mirr.mirr.MirrorSender;

import java.io.File;
import java.io.StringReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Shared state of the cast library (connection, mirror session, encoder settings) and the device
 * facts it sends to the TV. Broadcasts go out on the link's context, so they are dropped while the
 * link is not initialised.
 */
public class SystemUtils {
    private static final String TAG = SystemUtils.class.getSimpleName();
    private static final String[] HAPPYCAST_PACKAGES = {"com.hpplay.happycast", "com.hpplay.lebo"};

    private static volatile boolean connected;
    private static volatile boolean mirrorRunning;
    private static volatile boolean projectionActive;
    private static volatile boolean kitKatMode;
    private static volatile boolean rootEnabled;
    private static volatile boolean running;
    private static volatile int castState = -1;
    private static String castName;
    private static String castId;
    private static String deviceSn;
    private static String wifiName;
    private static String secondaryCode;
    private static Locale locale = Locale.getDefault();
    private static CastDeviceInfo castDeviceInfo;
    private static ClientInfo clientInfo;
    private static MirrorSender mirrorListener;
    private static MirrorStateCallback mirrorStateCallback;
    private static MediaProjection mediaProjection;
    private static MediaProjectionManager projectionManager;
    /** Video band in MB, as the mirror sender multiplies it by 1024 * 1024. */
    private static int frameRate = 4;
    private static int bitRate = 30;
    private static int videoWidth = 1280;
    private static int videoHeight = 720;

    public static String md5Hash(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LeLog.w(TAG, e);
            return null;
        }
    }

    /** Authorization value sent with a request after the user typed the TV's screen code. */
    public static String md5WithPrefix(String code) {
        return md5Hash("LeLink-" + code);
    }

    public static boolean isHappyCastPackage(Context context) {
        if (context == null) {
            return false;
        }
        for (String pkg : HAPPYCAST_PACKAGES) {
            if (pkg.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDebugMode() {
        Context context = HpplayLinkControl.getInstance().getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isSystemUid(Context context) {
        return context != null && context.getApplicationInfo().uid == Process.SYSTEM_UID;
    }

    public static boolean isLollipopOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getWifiName(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info == null ? null : info.getSSID();
    }

    /** Parses the text as XML; any parse error means it is not valid. */
    public static boolean isXmlValid(String text) {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(text));
            int event = parser.getEventType();
            boolean hasElement = false;
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    hasElement = true;
                }
                event = parser.next();
            }
            return hasElement;
        } catch (Exception e) {
            return false;
        }
    }

    private static InetAddress localAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address;
                    }
                }
            }
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        return InetAddress.getLoopbackAddress();
    }

    public static String getLocalIp() {
        return localAddress().getHostAddress();
    }

    public static String getIpAddress() {
        return getLocalIp();
    }

    public static String getMacAddress() {
        try {
            NetworkInterface ni = NetworkInterface.getByInetAddress(localAddress());
            byte[] mac = ni == null ? null : ni.getHardwareAddress();
            if (mac != null && mac.length == 6) {
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format(Locale.US, "%02X", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        return "02:00:00:00:00:00";
    }

    public static String getLinuxVersion() {
        return System.getProperty("os.version");
    }

    /** Collects the phone facts that go out in the Client-Info header. */
    public static void initData() {
        ClientInfo info = new ClientInfo();
        info.setName(Build.DEVICE);
        info.setModel(Build.MODEL);
        info.setVer(Build.VERSION.RELEASE);
        info.setMac(getMacAddress());
        info.setIp(getLocalIp());
        info.setCpu(Build.HARDWARE);
        info.setMem(String.valueOf(Runtime.getRuntime().maxMemory()));
        clientInfo = info;
    }

    public static ClientInfo getClientInfo() {
        return clientInfo;
    }

    /** Makes the root capture binaries executable; needs su on the phone. */
    public static void setupRootBinaries() throws Exception {
        String[] libs = {NativeLibExtractor.libAudioPath, NativeLibExtractor.libScreenPath};
        for (String lib : libs) {
            if (lib != null && new File(lib).exists()) {
                java.lang.Process p = Runtime.getRuntime().exec(new String[]{"su", "-c", "chmod 755 " + lib});
                p.waitFor();
            }
        }
    }

    public static void sendBroadcastAction(String action) {
        Context context = HpplayLinkControl.getInstance().getContext();
        if (context != null) {
            context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
        }
    }

    /** Same as sendBroadcastAction with the code as the "option" extra. */
    public static void sendBroadcastEvent(String action, int code) {
        Context context = HpplayLinkControl.getInstance().getContext();
        if (context != null) {
            Intent intent = new Intent(action).setPackage(context.getPackageName());
            intent.putExtra("com.hpplaysdk.happycast.option", code);
            context.sendBroadcast(intent);
        }
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setConnected(boolean value) {
        connected = value;
    }

    public static String getCastName() {
        return castName;
    }

    public static void setCastName(String value) {
        castName = value;
    }

    public static String getCastId() {
        return castId;
    }

    public static void setCastId(String value) {
        castId = value;
    }

    public static String getDeviceSn() {
        return deviceSn;
    }

    public static void setDeviceSn(String value) {
        deviceSn = value;
    }

    public static void setCastState(int state) {
        castState = state;
    }

    public static void setCastDeviceInfo(CastDeviceInfo info) {
        castDeviceInfo = info;
    }

    public static boolean isKitKatMode() {
        return kitKatMode;
    }

    public static void setKitKatMode(boolean value) {
        kitKatMode = value;
    }

    public static boolean isRootEnabled() {
        return rootEnabled;
    }

    public static void setRootEnabled(boolean value) {
        rootEnabled = value;
    }

    public static void setRunning(boolean value) {
        running = value;
    }

    public static void setLocale(Locale value) {
        locale = value;
    }

    public static void setWifiName(String value) {
        wifiName = value;
    }

    public static void setSecondaryCode(String value) {
        secondaryCode = value;
    }

    public static boolean isMirrorRunning() {
        return mirrorRunning;
    }

    public static void setMirrorRunning(boolean value) {
        mirrorRunning = value;
    }

    public static boolean isProjectionActive() {
        return projectionActive;
    }

    public static void setProjectionActive(boolean value) {
        projectionActive = value;
    }

    public static MirrorSender getMirrorListener() {
        return mirrorListener;
    }

    public static void setMirrorListener(MirrorSender sender) {
        mirrorListener = sender;
    }

    public static MirrorStateCallback getMirrorStateCallback() {
        return mirrorStateCallback;
    }

    public static void setMirrorStateCallback(MirrorStateCallback callback) {
        mirrorStateCallback = callback;
    }

    public static MediaProjection getMediaProjection() {
        return mediaProjection;
    }

    public static void setMediaProjection(MediaProjection projection) {
        mediaProjection = projection;
    }

    public static MediaProjectionManager getProjectionManager() {
        return projectionManager;
    }

    public static void setProjectionManager(MediaProjectionManager manager) {
        projectionManager = manager;
    }

    public static int getFrameRate() {
        return frameRate;
    }

    public static void setFrameRate(int value) {
        frameRate = value;
    }

    public static int getBitRate() {
        return bitRate;
    }

    public static int getVideoWidth() {
        return videoWidth;
    }

    public static void setVideoWidth(int value) {
        videoWidth = value;
    }

    public static int getVideoHeight() {
        return videoHeight;
    }

    public static void setVideoHeight(int value) {
        videoHeight = value;
    }
}
