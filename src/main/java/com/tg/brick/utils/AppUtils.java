/*
 * Static helpers for an Android app that turn timestamps and durations into Chinese text, check
 * and compare version strings, and query the device, network, installed packages and running
 * tasks. They also adjust windows, the soft keyboard, the clipboard and toast offsets, and
 * throttle repeated clicks. Most methods read the application context from UtilsConfig or
 * resources from Utils. Many catch their own exceptions and return a fallback such as "", 0, -1 or
 * 38 instead of throwing. Shared static state is the FORMAT_BUILDER/FORMATTER pair reused by
 * getTimeToDescExactly, the click-time map behind isFastDoubleClick, and the cached reflective
 * method used by getWlanName.
 */
package com.tg.brick.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.tg.brick.utils.systemstatusbar.StatusBarCompat;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    public static final String TAG = "AppUtils";

    /**
     * Result codes of compareVersion. VERSION_INPUT_ERROR is returned as soon as either argument
     * fails isValidVersion, before any segment is compared.
     */
    public static final int VERSION_EQUAL = 0;  // 相等
    public static final int VERSION_MORE = 1;  // 大于
    public static final int VERSION_LESS = -1; // 小于
    public static final int VERSION_INPUT_ERROR = -10; // 输入非法
    // 1.23.456.7890 正则判断
    public static final String K_VERSION_RULEREGEX = "^([1-9]\\d*)(\\.(0|[1-9][0-9]*)){2,3}$";

    /**
     * Codes returned by getNetWorkType. A mobile connection becomes TYPE_CMNET or TYPE_CMWAP
     * depending on the connection's extra-info string.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_CMNET = 2;
    public static final int TYPE_CMWAP = 3;
    public static final int TYPE_OTHER = 4;

    public static final int SAMSUNG_MARKET_ID = 106;

    /**
     * Backing buffer of FORMATTER. Formatter appends to its buffer, so getTimeToDescExactly
     * empties it with setLength(0) before each format; without that, earlier results would prefix
     * the new one.
     */
    public final static StringBuilder FORMAT_BUILDER = new StringBuilder();
    /**
     * The locale is read once, when the class loads, so a later change of the default locale does
     * not affect this formatter.
     */
    @SuppressLint("ConstantLocale")
    public final static Formatter FORMATTER = new Formatter(FORMAT_BUILDER, Locale.getDefault());
    /**
     * Templates used by getTimeToDescExactly. %2d pads one-digit values with a leading space, so 5
     * minutes renders as " 5分钟".
     */
    public static final String TIME_FORMAT_WITH_HOUR = "%d小时%2d分钟%2d秒";
    public static final String TIME_FORMAT_WITHOUT_HOUR = "%2d分钟%2d秒";
    public static final String TIME_FORMAT_WITHOUT_HOUR_SECEND = "%2d分钟";
    public static final String TIME_FORMAT_WITHOUT_MIN = "%2d秒";

    /**
     * Last accepted click time in epoch milliseconds, keyed by class. It is written only by
     * setLastClickTime and read by getLastClickTime.
     */
    public static HashMap<Class<?>, Long> sLastClickTimeMap = new HashMap<>();

    /**
     * Reads the system auto-rotate setting, with 1 as the default when the key is missing. The
     * result is therefore true when the setting is unset, and false for any stored value other
     * than 1.
     */
    public static boolean canAccelerometerRotation() {
        boolean static_bool = false;
        int i = android.provider.Settings.System.getInt(UtilsConfig.getAppContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        Log.d(TAG, "canAccelerometerRotation:" + i);
        if(i==1){
            static_bool = true;
        }
        return static_bool;
    }

    @SuppressLint("SimpleDateFormat")
    public static String changeTimeToDesc(long second) {
        String desc = "";
        // Now is truncated to whole seconds so it is compared with the argument at the same
        // resolution.
        long currentTimeSecond = System.currentTimeMillis() / 1000L;
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(currentTimeSecond * 1000L);
        Calendar oldCalendar = Calendar.getInstance();
        Date date = new Date(second * 1000L);
        oldCalendar.setTimeInMillis(second * 1000L);
        int nowDayOfYear = nowCalendar.get(Calendar.DAY_OF_YEAR);
        int oldDayOfYear = oldCalendar.get(Calendar.DAY_OF_YEAR);

        long timeSpan = currentTimeSecond - second;
        int dayDiff = nowDayOfYear - oldDayOfYear;
        int yearDiff = nowCalendar.get(Calendar.YEAR) - oldCalendar.get(Calendar.YEAR);
        // Only the calendar year matters here, not the elapsed time. A post at Dec 31 23:59 viewed
        // at Jan 1 00:01 shows the full date rather than "2分钟前".
        if (yearDiff > 0) {
            SimpleDateFormat formg1 = new SimpleDateFormat("yyyy年M月d日");
            desc = formg1.format(date);
        } else {
            if (timeSpan < 60) {
                desc = "刚刚";
            } else if (timeSpan < 3600) {
                long count = timeSpan / 60;
                desc = count + "分钟前";
            } else if (timeSpan < 86400) {
                // Between 12 and 24 hours ago and on an earlier calendar day counts as yesterday.
                // Example: 20:00 seen at 09:00 the next day is a 13-hour span with dayDiff 1, so
                // it returns "昨天". A 5-hour span across midnight returns "5小时前".
                if (timeSpan >= 43200 && dayDiff > 0) {
                    desc = "昨天";
                } else {
                    long count = timeSpan / 3600;
                    desc = count + "小时前";
                }
            } else {
                // Spans of a day or more use the calendar-day difference: 1 gives 昨天, 2 gives 前天,
                // 3 to 7 gives "N天前", and 8 or more gives month and day.
                if (dayDiff == 1) {
                    desc = "昨天";
                } else if (dayDiff == 2) {
                    desc = "前天";
                } else if (dayDiff >= 3 && dayDiff < 8) {
                    desc = dayDiff + "天前";
                } else {
                    SimpleDateFormat formg2 = new SimpleDateFormat("M月d日");
                    desc = formg2.format(date);
                }
            }
        }
        return desc;
    }

    /**
     * 转换为 秒/分钟/小时 描述
     *
     * @param second
     * @return
     */
    public static String changeTimeToDescExactly(long second) {
        String desc = "";
        if (second < 60) {
            desc = second + "秒";
        } else if (second < 3600) {
            long mins = second / 60;
            desc = mins + "分钟";
        } else {
            long hours = second / 3600;
            desc = hours + "小时";

        }
        return desc;
    }

    /**
     * 时间大致格式
     *
     * @param second
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String changeTimeToDescRoughly(long second) {
        // Compares calendar days only. Any year difference, including a future year, gives the
        // full date. In the same year, 0, 1 and 2 days back give 今天, 昨天 and 前天; the last two keep
        // a trailing space. Other values, including future days, give month and day.
        String desc = "";
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date());
        Calendar oldCalendar = Calendar.getInstance();
        Date date = new Date(second * 1000L);
        oldCalendar.setTime(date);
        int yearDiff = nowCalendar.get(Calendar.YEAR) -
                oldCalendar.get(Calendar.YEAR);
        if (yearDiff != 0) {
            SimpleDateFormat formg1 = new SimpleDateFormat("yyyy年M月d日");
            desc = formg1.format(date);
        } else {
            int nowDayOfYear = nowCalendar.get(Calendar.DAY_OF_YEAR);
            int oldDayOfYear = oldCalendar.get(Calendar.DAY_OF_YEAR);
            int dayDiff = nowDayOfYear - oldDayOfYear;
            if (dayDiff == 0) {
                desc = "今天";
            } else if (dayDiff == 1) {
                desc = "昨天 ";
            } else if (dayDiff == 2) {
                desc = "前天 ";
            } else {
                SimpleDateFormat formg2 = new SimpleDateFormat("M月d日");
                desc = formg2.format(date);
            }
        }
        return desc;
    }

    /**
     * 比较两个版本号字符串，版本号为3到4段纯数字，段数可不等，按顺序逐段比较
     *
     * @return -10 输入非法
     * 0 相等
     * 1 大于
     * -1 小于
     */
    public static int compareVersion(String version1, String version2) {
        // Both strings must match K_VERSION_RULEREGEX, that is 3 or 4 dot-separated numbers, for
        // any comparison to happen.
        if (!isValidVersion(version1) || !isValidVersion(version2)) {
            return VERSION_INPUT_ERROR;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int version1Length = version1Array.length;
        int version2Length = version2Array.length;
        int maxLength = Math.max(version1Length, version2Length);
        int version1Num, version2Num;
        for (int i = 0; i < maxLength; i++) {
            version1Num = 0;
            version2Num = 0;
            if (i < version1Length) {
                version1Num = stringCoverInt(version1Array[i]);
            }
            if (i < version2Length) {
                version2Num = stringCoverInt(version2Array[i]);
            }
            if (version1Num > version2Num) {
                return VERSION_MORE;
            } else if (version1Num < version2Num) {
                return VERSION_LESS;
            }
        }
        // Every segment is equal, so this returns the same value as VERSION_EQUAL.
        return 0;
    }

    @SuppressLint("SimpleDateFormat")
    public static String dataFormat(Date date, String dataFormatStr) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(dataFormatStr);
        return format.format(date);
    }

    /**
     * Detaches a view only when View's private mAttachInfo is non-null, meaning the view is
     * attached. It then invokes dispatchDetachedFromWindow through ReflectUtil. Every reflective
     * failure is logged at info level and swallowed.
     */
    public static void detachView(View view) {
        if (null == view) {
            return;
        }
        try {
            Object mAttachInfo = ReflectUtil.getField(View.class, "mAttachInfo", view);
            if (null == mAttachInfo) {
                Log.i(TAG, String.format("detachView(%s): mAttachInfo is null, no need to detach", view.getClass()));
                return;
            }
        } catch (Exception e) {
            Log.i(TAG, String.format("detachView(%s): exception found, %s", view.getClass().getSimpleName(), e.toString()));
            return;
        }
        try {
            Method m = ReflectUtil.getMethod(view, "dispatchDetachedFromWindow", null);
            m.invoke(view);
            Log.i(TAG, String.format("detachView(%s): detach succeeded", view.getClass().getSimpleName()));
        } catch (Exception e) {
            Log.i(TAG, String.format("detachView(%s): exception found, %s", view.getClass().getSimpleName(), e.toString()));
        }
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to nearest: 10dp at density 2.75
     * gives 27.5 + 0.5 = 28px. For negative inputs the cast truncates toward zero, so -10dp gives
     * -27.
     */
    public static int dip2px(float dpValue) {
        final float scale = Utils.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Creates a new Formatter writing into the caller's buffer with the default locale.
     * string2Time uses it with a fresh buffer each time.
     */
    public static Formatter extracted(StringBuffer buffer) {
        return new Formatter(buffer, Locale.getDefault());
    }

    /**
     * Sets InputMethodManager's private view-holding fields to null so they stop referencing
     * views. The first field, the current root view, acts as a guard: if it holds a view other
     * than this activity's decor view, nothing is cleared.
     */
    public static void fixInputMethodManagerLeak(Activity context) {
        if (context == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) UtilsConfig.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};
        int viewCount = arr.length;
        Field field;
        Object objGet;
        // Each field is handled in its own try block. A field name missing on a given platform
        // version throws, and the loop goes on with the next name. If the guard field itself is
        // missing, the guard is skipped and the later fields are still cleared.
        for (int i = 0; i < viewCount; i++) {
            try {
                field = imm.getClass().getDeclaredField(arr[i]);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                if (i == 0) {
                    objGet = field.get(imm);
                    if (objGet != null && objGet instanceof View) {
                        View v = (View) objGet;
                        Window window = context.getWindow();
                        if (window == null || v != window.getDecorView()) {
                            Log.i(TAG, "fixInputMethodManagerLeak break, context is not suitable");
                            return;
                        }
                    }
                }
                field.set(imm, null);
            } catch (Throwable t) {
                // 出错即忽略
            }
        }
    }

    /**
     * Null or empty input returns "". A StringIndexOutOfBoundsException from HTML parsing is
     * swallowed, and "" is returned.
     */
    public static CharSequence fromHtml(String content) {
        CharSequence ret = "";
        try {
            if (!TextUtils.isEmpty(content)) {
                ret = Html.fromHtml(content);
            }
        } catch (StringIndexOutOfBoundsException e) {
        }
        return ret;
    }

    public static String getAppVersion() {
        String version = getAppVersionName();
        if (TextUtils.isEmpty(version)) {
            return "4.0.0";
        }
        String[] subVers = version.split("\\.");
        if (subVers.length == 4) {
            version = version.substring(0, version.lastIndexOf('.'));
        }
        return version;
    }

    /**
     * Returns 0 on any exception, including a package that is not installed, so 0 cannot be told
     * apart from a real version code of 0.
     */
    public static int getAppVersionCode(String packageName) {
        try {
            return UtilsConfig.getAppContext().getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception ex) {
        }
        return 0;
    }

    public static String getAppVersionName() {
        // Locks the same AppUtils.class monitor as getWlanName, so the two methods exclude each
        // other.
        synchronized (AppUtils.class) {
            return UtilsConfig.getVersionName();
        }
    }

    /**
     * The context argument is not read; the application context from UtilsConfig supplies the
     * package name. Any failure returns "0".
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageManager packageManager = UtilsConfig.getAppContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(UtilsConfig.getAppContext().getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception ex) {
        }
        return "0";
    }

    /**
     * 获取app版本名第四段的编译号，取不到时为0。
     *
     * @return 编译号
     */
    public static int getBuildNumber() {
        String version = getAppVersionName();
        if (!TextUtils.isEmpty(version)) {
            String[] subVers = version.split("\\.");
            if (subVers.length == 4) {
                try {
                    return Integer.parseInt(subVers[3]);
                } catch (NumberFormatException e) {
                }
            }
        }
        return 0;
    }

    /**
     * 获取年月日
     */
    @SuppressLint("SimpleDateFormat")
    public static String getCurrentDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = simpleDateFormat.format(new Date());
        return date;
    }

    /**
     * 获取年月日和毫秒
     */
    @SuppressLint("SimpleDateFormat")
    public static String getCurrentDateMills() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        String date = simpleDateFormat.format(new Date());
        return date;
    }

    /**
     * 获取当前主题的尺寸
     *
     * @param attrs        想要获取的styleattr列表
     * @param defaultValue 获取不到尺寸时的默认值
     * @return
     */
    public static int getCurrentDimensionPixelSize(int[] attrs, int defaultValue) {
        // Reads the dimension at index 0 of attrs.
        return getCurrentDimensionPixelSize(attrs, 0, defaultValue);
    }

    /**
     * 获取当前设备的屏幕密度
     */
    public static float getDensity() {
        return Utils.getResources().getDisplayMetrics().density;
    }

    /**
     * Reads the ANDROID_ID key through Settings.System. Any exception is printed and gives "".
     */
    public static String getDeviceId() {
        try {
            return android.provider.Settings.System.getString(UtilsConfig.getAppContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static String getDeviceMacAddr() {
        // Returns "" until the user has accepted the privacy agreement as reported by UtilsConfig.
        // Below Marshmallow it reads the address from WifiManager. Otherwise it reads the hardware
        // address of the interface named by getWlanName.
        if (!UtilsConfig.isIsUserAgreePrivateProtocol()) {
            return "";
        }
        if (!AndroidUtils.hasMarshmallow()) {
            return getLowerMarshmallowDeviceMacAddr();
        }
        try {
            NetworkInterface nif = NetworkInterface.getByName(getWlanName());
            if (null == nif) {
                return "";
            }
            byte[] macByte = nif.getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            // Each byte is masked with 0xFF so negative bytes become 0–255: byte -1 gives "ff"
            // instead of a sign-extended value. The bytes are joined with colons and upper-cased,
            // giving for example "0A:1B:2C:3D:4E:5F". A null address array makes this loop throw,
            // and the catch below returns "".
            for (int i = 0, length = macByte.length; i < length; i++) {
                byte b = macByte[i];
                String s = Integer.toHexString(b & 0xFF);
                // Here 0 + s is string concatenation, so a one-digit hex value such as "a" becomes
                // "0a".
                sb.append(s.length() == 1 ? 0 + s : s);
                if (i != length - 1) {
                    sb.append(":");
                }
            }
            return sb.toString().toUpperCase();
        } catch (Throwable t) {
            Log.e(TAG, "Marshmallow Wlan error: " + t.toString());
        }
        return "";
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Format a duration given in milliseconds as hours, minutes, seconds and milliseconds.
     *
     * @param mediaLength milliseconds
     * @return String .
     */
    public static String getDurationTime(Long mediaLength) {
        // mediaLength must be non-null and is narrowed to int. Example: 3723456 ms gives 3723 s
        // and 456 ms, then 62 min and 3 s, then 1 h and 2 min, so the result is "1小时2分钟3秒456毫秒".
        // All four units are always printed, even when zero.
        String time;
        int sencond = mediaLength.intValue() / 1000;
        int minute, hour;
        int msec = mediaLength.intValue() % 1000;

        minute = 0;
        hour = 0;
        if (sencond >= 60) {
            minute = sencond / 60;
            sencond = sencond % 60;
        }

        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }

        time = String.valueOf(hour) + "小时"
                + String.valueOf(minute) + "分钟"
                + String.valueOf(sencond) + "秒" + String.valueOf(msec) + "毫秒";
        return time;
    }

    /**
     * 获取字串的END索引
     *
     * @param start
     * @param keyWord
     * @return
     */
    public static int getEndIndex(int start, String keyWord) {
        // Returns the exclusive end index of keyWord starting at start: start 3 with "abc" gives
        // 6. A negative start or an empty keyword gives -1.
        if (start < 0 || TextUtils.isEmpty(keyWord)) {
            return -1;
        }
        return start + keyWord.length();
    }

    public static long getLastClickTime(Class<?> key) {
        // A key with no recorded click gives 0. isFastDoubleClick then sees a huge gap and treats
        // the click as new.
        Long lastClickTime = sLastClickTimeMap.get(key);
        if (lastClickTime == null) {
            return 0;
        }
        return lastClickTime;
    }

    /**
     * 获取系统桌面程序列表
     *
     * @param context
     * @return
     */
    @SuppressLint("QueryPermissionsNeeded")
    public static List<String> getLauncherList(Context context) {
        // Collects the package name of each activity that resolves ACTION_MAIN with CATEGORY_HOME.
        // A package appears once for each matching activity.
        List<String> names = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resolveInfoList) {
            names.add(resolveInfo.activityInfo.packageName);
        }
        return names;
    }

    /**
     * Month, day and time down to milliseconds, with no year.
     */
    public static String getLongTimeStr() {
        return dataFormat(new Date(), "MM-dd HH:mm:ss.SSS");
    }

    /**
     * 获取Wlan0的MAC地址
     *
     * @return
     */
    @SuppressLint("HardwareIds")
    public static String getLowerMarshmallowDeviceMacAddr() {
        // Reads the MAC address from the current Wi-Fi connection info. A null connection info
        // leaves "", and any throwable is logged and also gives "".
        String macAddr = "";
        try {
            WifiManager wifi = (WifiManager) UtilsConfig.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                macAddr = info.getMacAddress();
            }
        } catch (Throwable t) {
            Log.e(TAG, t.getMessage());
        }
        return macAddr;
    }

    public static int getNetWorkType() {
        // No active network info gives TYPE_NONE. Wi-Fi gives TYPE_WIFI, and any type other than
        // mobile or Wi-Fi gives TYPE_OTHER.
        int mNetWorkType = TYPE_NONE;

        NetworkInfo networkInfo = AppNetworkUtils.getNetWorkInfo();
        if (networkInfo == null) {
            return mNetWorkType;
        }

        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = networkInfo.getExtraInfo();
            // For a mobile connection, extra info other than "cmnet" (case-insensitive) gives
            // TYPE_CMWAP. Null extra info, or "cmnet", gives TYPE_CMNET.
            if (extraInfo != null && !"cmnet".equals(extraInfo.toLowerCase())) {
                mNetWorkType = TYPE_CMWAP;
            } else {
                mNetWorkType = TYPE_CMNET;
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            mNetWorkType = TYPE_WIFI;
        } else {
            mNetWorkType = TYPE_OTHER;
        }
        return mNetWorkType;
    }

    public static PackageInfo getPackageInfo(String packageName) {
        // Returns null when the package is not found or the lookup fails.
        PackageInfo info = null;
        try {
            Application app = UtilsConfig.getAppContext();
            info = app.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_META_DATA);
        } catch (Exception e) {
        }

        return info;
    }

    public static String getPackageInstaller() {
        // Starts from the default installer package name and switches it when the lower-cased
        // brand contains "samsung" or "xiaomi". An empty brand keeps the default.
        String packageName = "com.android.packageinstaller";
        String brand = Build.BRAND;

        if (Utils.isEmpty(brand)) {
            return packageName;
        }

        brand = brand.toLowerCase();
        if (brand.contains("samsung")) {
            packageName = "com.samsung.android.packageinstaller";
        } else if (brand.contains("xiaomi")) {
            packageName = "com.miui.packageinstaller";
        }

        return packageName;
    }

    public static String getPackageInstallerVer() {
        // Version name of the installer package for this brand, or "" when it is not installed.
        return isAppInstallForName(getPackageInstaller());
    }

    public static int getPakageSignatureHash() {
        // Adds up the hashCodes of the app's signing signatures with ordinary int arithmetic, so
        // large sums wrap. Returns 0 when the signatures cannot be read or there are none.
        int hashCode = 0;
        Application app = UtilsConfig.getAppContext();
        Signature[] sigs = null;
        try {
            PackageInfo p = app.getPackageManager().getPackageInfo(
                    app.getPackageName(), PackageManager.GET_SIGNATURES);
            sigs = p.signatures;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (sigs != null && sigs.length > 0) {
            try {
                for (Signature sig : sigs) {
                    hashCode += sig.hashCode();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return hashCode;
    }

    public static int getScreenHeight() {
        return Utils.getResources().getDisplayMetrics().heightPixels;

    }

    public static int getScreenWidth() {
        return Utils.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getStackTraceString() {
        // A depth of -1 means every frame of the current thread's stack is included.
        return getStackTraceString(-1);
    }

    /**
     * @param text
     * @param part
     * @return
     * @category 获取字串的START索引
     */
    public static int getStartIndex(String text, String part) {
        // Both arguments must be non-null. Returns the index of the first occurrence of part, or
        // -1.
        if (text.contains(part)) {
            return text.indexOf(part);
        }
        return -1;
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    @SuppressLint("PrivateApi")
    public static int getStatusBarHeight(Context context) {
        // From Android R onward, the public android:dimen/status_bar_height id is looked up by
        // name and its pixel size read from Utils resources. A missing id gives a fallback of
        // 38px.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    return Utils.getResources().getDimensionPixelSize(resourceId); //直接返回
                } else {
                    return 38;
                }
            }

            // Before R, the id comes from a static field of the internal R$dimen class, read by
            // reflection and parsed from its string form. Any exception in either path returns 38.
            Class c = Class.forName("com.android.internal.R$dimen");
            Object dimen = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(dimen).toString());
            return Utils.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            return 38;
        }
    }

    public static long getTime() {
        // Current epoch time in milliseconds.
        return new Date().getTime();
    }

    /**
     * 时间转换（时分秒格式）
     *
     * @param second
     * @return
     */
    public static String getTimeToDescExactly(long second) {
        // Example: 3725 s gives hour 1, minute 2, second 5, so the result is "1小时 2分钟 5秒". 120 s
        // gives " 2分钟", 45 s gives "45秒", and 0 gives " 0秒". Once hours are present, minutes and
        // seconds are always printed, even when zero.
        long sencond = second % 60;// 秒
        long minute = second / 60 % 60;// 分钟
        long hour = second / 3600;// 小时
        String time;// 返回的时间字符串
        // 先清空StringBuilder
        FORMAT_BUILDER.setLength(0);
        if (hour > 0) {
            // toString copies the builder's current content, so the returned String is not changed
            // when the shared builder is cleared on a later call.
            time = FORMATTER.format(TIME_FORMAT_WITH_HOUR, hour, minute, sencond).toString();
        } else if (minute > 0 && sencond > 0) {
            time = FORMATTER.format(TIME_FORMAT_WITHOUT_HOUR, minute, sencond).toString();
        } else if (minute > 0) {
            time = FORMATTER.format(TIME_FORMAT_WITHOUT_HOUR_SECEND, minute).toString();
        } else {
            time = FORMATTER.format(TIME_FORMAT_WITHOUT_MIN, sencond).toString();
        }
        return time;
    }

    /**
     * 处理分屏模式时Toast偏移
     *
     * @param xOffset
     * @param yOffset
     * @param activity
     * @return
     */
    public static Point getToastOffsetInMultiWindow(int xOffset, int yOffset,
                                                    Activity activity) {
        // Offsets change only in multi-window mode. The decor view's right and bottom edges are
        // compared with the full screen size to tell which pane this activity holds.
        if (MultiWindowObserver.isInMultiWindowMode(activity) && activity != null &&
                activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            int right = activity.getWindow().getDecorView().getRight();
            int bottom = activity.getWindow().getDecorView().getBottom();
            int width = AppUIUtils.getScreenWidth();
            int height = AppUIUtils.getScreenHeight();
            //当前在多窗口模式下
            int[] location = new int[2];
            activity.getWindow().getDecorView().getLocationOnScreen(location);

            // A window at screen origin that reaches the screen bottom is the left pane: x is
            // moved left by half the unused width, so with a 1080px screen and right edge 540,
            // xOffset drops by 270. At origin but short of the bottom is the top pane: y is moved
            // down by the gap below it.
            if (location[0] == 0 && location[1] == 0) {
                if (bottom == height) {
                    xOffset -= (width - right) / 2;
                } else {
                    yOffset += height - bottom;
                }
            } else if (bottom == height) {
                xOffset += (width - right) / 2;
            }
        }
        return new Point(xOffset, yOffset);
    }

    /**
     * 只返回本应用包名下的栈顶activity
     *
     * @param context
     * @return
     */
    public static String getTopActivity(Context context) {
        // Asks for up to 10 running tasks but reads only the first. Its class name is returned
        // only when its package starts with this app's package name; every other case, including
        // exceptions, gives "".
        if (context == null) {
            return "";
        }
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return "";
            }
            String thisPackage = context.getPackageName();
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(10);
            if (runningTasks != null && runningTasks.size() > 0) {
                ComponentName componentInfo = runningTasks.get(0).topActivity;
                if (componentInfo.getPackageName().startsWith(thisPackage)) {
                    return runningTasks.get(0).topActivity.getClassName();
                }
                return "";
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取竖屏标志
     *
     * @param widthHeightRatio
     * @return
     */
    public static int getVerticalRatioFlag(float widthHeightRatio) {
        // Returns 1 when the width/height ratio is above 0 and below 1, else 0.
        return isVerticalRatio(widthHeightRatio) ? 1 : 0;
    }

    @SuppressLint("PrivateApi")
    public static String getWlanName() {
        String wlan = "wlan0";

        // Both blocks lock the same AppUtils.class monitor, which Java allows because monitors are
        // reentrant. Any failure is logged, and "wlan0" is kept.
        synchronized (AppUtils.class) {
            synchronized (AppUtils.class) {
                try {
                    if (null == getWlanMethod) {
                        getWlanMethod = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
                    }
                    wlan = (String) getWlanMethod.invoke(null, "wifi.interface", "wlan0");
                } catch (Throwable t) {
                    Log.e(TAG, "Platform error: " + t.toString());
                }
            }
        }

        return wlan;
    }

    /**
     * 获取word中英文混合字数
     */
    public static int getWordCount(CharSequence sequence) {
        // Counts width units per char index: code points 0–255 count 1 and others count 2, so
        // "ab中" gives 4. For a surrogate pair, both indexes are visited and each adds 2.
        if (TextUtils.isEmpty(sequence)) {
            return 0;
        }

        int count = 0;
        for (int i = 0; i < sequence.length(); i++) {
            int ascii = Character.codePointAt(sequence, i);
            count += getCharLength(ascii);
        }
        return count;
    }

    public static void goDeviceHome() {
        // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the application
        // context, not an activity.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            UtilsConfig.getAppContext().startActivity(startMain);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideInputMethod(Activity activity, boolean flag) {
        // A true flag hides the keyboard and false shows it. Both act only when the activity has a
        // focused view. The activity must be non-null.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null && imm != null) {
            if (flag) {
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                imm.showSoftInput(currentFocus, InputMethodManager.SHOW_IMPLICIT);// 显示
            }
        }
    }

    /**
     * 调起系统安装界面安装apk
     *
     * @param path
     */
    public static void installApk(String path) {
        // Returns silently for an empty path, a missing file or a null application context.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        File file = new File(path);
        if (!file.exists()) {
            return;
        }

        Context context = UtilsConfig.getAppContext();
        if (context == null) {
            return;
        }

        try {
            openFilePermission(file);
            Intent promptInstall = new Intent(Intent.ACTION_VIEW);
            promptInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            promptInstall.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            UtilsConfig.getAppContext().startActivity(promptInstall);
        } catch (Throwable t) {

        }
    }

    public static boolean isAppForeground() {
        //判断后台
        ActivityManager am = (ActivityManager) UtilsConfig.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        if (!Utils.isEmpty(runningProcesses)) {
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : runningProcesses) {
                if (TextUtils.isEmpty(appProcessInfo.processName)) {
                    continue;
                }
                if (appProcessInfo.processName.equals(UtilsConfig.getAppContext().getPackageName())) {
                    if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        Log.i(TAG, "on user present， app is foreground");
                        return true;
                    }
                }
            }
        }
        Log.i(TAG, "on user present， app is background");
        return false;
    }

    public static int isAppInstall(String pkg) {
        // Returns the versionCode when installed, 0 when the package is not found, and -1 for an
        // empty name or any other error.
        if (TextUtils.isEmpty(pkg)) {
            return -1;
        }
        try {
            Application app = UtilsConfig.getAppContext();
            PackageInfo packageInfo = app.getPackageManager().getPackageInfo(pkg, PackageManager.GET_META_DATA);
            if (packageInfo != null) {
                return packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        } catch (Exception e) {
        }
        return -1;
    }

    public static String isAppInstallForName(String pkg) {
        // Returns the installed versionName, or "" for an empty name or any lookup failure.
        if (TextUtils.isEmpty(pkg)) {
            return "";
        }

        try {
            Application app = UtilsConfig.getAppContext();
            PackageInfo packageInfo = app.getPackageManager().getPackageInfo(pkg,
                    PackageManager.GET_META_DATA);
            if (packageInfo != null) {
                return packageInfo.versionName;
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static boolean isFastDoubleClick(Class key) {
        // A click within 500 ms after the last accepted click is reported as fast and is not
        // recorded, so the window always counts from the last accepted click. Clicks at 0, 300 and
        // 600 ms give false, true, false.
        long time = System.currentTimeMillis();
        long lastClickTime = getLastClickTime(key);
        long timeD = time - lastClickTime;
        // A gap of 0 or less, from the same millisecond or a clock moved back, is not treated as
        // fast. The click is then recorded.
        if (0 < timeD && timeD < 500) {
            return true;
        }
        setLastClickTime(key, time);
        return false;
    }

    public static boolean isHttpUrl(String url) {
        try {
            if (!startWithHttp(url)) {
                return false;
            }
            URI.create(url);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean isInLaunch(Context context) {
        // True only when all three hold: the top task belongs to a home-screen package, the screen
        // is on, and the keyguard is not restricting input.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);

        List<String> launcherList = getLauncherList(context);
        boolean isLauncher = launcherList != null
                && launcherList.size() > 0
                && runningTaskInfos != null
                && runningTaskInfos.size() > 0
                && launcherList.contains(runningTaskInfos.get(0).topActivity.getPackageName());

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        isLauncher = isLauncher && powerManager.isScreenOn();

        KeyguardManager km = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        isLauncher = isLauncher && !km.inKeyguardRestrictedInputMode();
        return isLauncher;
    }

    public static boolean isProcessRunning(String processName) {
        // Requires an exact match with a running process name. A null name gives false.
        if (processName == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) UtilsConfig.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
        if (!Utils.isEmpty(pids)) {
            for (ActivityManager.RunningAppProcessInfo process : pids) {
                if (processName.equals(process.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isSupportPipModeFeature() {
        // Checks the picture-in-picture system feature. A null application context gives false.
        Application application = UtilsConfig.getAppContext();
        if (application != null) {
            return application.getPackageManager().hasSystemFeature("android.software.picture_in_picture");
        }
        return false;
    }

    /**
     * True when Uri.parse finds a non-empty scheme: "mailto:x" gives true, "/data/x" gives false.
     */
    public static boolean isUri(String str) {
        boolean result;
        try {
            result = !TextUtils.isEmpty(Uri.parse(str).getScheme());
        } catch (Exception exception) {
            return false;
        }
        return result;
    }
    public static boolean isValidVersion(String version){
        if(Utils.isEmpty(version)){
            return false;
        }
        Pattern p = Pattern.compile(K_VERSION_RULEREGEX);
        Matcher m = p.matcher(version);
        return m.matches();
    }

    public static boolean isXiaoMiDevice() {
        // Exact, case-sensitive match on the manufacturer string.
        return "Xiaomi".equals(android.os.Build.MANUFACTURER);
    }

    /**
     * Returns 0 after starting the package's launch intent in a new task. Returns -1 when the
     * package has no launch intent or starting it throws.
     */
    public static int launchAPP(Context context, String pkg) {
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent launchIntent = packageManager.getLaunchIntentForPackage(pkg);
            if (launchIntent == null) {
                return -1;
            }
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        } catch (Exception ex) {
            return -1;
        }

        return 0;
    }

    /**
     * True only when currentVersion is strictly lower. Invalid input gives VERSION_INPUT_ERROR and
     * therefore false.
     */
    public static boolean needUpdata(String currentVersion, String newVersion) {
        int ret = compareVersion(currentVersion, newVersion);
        return ret == AppUtils.VERSION_LESS;
    }

    @SuppressLint({"SetWorldReadable"})
    public static void openFilePermission(File file) {
        if (file == null) {
            return;
        }
        file.setReadable(true, false);
        file.setExecutable(true, false);
        while (file.getParentFile() != null) {
            file = file.getParentFile();
            file.setReadable(true, false);
            file.setExecutable(true, false);
        }
    }

    /**
     * Rounds to nearest for positive values: 28px at density 2.75 is 10.18, which becomes 10dp.
     */
    public static int px2dip(float pxValue) {
        final float scale = Utils.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 复制内容到剪切板
     *
     * @param label
     * @param text
     */
    @SuppressLint("ObsoleteSdkInt")
    public static void setClipText(String label, CharSequence text) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager cmb = (ClipboardManager) UtilsConfig.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) UtilsConfig.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = new ClipData(label, new String[]{"text/plain"}, new ClipData.Item(text));
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * Copies with a null label.
     */
    public static void setClipTxt(CharSequence content) {
        setClipText(null, content);
    }

    @SuppressLint("ObsoleteSdkInt")
    public static void setHardwareAccelerated(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        }
    }

    public static void setLastClickTime(Class key, long time) {
        sLastClickTimeMap.put(key, time);
    }

    public static boolean startWithHttp(String url) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            return true;
        } else {
            return false;
        }
    }

    public static String string2Time(long second) {
        // 3725 s gives "1:02:05" and 65 s gives "01:05". Hours are neither zero-padded nor wrapped
        // at 24.
        StringBuffer sb = new StringBuffer();
        long sencond = second % 60;// 秒
        long minute = second / 60 % 60;// 分钟
        long hour = second / 3600;// 小时
        String time;// 返回的时间字符串
        if (hour > 0) {
            time = extracted(sb).format("%d:%02d:%02d", hour, minute, sencond).toString();
        } else {
            time = extracted(sb).format("%02d:%02d", minute, sencond).toString();
        }
        return time;
    }

    /**
     * Empty, non-numeric or out-of-range input gives 0, the last two after logging; "-5" gives -5.
     */
    public static int stringCoverInt(String strings) {
        if (Utils.isEmpty(strings)) {
            return 0;
        }
        int def = 0;
        try {
            def = Integer.parseInt(strings);
        } catch (NumberFormatException e) {
            Log.e(TAG, "stringCoverInt break");
        }
        return def;
    }

    /**
     * 切换为全屏模式
     */
    public static void switchScreenStyle(Activity activity, boolean enable) {
        // Same as the three-argument form with no transparent status bar.
        switchScreenStyle(activity, enable, false);
    }

    public static String dataFormat(Date date) {
        return dataFormat(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Reads the cached version code from UtilsConfig, not from PackageManager.
     */
    public static int getAppVersionCode() {
        return UtilsConfig.getVersionCode();
    }

    /**
     * Reads the dimension at the given index of attrs from ThemeInflater's current theme. The
     * TypedArray is recycled after reading. A null attrs array or no current theme gives
     * defaultValue.
     */
    public static int getCurrentDimensionPixelSize(int[] attrs, int index, int defaultValue) {
        if (attrs == null || ThemeInflater.getCurrentTheme() == null) {
            return defaultValue;
        }
        TypedArray array = ThemeInflater.getCurrentTheme().obtainStyledAttributes(attrs);
        if (array != null) {
            int ret = array.getDimensionPixelSize(index, defaultValue);
            array.recycle();
            return ret;
        }
        return defaultValue;
    }

    public static String getStackTraceString(int deep) {
        StackTraceElement[] ele = Thread.currentThread().getStackTrace();
        StringBuilder sb = new StringBuilder();
        // A depth of 0 or less means no limit. Otherwise that many frames are written, each
        // followed by a newline, so depth 3 gives three lines.
        if (deep <= 0) {
            deep = Integer.MAX_VALUE;
        }
        for (StackTraceElement stackTraceElement : ele) {
            sb.append(stackTraceElement.toString());
            sb.append("\n");
            if (--deep <= 0) {
                break;
            }
        }
        return sb.toString();
    }

    /**
     * Fullscreen is applied only outside multi-window mode. Every other case clears
     * FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS and shows the system bars. The transparent status
     * bar is set only in that non-fullscreen branch.
     */
    public static void switchScreenStyle(Activity activity, boolean fullscreen, boolean transparent) {
        if (activity != null) {
            if (!MultiWindowObserver.isInMultiWindowMode(activity) && fullscreen) {
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    AppUIUtils.hideSystemBars(activity);
                }
            } else {
                WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                activity.getWindow().setAttributes(attrs);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                // fit OPPO's navigation bar in multi-window mode
                if (android.os.Build.MODEL.toUpperCase().contains("OPPO") && AndroidUtils.hasNougat()
                        && activity.isInMultiWindowMode()) {
                    if (AndroidUtils.hasLollipop()) {
                        activity.getWindow().setNavigationBarColor(ColorUtils.parseColor("#fafafa"));
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    AppUIUtils.showSystemBars(activity);
                }
                if (transparent) {
                    StatusBarCompat.setStatusBarColor(activity, Color.TRANSPARENT);
                }
            }
        }
    }

    public static int dip2px(float dpValue, float scale) {
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取字符长度（0~255的字符算一个，其余算2个）
     */
    public static int getCharLength(int ascii) {
        // Values outside 0–255, including negatives, count as 2.
        return (ascii < 0 || ascii > 255) ? 2 : 1;
    }

    public static boolean isVerticalRatio(float widthHeightRatio) {
        // Zero is excluded, so only ratios strictly between 0 and 1 count as vertical.
        return widthHeightRatio != 0 && widthHeightRatio < 1;
    }

    public static int px2dip(float density, float pxValue) {
        return (int) (pxValue / density + 0.5f);
    }

    /**
     * An instance method, so calling it needs an AppUtils object.
     */
    public int getSamsungMarketId() {
        return SAMSUNG_MARKET_ID;
    }

    /**
     * Cache for the reflective SystemProperties.get lookup. It is filled under the AppUtils.class
     * lock in getWlanName and stays null until a lookup succeeds.
     */
    public static Method getWlanMethod = null;

    /**
     * Plain holder of a code and a location string, both starting as "", with matching getters and
     * setters.
     */
    public static class IpRet {
        public String code = "";
        public String location = "";

        public String getCode() {
            return code;
        }

        public String getLocation() {
            return location;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setLocation(String location) {
            this.location = location;
        }
    }
}
