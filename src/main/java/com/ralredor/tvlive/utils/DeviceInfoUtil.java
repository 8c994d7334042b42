/*
 * Collects static helpers for an Android app: device identifiers built from layered fallbacks,
 * package, process and screen queries, window, view and soft-input adjustments, string and URL
 * formatting, and small preference chores. The identifier methods chain together. getDeviceId and
 * getDeviceUuid start from getUuid, which caches its result in GlobalApplication.extraInfo and a
 * file, and getCuuid keeps its own file cache and hashes through md5Hex. Several identifier and
 * MAC lookups return an empty string until GlobalApplication reports privacy consent. Besides the
 * DIGITS table and a key constant, the only field is the lazily filled brand; other shared state
 * lives in PreferenceStore, GlobalApplication's static fields and files.
 */
package com.ralredor.tvlive.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.AppLog;
import com.ralredor.player.ijkwidget.RoundCornerOutlineProvider;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.imagelib.ImageSource;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.share.lib.ShareManager;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OSUtils;
import com.ta.utdid2.device.UTDevice;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DeviceInfoUtil {
    /**
     * Filled on the first getBrand call and reused afterwards; null means it has not been read
     * yet, or the read gave null.
     */
    private static String brand = null;

    /**
     * 设备ID规则：
     * 1、本地uuid
     * 2、oaid
     * 3、ANDROID_ID
     * 4、ANDROID_ID为空，则生成随机UUID
     */
    @SuppressLint("HardwareIds")
    @NonNull
    public static String getDeviceId(@NonNull Context context) {
        // Each source is tried only when the previous one came back empty: getUuid, then the OAID
        // from UMUtils, then ANDROID_ID, then a random id. ANDROID_ID and the random id are
        // reached only after privacy consent. Without consent, and with both earlier sources
        // empty, the result is "". The random id is not stored here, so two calls that both fall
        // through to it return different ids.
        String deviceID = getUuid(context);
        if (TextUtils.isEmpty(deviceID)) {
            deviceID = UMUtils.getOaidRequiredTime(context);
            if (TextUtils.isEmpty(deviceID)) {
                if (GlobalApplication.getInstance().isPrivacyAgreed()) {
                    deviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    if (TextUtils.isEmpty(deviceID)) {
                        // The fallback is a 36-character random UUID, an underscore and
                        // Build.BRAND.
                        deviceID = UUID.randomUUID().toString() + "_" + Build.BRAND;
                    }
                } else {
                    deviceID = "";//不进行获取设备号
                }
            }
        }

        return deviceID;
    }

    /**
     * Brings pos to the top edge of a LinearLayoutManager list and does nothing for a null view or
     * any other manager. pos is an adapter position, while getChildAt takes an index among
     * attached children, so pos - first converts between the two. Any exception, such as an index
     * past the attached children, is logged and swallowed.
     */
    public static void scrollToPositionSafely(RecyclerView recyclerView, int pos) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            try {
                int first = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

                //然后区分情况
                if (pos <= first) {
                    //当要置顶的项在当前显示的第一个项的前面时
                    recyclerView.scrollToPosition(pos);
                } else if (pos <= last) {
                    //当要置顶的项已经在屏幕上显示时
                    int top = recyclerView.getChildAt(pos - first).getTop();
                    // Scrolling by the child's top offset moves that child to the top edge.
                    // Example: first = 10, pos = 12, child index 2 whose top is 300 scrolls the
                    // list up by 300 pixels. The off-screen branches use scrollToPosition, which
                    // scrolls only as far as needed to show the item.
                    recyclerView.scrollBy(0, top);
                } else {
                    //当要置顶的项在当前显示的最后一项的后面时
                    recyclerView.scrollToPosition(pos);
                }

            } catch (Throwable e) {
                LogUtil.i(e);
            }
        }
    }

    /**
     * Returns "" when context or name is null. Otherwise it starts from "default" and replaces it
     * with the string form of the manifest meta-data value. A key that is not present makes
     * get(name) return null, so toString throws and the catch leaves "default". A missing package
     * or meta-data bundle also gives "default".
     */
    public static String getMetaData(Context context, String name) {
        if (context == null || name == null) {
            return "";
        }
        String value = "default";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                value = "" + appInfo.metaData.get(name).toString();
            }
        } catch (Exception ignored) {
        }
        return value;
    }

    /**
     * The entity is replaced before trimming, so leading and trailing &nbsp; are removed too. A
     * null gives "".
     */
    public static String trimHtmlSpace(String src) {
        return src != null ? src.replace("&nbsp;", " ").trim() : "";
    }

    /**
     * Reads the stored login token from PreferenceStore under "TOKEN_USED_LOGIN"; "" when none has
     * been stored.
     */
    public static String getLoginToken() {
        return PreferenceStore.getInstance().getStringOr("TOKEN_USED_LOGIN", "");
    }

    /**
     * 替换参数 key=# => key=
     */
    public static String fixParamPlaceholders(String url, String... keyParams) {
        // Each key is spliced into a regular expression by replaceAll, so keys containing
        // metacharacters such as '.' or '[' match differently from their literal text. Example:
        // url "a?id=#&t=#" with key "id" gives "a?id=&t=#", because t was not listed. An empty url
        // or no keys returns url unchanged, and a null url stays null.
        if (!TextUtils.isEmpty(url) && keyParams != null && keyParams.length > 0) {
            for (String param : keyParams) {
                url = url.replaceAll(param + "=#", param + "=");
            }
        }
        return url;
    }

    public static int getScreenWidth() {
        return DisplayUtil.getScreenWidth();
    }

    /**
     * Prefers an AppCompatActivity found by unwrapping context through getAppCompatActivity, then
     * falls back to ActivityTracker.getActivity. If neither yields an activity, the call does
     * nothing. Each branch runs its lookup twice, once to test and once to use it.
     */
    public static void setOrientation(Context context, int orientation) {
        if (getAppCompatActivity(context) != null) {
            getAppCompatActivity(context).setRequestedOrientation(orientation);
        } else if (ActivityTracker.getActivity(context) != null) {
            ActivityTracker.getActivity(context).setRequestedOrientation(orientation);
        }
    }

    public static int getScreenHeight() {
        return DisplayUtil.getScreenHeight();
    }

    /**
     * Mutates and returns the same drawable, so callers may keep either reference; a null input
     * gives null.
     */
    private static GradientDrawable applyStrokeAndRadius(GradientDrawable gradientDrawable, int strokeColor, int strokeWidth, int radius) {
        if (gradientDrawable != null) {
            gradientDrawable.setStroke(strokeWidth, strokeColor);
            gradientDrawable.setCornerRadius(radius);
            return gradientDrawable;
        }
        return null;
    }

    /**
     * Counts characters that are an ASCII digit, an ASCII letter or a CJK ideograph in
     * U+4E00–U+9FA5; spaces, punctuation and everything else are ignored. charAt works on UTF-16
     * units, so a supplementary character is tested as two surrogates, neither of which matches.
     * Example: "ab_1中" counts 4. Null counts 0.
     */
    public static int countValidChars(String nickName) {
        if (nickName == null) {
            return 0;
        }
        int length = nickName.length();
        int nameLength = 0;
        for (int i = 0; i < length; i++) {
            String naStr = String.valueOf(nickName.charAt(i));
            // "[0-9]*" would also match an empty string, but each tested string here is exactly
            // one character, so it accepts only a single digit.
            if (naStr.matches("[0-9]*") || naStr.matches("[a-zA-Z]") || naStr.matches("[\\u4e00-\\u9fa5]")) {
                nameLength++;
            }
        }
        return nameLength;
    }

    /**
     * Rounds all four corners through setRoundCornerOutline, which ignores a non-positive radius
     * or a null view.
     */
    public static void setRoundCorner(View view, int radius) {
        setRoundCornerOutline(view, radius, true, true, true, true);
    }

    /**
     * Asks ActivityManager for the single most recent task and returns its top activity's class
     * name. An empty list or any exception gives "". Since Lollipop the platform limits
     * getRunningTasks to the caller's own tasks, so the result reflects this app's tasks rather
     * than whatever is on screen.
     */
    public static String getTopActivityName() {
        try {
            Context context = GlobalApplication.appContext;
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
            if (runningTasks != null && runningTasks.size() > 0) {
                ActivityManager.RunningTaskInfo cinfo = runningTasks.get(0);
                return cinfo.topActivity.getClassName();
            }
        } catch (Exception e) {
            LogUtil.i(e);
        }
        return "";
    }

    /**
     * Installs a RoundCornerOutlineProvider with the chosen corners and turns on outline clipping,
     * an API that exists from Lollipop on. A radius of 0 or less, or a null view, leaves the view
     * untouched, so any earlier provider stays in place. The leftBoom and rightBoom flags control
     * the bottom corners.
     */
    @SuppressLint("ObsoleteSdkInt")
    public static void setRoundCornerOutline(View view, int radius, boolean leftTop, boolean leftBoom, boolean rightTop, boolean rightBoom) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || radius <= 0 || view == null) {
            return;
        }

        RoundCornerOutlineProvider provider = new RoundCornerOutlineProvider(radius);
        provider.setLeftTopCorner(leftTop);
        provider.setLeftBottomCorner(leftBoom);
        provider.setRightTopCorner(rightTop);
        provider.setRightBottomCorner(rightBoom);
        view.setOutlineProvider(provider);
        // An outline alone only shapes shadows; clipToOutline makes the view's content follow the
        // rounded shape too.
        view.setClipToOutline(true);
    }

    public static Uri getFileUri(File file) {
        if (file == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(GlobalApplication.appContext, "com.ralredor.tvlive.official.fileprovider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * Uses the application's input method service with SHOW_IMPLICIT. The request only takes
     * effect when editText is the focused view in a window that has input focus.
     */
    public static void showSoftInput2(EditText editText) {
        if (editText == null)
            return;
        InputMethodManager imm =
                (InputMethodManager) GlobalApplication.getAppInstance()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 查询顺序：
     * 1、uuid
     * 2、DEVICE_ID缓存
     * 3、OAID
     * 4、ANDROID_ID
     * 5、UUID
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceUuid(Context context) {
        // Follows the same chain as getDeviceId with one extra step. When getUuid is empty, an
        // analytics event records brand, model and OS release, and the "DEVICE_ID" preference is
        // tried before the OAID. This method only reads DEVICE_ID and never writes it, and the
        // random fallback is not stored.
        String deviceID = getUuid(context);
        if (TextUtils.isEmpty(deviceID)) {
            AnalyticsUtils.onEventWithParam("uuid_empty", "uuid_change", Build.BRAND + "_" + Build.MODEL + '_' + Build.VERSION.RELEASE);
            deviceID = PreferenceStore.getInstance().getStringOr("DEVICE_ID", "");
            if (TextUtils.isEmpty(deviceID)) {
                deviceID = UMUtils.getOaidRequiredTime(context);
                if (TextUtils.isEmpty(deviceID)) {
                    if (GlobalApplication.getInstance().isPrivacyAgreed()) {
                        deviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        if (TextUtils.isEmpty(deviceID)) {
                            deviceID = UUID.randomUUID().toString() + "_" + Build.BRAND;
                        }
                    } else {
                        deviceID = "";//不进行获取设备号
                    }
                }
            }
        }
        return deviceID;
    }

    /**
     * Reverses setFullScreenImmersive: it clears exactly the six flags that method sets and keeps
     * any other flags. Before restoring the bars it removes any system UI visibility listener from
     * the decor view.
     */
    public static void clearSystemUiFlags(Window window) {
        if (window == null) {
            return;
        }
        window.getDecorView().setOnSystemUiVisibilityChangeListener(null);
        int oldVis = window.getDecorView().getSystemUiVisibility();
        int newVis = oldVis;
        newVis &= ~View.SYSTEM_UI_FLAG_IMMERSIVE;
        newVis &= ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        newVis &= ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        newVis &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        newVis &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        newVis &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(newVis);
    }

    /**
     * Reads the package versionCode and returns it as decimal text; if the lookup throws, the
     * result is "1". isVersionAllowed compares against this string.
     */
    public static String getVersionCodeStr(Context context) {
        int versionCode = 1;
        try {
            versionCode = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception ignore) {
        }
        return versionCode + "";
    }

    /**
     * Hashes the UTF-8 bytes of src and writes each byte as two lowercase hex digits, for 32
     * characters in all. Java platforms are required to provide MD5, so the "" branch is only a
     * guard.
     */
    public static String md5Hex(String src) {
        // 1 获取 java.security.MessageDigest 实例
        byte[] b;
        try {
            // 2 执行消息摘要
            b = MessageDigest.getInstance("MD5").digest(src.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            Log.e("MD5Utils", "", e);
            return "";
        }
        // 3 字节数组转换为 十六进制 数
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte value : b) {
            // & 0xff turns the signed byte into 0–255, and the zero padding keeps one-digit values
            // two wide: byte 0x0A becomes "0a", not "a".
            int v = value & 0xff;
            if (v < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }

    /**
     * Same lookup as getVersionCodeStr but returned as an int, with 1 when the lookup fails.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 1;
        try {
            versionCode = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception ignore) {
        }
        return versionCode;
    }

    /**
     * Takes milliseconds and drops the sub-second part. It prints mm:ss, or hh:mm:ss once there is
     * at least one full hour, padding each part to two digits. Example: 3725000 gives second 3725,
     * sec 5, min 62 % 60 = 2 and hr 1, so "01:02:05"; 65000 gives "01:05". Hours are not wrapped,
     * so 100 hours prints "100:00:00".
     */
    public static String formatDuration(int duration) {
        int second = duration / 1000;
        String sec = second % 60 >= 10 ? second % 60 + "" : "0" + second % 60;
        String min = second / 60 % 60 >= 10 ? (second / 60 % 60) + "" : "0" + second / 60 % 60;
        int hr = second / 3600;
        if (hr > 0) {
            String h = hr >= 10 ? hr + "" : "0" + hr;
            return String.format(Locale.CHINA,
                    "%1$s:%2$s:%3$s", h, min, sec);
        } else {
            return String.format(Locale.CHINA,
                    "%1$s:%2$s", min, sec);
        }
    }

    /**
     * Returns "" when the lookup throws. The "" + concatenation turns a null versionName into the
     * text "null", whereas getVersionNameOrEmpty returns the null itself.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignore) {
        }
        return versionName + "";
    }

    /**
     * Grows a square view by 2dp, centres it in a box of px dp with equal margins, and pads the
     * content down to 10dp. px is a dp count, since it goes through dpToPx. Nothing changes once
     * width plus 2dp reaches the box. Example with 1dp = 2px, px = 30 and width 40: 44 < 60, so
     * width and height become 44, each margin is (60 - 44) / 2 = 8 and the padding is (44 - 20) /
     * 2 = 12.
     */
    public static void adjustViewSize(int px, View imageView) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        int width = layoutParams.width;
        if (width + DisplayUtil.dpToPx(2) < DisplayUtil.dpToPx(px)) {
            width += DisplayUtil.dpToPx(2);
            layoutParams.width = width;//把原来的图标大小设置为原图+2dp
            layoutParams.height = width;
            int leftRightMargin = (DisplayUtil.dpToPx(px) - width) / 2;

            // Margins are set only for these four LayoutParams types; any other type keeps its
            // margins but still gets the new size, because the params object is changed in place.
            if (imageView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams).setMargins(leftRightMargin, leftRightMargin, leftRightMargin, leftRightMargin);
            } else if (imageView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) layoutParams).setMargins(leftRightMargin, leftRightMargin, leftRightMargin, leftRightMargin);
            } else if (imageView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams).setMargins(leftRightMargin, leftRightMargin, leftRightMargin, leftRightMargin);
            } else if (imageView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) layoutParams).setMargins(leftRightMargin, leftRightMargin, leftRightMargin, leftRightMargin);
            }
            // The padding leaves a content square of width - 2 * padding, which comes to 10dp,
            // give or take one pixel from integer division.
            int padding = (width - DisplayUtil.dpToPx(10)) / 2;
            imageView.setPadding(padding, padding, padding, padding);
            LogUtil.debug("WY", width + "," + leftRightMargin + "," + padding);
        }
    }

    /**
     * Returns {first, last} adapter positions for a LinearLayoutManager, including subclasses such
     * as GridLayoutManager. It returns null for a null view or any other manager. Both entries are
     * -1 when nothing is laid out.
     */
    public static int[] getVisibleItemRange(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            return new int[]{linearLayoutManager.findFirstVisibleItemPosition(), linearLayoutManager.findLastVisibleItemPosition()};
        }
        return null;
    }

    /**
     * Digit symbols for toRadixString: the entry at index i is the digit with value i, so the
     * supported radix tops out at the array length, 36.
     */
    public static String[] DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7",
            "8", "9", "A", "B", "C", "D",
            "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z"};

    /**
     * Expects number >= 0 and builds its digits by repeated division, inserting each remainder at
     * the front. The loop stops once the remaining quotient is below radix, and that quotient, if
     * non-zero, becomes the leading digit. Example: 255 in base 16: remainder 15 gives "F", number
     * becomes 15, 15 / 16 = 0 ends the loop, and 15 is prepended as "F", giving "FF". 0 gives "0".
     * A radix outside 2–36 returns plain decimal text.
     */
    public static String toRadixString(int number, int radix) {
        if (radix < 2 || radix > DIGITS.length) {
            return String.valueOf(number);
        }
        int temp;
        StringBuilder value = new StringBuilder();
        do {
            temp = number % radix;
            value.insert(0, DIGITS[temp]);
            // Subtracting the remainder first makes the division exact; for non-negative numbers
            // the quotient is the same as plain integer division.
            number = (number - temp) / radix;

        } while (number / radix != 0);
        if (number != 0) {
            value.insert(0, DIGITS[number]);
        }
        return value.toString();
    }

    /**
     * Same lookup order as setOrientation; null when neither an AppCompatActivity nor a tracked
     * activity is found.
     */
    public static Window getWindow2(Context context) {
        if (getAppCompatActivity(context) != null) {
            return getAppCompatActivity(context).getWindow();
        } else if (ActivityTracker.getActivity(context) != null) {
            return ActivityTracker.getActivity(context).getWindow();
        }
        return null;
    }

    /**
     * Works on WebView's webview_data.lock inside app_webview plus suffix under the app data
     * directory. If tryLock succeeds, no other process holds the lock, so the lock is released and
     * the file kept. If tryLock returns null, another process holds it, and the file is deleted
     * and recreated empty. Any exception also deletes and recreates the file. setupWebViewDataDir
     * calls this only on P and later.
     */
    @TargetApi(Build.VERSION_CODES.P)
    private static void clearWebViewLock(Context context, String suffix) {
        String path = context.getDataDir().getAbsolutePath() + "/app_webview" + suffix + "/webview_data.lock";
        File file = new File(path);
        if (file.exists()) {
            try {
                RandomAccessFile rf = new RandomAccessFile(file, "rw");
                FileChannel channel = rf.getChannel();
                // tryLock returns null when another program holds an overlapping lock. It throws
                // OverlappingFileLockException when this process already holds one, and that case
                // lands in the catch.
                FileLock fileLock = channel.tryLock();
                if (fileLock != null) {
                    fileLock.close();
                } else {
                    // createFileIfNeeded recreates the file only when delete reported success, so
                    // a file that could not be removed is left as it was.
                    createFileIfNeeded(file, file.delete());
                }
            } catch (Exception e) {
                createFileIfNeeded(file, file.exists() ? file.delete() : false);
            }
        }
    }

    /**
     * Returns "" before privacy consent. Otherwise a value already stored under "macaddressdsjkey"
     * wins. If there is none, it reads the last line of the wlan0 sysfs address file, then asks
     * WifiManager, and passes the result through NetworkUtils.formatMacAddress. Only a non-empty
     * formatted address is cached, so failed lookups are retried on the next call.
     */
    @NonNull
    public static String getMacAddress2(Context context) {
        if (!GlobalApplication.getInstance().isPrivacyAgreed()) {
            return "";
        }
        String TAG = "DeviceCommonUtil:";
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        String macaddressdsJkey = preferenceStore.getStringOr("macaddressdsjkey", "");
        if (!TextUtils.isEmpty(macaddressdsJkey)) {
            return macaddressdsJkey;
        }

        // 先判断接口默认文件
        String device = NetworkUtils.readLastLine("/sys/class/net/wlan0/address");
        LogUtil.debug(TAG, "read wifi mac" + device);
        //判断android 接口
        if (TextUtils.isEmpty(device)) {
            try {
                device = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
            } catch (Exception e) {
                LogUtil.debug(TAG, "getMacaddress err:" + e);
            }
        }

        LogUtil.debug(TAG, "getWifiMacAddr:" + device);

        String macAddress = NetworkUtils.formatMacAddress(device);
        if (!TextUtils.isEmpty(macAddress)) {
            preferenceStore.setStringValue("macaddressdsjkey", macAddress);
        }

        return macAddress;
    }

    /**
     * Styles the views with ids title_bar and title_space in the activity's layout, and does
     * nothing for a null or finishing activity. Any exception is swallowed, such as a missing
     * title or image_back child, or title_space params that are not ConstraintLayout params.
     */
    public static void setupTitleBar(Activity activity) {
        if (activity == null || activity.isFinishing())
            return;
        try {
            View titleBar = activity.findViewById(R.id.title_bar);
            if (titleBar != null) {
                TextView textTitle = (TextView) titleBar.findViewById(R.id.title);
                ImageView imageBack = (ImageView) titleBar.findViewById(R.id.image_back);
                // ImmersionBar can only darken status-bar icons on Marshmallow or on the vendor
                // systems OSUtils detects. Only then is the bar made white with a black title and
                // dark back icon. Elsewhere it keeps the shape_tb_title background with a white
                // title, so the light status-bar icons stay readable.
                if (OSUtils.isMIUI6Later() || OSUtils.isFlymeOS4Later() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ImmersionBar.with(activity).statusBarDarkFont(true).init();
                    titleBar.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    imageBack.setImageResource(R.drawable.image_back_ziti);
                    textTitle.setTextColor(activity.getResources().getColor(R.color.black));
                } else {
                    titleBar.setBackgroundResource(R.drawable.shape_tb_title);
                    imageBack.setImageResource(R.drawable.bt_close);
                    textTitle.setTextColor(activity.getResources().getColor(R.color.white));
                }
            }
            View spaceBar = activity.findViewById(R.id.title_space);//在沉浸模式下适配某些系统顶部通知栏
            if (spaceBar != null) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) spaceBar.getLayoutParams();
                // Resizing title_space to the status-bar height keeps content below the status bar
                // when the layout draws behind it.
                layoutParams.height = DisplayUtil.getStatusBarHeight(activity);
                spaceBar.setLayoutParams(layoutParams);
                spaceBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * The application context has no task of its own, so starting an activity from it requires
     * FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
     */
    public static void openWifiSettings() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GlobalApplication.getInstance().startActivity(intent);
    }

    /**
     * Vibrates for the given number of milliseconds through the system Vibrator; the app must hold
     * the VIBRATE permission or the call throws SecurityException.
     */
    public static void vibrate2(long milliseconds){
        Vibrator vibrator = (Vibrator) GlobalApplication.appContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    /**
     * Runs the vendor-specific probes first and the platform cutout API last, stopping at the
     * first true; each probe returns false instead of throwing.
     */
    public static boolean hasNotch(Activity activity) {
        return hasHuaweiNotch(activity) || hasXiaomiNotch(activity) || hasOppoNotch(activity) || hasVivoNotch(activity) || hasCutoutAndroidP(activity);
    }

    /**
     * 判断是否是刘海屏--华为
     */
    public static boolean hasHuaweiNotch(Context context) {  //判断是否刘海屏幕 华为
        // Loads a vendor utility class by name and calls its static hasNotchInScreen through
        // reflection; the Class passed as receiver is ignored because the method is static. Where
        // the class does not exist, loading throws and the result stays false. The return inside
        // finally returns ret even if something escapes the catch.
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            LogUtil.d("Notch", "hasNotchAtHuawei Exception");
        } finally {
            return ret;
        }
    }

    /**
     * 判断是否是刘海屏--Oppo
     */
    public static boolean hasOppoNotch(Context context) {  //判断是否刘海屏幕 oppo
        try {
            // Reports whether the package manager lists this vendor system feature; an absent
            // feature or any error gives false.
            return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断是否是刘海屏--Vivo
     */
    public static boolean hasVivoNotch(Context context) {  //判断是否刘海屏幕 vivo
        // Loads a vendor class by name and calls its static isFeatureSupport(int) reflectively
        // with the flag shown. Catching Throwable covers a missing class or method, which gives
        // false.
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) method.invoke(FtFeature, 0x00000020);
        } catch (Throwable e) {
        }
        return ret;

    }

    public static boolean hasXiaomiNotch(Activity activity) {//判断是否刘海屏幕 xiaomi
        try {
            // Reads a vendor system property with default "0" and treats only an exact "1" as a
            // notch; any error gives false.
            String result = SystemPropertyUtil.getSystemProperty(activity, "ro.miui.notch", "0");
            return result.equals("1");
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * getRootWindowInsets is null until the decor view is attached, so before attachment this
     * returns false even on a notched screen. A cutout counts only if it reports at least one
     * bounding rectangle. Below P the result is always false.
     */
    public static boolean hasCutoutAndroidP(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Window window = activity.getWindow();
                View decorView;
                decorView = window.getDecorView();

                WindowInsets windowInsets = decorView.getRootWindowInsets();
                if (windowInsets != null) {
                    DisplayCutout cutout = windowInsets.getDisplayCutout();
                    if (cutout != null) {
                        List<Rect> rects = cutout.getBoundingRects();
                        if (rects != null && !rects.isEmpty())
                            return true;
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftInput(Context context, View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Clears focus first, then hides the keyboard using the EditText's window token.
     * HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED.
     */
    public static void clearFocusAndHideInput(EditText editText) {
        if (editText == null)
            return;
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) GlobalApplication.getAppInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Replaces all existing flags so that both bars hide while the layout extends under them. With
     * IMMERSIVE, rather than IMMERSIVE_STICKY, a swipe from the edge brings the bars back, and the
     * system clears the hide flags. clearSystemUiFlags reverses exactly these six flags.
     */
    public static void setFullScreenImmersive(Window window) {
        if (window == null) {
            return;
        }
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    /**
     * A null array and null entries are skipped; hidden views use GONE, so they also give up their
     * layout space.
     */
    public static void setViewsVisibility(boolean visible, View... views) {
        if (views != null) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * Only URLs containing "payPage" are changed; others return as they are, and an empty URL
     * gives "". The wxpay flag follows isShareAvailable and the alipay flag follows
     * isAlipayInstalled, with 1 meaning installed and 2 not installed, always alongside
     * plat=myAndroid. Example: "a/payPage" with only the first app present becomes
     * "a/payPage?plat=myAndroid&wxpay=1&alipay=2". A URL that already holds '?' gets the params
     * after '&'.
     */
    public static String appendPayParams(String url) {
        if (TextUtils.isEmpty(url))
            return "";
        if (url.contains("payPage")) {
            boolean isWxInstalled = isShareAvailable();
            boolean isAlipayInstalled = isAlipayInstalled();
            String params = "";
            if (isWxInstalled && isAlipayInstalled) {
                params = "plat=myAndroid&wxpay=1&alipay=1";
            } else if (isWxInstalled) {
                params = "plat=myAndroid&wxpay=1&alipay=2";
            } else if (isAlipayInstalled) {
                params = "plat=myAndroid&wxpay=2&alipay=1";
            } else {
                params = "plat=myAndroid&wxpay=2&alipay=2";
            }
            if (url.contains("?")) {
                url += "&" + params;
            } else {
                url += "?" + params;
            }
        }
        return url;
    }

    /**
     * From P on, WebView data cannot be shared between processes of one app. So a process whose
     * name differs from the package name gets its own data directory suffix. The lock path gets
     * the matching "_" + processName, so clearWebViewLock looks in the directory that process
     * actually uses. setDataDirectorySuffix throws once WebView is initialised in the process;
     * that and any other error is logged and swallowed.
     */
    public static void setupWebViewDataDir(Context context) {
        if (context == null)
            return;
        try {
            String suffix = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String processName = Application.getProcessName();
                if (!TextUtils.equals(processName, context.getPackageName()) && !TextUtils.isEmpty(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                    suffix = "_" + processName;//同步webviewLock 更新路径
                }
            }

            // The main process keeps suffix "", so it clears the lock in the default app_webview
            // directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                clearWebViewLock(context, suffix);
        } catch (Throwable e) {
            LogUtil.i(e);
        }
    }

    /**
     * Replaces any existing query: everything from the first '?' onward is cut before "?" + query
     * is added. Example: "a?x=1" with "y=2" gives "a?y=2". If either argument is empty, originUrl
     * is returned unchanged. Locale.CHINA has no effect on plain %s formatting.
     */
    public static String appendQuery(String originUrl, String query) {
        if (!TextUtils.isEmpty(originUrl) && !TextUtils.isEmpty(query)) {
            int index = originUrl.indexOf("?");
            if (index != -1) {
                originUrl = originUrl.substring(0, index);
            }
            originUrl = String.format(Locale.CHINA,
                    "%1$s?%2$s", originUrl, query);
        }
        return originUrl;
    }

    //判断APP是否是一天内安装
    public static boolean isInstalledWithinOneDay() {
        // Compares DateUtil.getCurrentServerTime with firstInstallTime, so uninstalling and
        // reinstalling restarts the window but updates do not. Example: an install 23 hours
        // earlier by server time gives true, 25 hours gives false. A failed lookup gives false.
        try {
            PackageInfo packageInfo = GlobalApplication.getAppInstance().getPackageManager().getPackageInfo(GlobalApplication.getAppInstance().getPackageName(), 0);
            long firstInstallTime = packageInfo.firstInstallTime;
            long lastUpdateTime = packageInfo.lastUpdateTime;
            long oneDayMillis = 24 * 60 * 60 * 1000;
            long currentMillis = DateUtil.getCurrentServerTime();
            return (currentMillis - firstInstallTime) < oneDayMillis;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public static Drawable createGradientDrawable(String colorStart, String colorEnd) {
        // Both colours must pass isHexColor, or the result is null. The drawable is a rectangle
        // with a linear gradient from colorStart at the top to colorEnd at the bottom.
        // Color.parseColor throws for forms it does not accept, and the catch then returns null as
        // well.
        if (!isHexColor(colorStart) || !isHexColor(colorEnd))
            return null;
        try {
            // 创建一个新的渐变色 Drawable
            GradientDrawable gradientDrawable = new GradientDrawable();

            // 配置 Drawable 属性
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM); // 设置渐变方向

            // 设置渐变颜色
            int[] colors = {Color.parseColor(colorStart), Color.parseColor(colorEnd)};
            gradientDrawable.setColors(colors);
            return gradientDrawable;
        } catch (Throwable e) {
            LogUtil.i(e);
        }
        return null;
    }

    //判断APP是否是一周内安装
    public static boolean isInstalledWithinOneWeek() {
        // Same check as isInstalledWithinOneDay with a 7-day window; 7 * 24 * 60 * 60 * 1000 =
        // 604800000 fits in an int, so the product is exact before it widens to long.
        try {
            PackageInfo packageInfo = GlobalApplication.getAppInstance().getPackageManager().getPackageInfo(GlobalApplication.getAppInstance().getPackageName(), 0);
            long firstInstallTime = packageInfo.firstInstallTime;

            long oneWeekMillis = 7 * 24 * 60 * 60 * 1000; // 7天的毫秒数
            long currentMillis = DateUtil.getCurrentServerTime(); // 当前时间

            return (currentMillis - firstInstallTime) < oneWeekMillis;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Clears the keyPrefix entries for today and the six days before through clearPrefixedDays.
     */
    public static void clearRecentDaysData(String keyPrefix) {
        clearPrefixedDays(keyPrefix, 7);
    }

    /**
     * Returns whether any activity resolves a VIEW intent for this custom-scheme URI. On Android
     * 11 and later, package-visibility rules hide apps not covered by the manifest's queries, and
     * resolveActivity then returns null.
     */
    public static boolean isAlipayInstalled() {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(GlobalApplication.appContext.getPackageManager());
        return componentName != null;
    }

    /**
     * For i from 0 to daysCount - 1, builds the date i days before server time and formats it with
     * DateUtil.getDashDateFormat. If keyPrefix plus that date holds a value, it writes null over
     * it. Example: prefix "k_" with daysCount 2 checks today's and yesterday's keys. A daysCount
     * of zero or less does nothing. The 1000L makes the product a long, so a large i cannot
     * overflow int.
     */
    public static void clearPrefixedDays(String keyPrefix, int daysCount) {
        for (int i = 0; i < daysCount; i++) {
            Date date = new Date(DateUtil.getCurrentServerTime() - i * 24 * 60 * 60 * 1000L);
            String dateString = DateUtil.getDashDateFormat().format(date);
            if (PreferenceStore.getInstance().getString(keyPrefix + dateString) != null) {
                PreferenceStore.getInstance().setStringValue(keyPrefix + dateString, null);
            }
        }
    }

    /**
     * From API 22 on (the test is strictly greater than Lollipop), it scans running processes and
     * returns false only if the process named exactly like the package has IMPORTANCE_FOREGROUND;
     * other processes of the app are ignored. On API 21 and below it compares the top task's
     * package with this app. An exception, an empty list or no match ends with true, meaning
     * background.
     */
    public static boolean isAppInBackground(Context context) {
        try {
            ActivityManager manager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                List<ActivityManager.RunningAppProcessInfo> appProcesses = manager.getRunningAppProcesses();
                if (appProcesses != null && !appProcesses.isEmpty()) {
                    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                        if (TextUtils.equals(context.getPackageName(), appProcess.processName)) {
                            //前台运行
                            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                LogUtil.debug("Abc", "app importance: " + appProcess.importance);
                                return false;
                            }
                        }
                    }
                }

            } else {
                List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
                if (tasks != null && !tasks.isEmpty()) {
                    ComponentName topActivity = tasks.get(0).topActivity;
                    if (topActivity != null) {
                        LogUtil.debug("Abc", topActivity.getClassName());
                        //栈顶不是本应用
                        return !TextUtils.equals(topActivity.getPackageName(), context.getPackageName());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /** Set once a QR code has been scanned in the app (see QrScanHandler). */
    public static final String KEY_QR_SCANNED = "KEY_QR_SCANNED";

    /**
     * Whether the user has scanned a QR code in the app on this device.
     */
    public static boolean hasScanned() {
        return PreferenceStore.getInstance().getBooleanOr(KEY_QR_SCANNED, false);
    }

    public static void removePref(String key) {
        PreferenceStore.getInstance().removeKey(key);
    }

    /**
     * Queries receivers for an intent carrying only this action across installed packages. It sees
     * receivers declared in manifests, not ones registered at runtime with registerReceiver. Any
     * error gives false.
     */
    public static boolean hasBroadcastReceiver(Context context, String action) {
        boolean isRegister = false;
        try {
            Intent intent = new Intent();
            intent.setAction(action);
            List<ResolveInfo> packageInfos = context.getPackageManager().queryBroadcastReceivers(intent, 0);
            if (packageInfos != null && !packageInfos.isEmpty()) {
                isRegister = true;
            }
        } catch (Throwable e) {
            LogUtil.i(e);
            return false;
        }
        return isRegister;

    }

    /**
     * Creates an empty file only when shouldCreate is true and the file is absent. Failures are
     * printed and ignored, so callers cannot tell whether the file was created.
     */
    private static void createFileIfNeeded(File file, boolean shouldCreate) {
        try {
            if (shouldCreate && !file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //16进制颜色：FF6600或FF6600FF
    public static boolean isHexColorNoPrefix(String colorStr) {//不需要#
        // Accepts 3, 6 or 8 hex digits without '#', e.g. "F60", "FF6600" or "FF6600FF"; 4-, 5- or
        // 7-digit strings fail. The pattern is compiled on every call.
        if (TextUtils.isEmpty(colorStr))
            return false;
        return Pattern.compile("^([0-9a-fA-F]{6}|[0-9a-fA-F]{8}|[0-9a-fA-F]{3})$").matcher(colorStr).matches();
    }

    /**
     * Builds a rectangle with an intrinsic size of width × height pixels, a stroke, a corner
     * radius and a solid fill. applyStrokeAndRadius returns the same non-null object here, so the
     * reassignment cannot yield null.
     */
    public static GradientDrawable createSizedDrawable(int width, int height, int radius, int strokeWidth, int strokeColor, int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setSize(width, height);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable = applyStrokeAndRadius(gradientDrawable, strokeColor, strokeWidth, radius);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    public static boolean isHexColor(String colorStr) {//必须以#开头
        // Same three lengths as isHexColorNoPrefix, but the leading '#' is required, which is the
        // form Color.parseColor takes.
        if (TextUtils.isEmpty(colorStr))
            return false;
        return Pattern.compile("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8}|[0-9a-fA-F]{3})$").matcher(colorStr).matches();
    }


    /**
     * "0.##" keeps at least one integer digit and at most two decimals, dropping trailing zeros:
     * 3.456 gives "3.46", 2.0 gives "2" and 0.5 gives "0.5". DecimalFormat rounds half-even and
     * uses the default locale's decimal separator.
     */
    public static String formatDouble(double d) {
        DecimalFormat df = new DecimalFormat("0.##");
        return df.format(d);
    }

    /**
     * True as soon as any single character lies in U+4E00–U+9FA5, the same range countValidChars
     * accepts.
     */
    public static boolean containsChinese(String text) {
        Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]");
        return pattern.matcher(text).find();
    }


    /**
     * Same pattern and rounding as formatDouble; the float is widened to double before formatting.
     */
    public static String formatFloat(float f) {
        DecimalFormat df = new DecimalFormat("0.##");
        return df.format(f);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed or not
     * visible to this app, which becomes false. Any successful lookup means true.
     */
    @SuppressLint("PackageManagerGetSignatures")
    public static boolean isPackageInstalled(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName))
            return false;
        Context appContext = context.getApplicationContext();
        try {
            appContext.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 如果当前是AppCompatActivity或者AppCompatActivity环境下的ContextThemeWrapper
     * 那么返回AppCompatActivity，否则返回null
     */
    @Nullable
    public static AppCompatActivity getAppCompatActivity(final Context context) {
        // Unwraps only androidx ContextThemeWrapper layers, recursing through getBaseContext until
        // it reaches an AppCompatActivity. Any other wrapper type, such as a platform
        // ContextWrapper, or a plain Activity, ends the search with null.
        if (context == null) {
            return null;
        }
        if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        }
        if (context instanceof ContextThemeWrapper) {
            return getAppCompatActivity(((ContextThemeWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Finds the process entry whose pid equals this process and compares its name with the package
     * name. A null context throws IllegalArgumentException. A null list or no matching pid leaves
     * processName "", which gives false.
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context is null");
        } else {
            final int pid = Process.myPid();
            String processName = "";
            final Context appContext = context.getApplicationContext();
            ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : processes) {
                    if (appProcess.pid == pid) {
                        processName = appProcess.processName;
                    }
                }
            }
            return TextUtils.equals(appContext.getPackageName(), processName);
        }
    }

    /**
     * Returns "" only when the lookup throws; a package with no versionName gives null.
     */
    public static String getVersionNameOrEmpty(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignore) {
        }
        return versionName;
    }

    /**
     * Looks for an entry that matches both this pid and the application's declared processName,
     * which by default is the package name, and stops at the first match. A null process list
     * gives false.
     */
    public static boolean isCurrentProcessRunning(@NonNull Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context is null");
        } else {
            boolean isRunning = false;
            Context appContext = context.getApplicationContext();
            ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            String processName = appContext.getApplicationInfo().processName;
            int pid = Process.myPid();
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : manager.getRunningAppProcesses()) {
                String appProcessName = appProcess.processName;
                int appPid = appProcess.pid;
                LogUtil.debug("PushBug1", "processName:   " + appProcessName + ",pid:" + appPid);
                isRunning = TextUtils.equals(processName, appProcessName) && pid == appPid;
                if (isRunning) {
                    break;
                }
            }

            return isRunning;
        }
    }

    /**
     * Same lookup as getVersionCodeStr, except that a failed lookup gives "" instead of "1".
     */
    public static String getVersionCodeSafe(Context context) {
        String versionCode = "";
        try {
            versionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            if (TextUtils.isEmpty(versionCode)) {
                return "";
            }
        } catch (Exception ignore) {
        }
        return versionCode;
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Works in HSV: lowers saturation by 0.05 and raises value by 0.05, keeping the hue. Example:
     * (200, 0.6, 0.5) becomes (200, 0.55, 0.55). The one-argument HSVToColor returns an opaque
     * colour, so any alpha in color is dropped. On error the input colour comes back unchanged.
     */
    public static int darkenColor(int color) {
        try {
            float[] hsv = new float[3];//色相：0～360°；饱和度：0~100%；亮度：0~100%
            Color.colorToHSV(color, hsv);
            hsv[1] = hsv[1] - 0.05f;
            hsv[2] = hsv[2] + 0.05f;
            return Color.HSVToColor(hsv);
        } catch (Throwable e) {
            LogUtil.i(e);
        }
        return color;
    }

    /**
     * Reports whether the network location provider is enabled in system settings; it says nothing
     * about permissions or whether a fix is available. A null manager gives false.
     */
    public static boolean isNetworkLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        return false;
    }

    /**
     * 获取cuuid（md5）
     */
    public static String getCuuid(Context context) {
        // First returns the MD5 of a value cached in the log-dir file cuuid.txt. Otherwise it
        // picks the first non-empty of the UMConfigure UMID, the AppLog ssid, the AppLog client
        // udid and the "DEVICE_ID" preference. As a last resort it uses the current time in
        // milliseconds plus a random 0–999. The raw value is written to the file and only its MD5
        // is returned, so later calls that hit the cache return the same hash.
        String umengid = "";
        String ssid = "";
        String TAG = "DeviceCommonUtil:";
        String key_uuid = "cuuid.txt";
        String cache = DownloadFileUtils.readLogFile(key_uuid);
        if (!TextUtils.isEmpty(cache)) {
            LogUtil.info(TAG, "读取本地缓存cuuid==FileCache=" + cache);
            return md5Hex(cache);
        }
        umengid = UMConfigure.getUMIDString(context);
        LogUtil.info(TAG, "优先取友盟id=cuuid==from　 umengid=" + umengid);
        String validateUUID = umengid;
        if (TextUtils.isEmpty(umengid)) {
            ssid = AppLog.getSsid();
            LogUtil.info(TAG, "友盟id 获取失败，取ssid;cuuid==from　 ssid=" + ssid);
            if (TextUtils.isEmpty(ssid)) {
                ssid = AppLog.getClientUdid();
            }
            validateUUID = ssid;
        }
        if (TextUtils.isEmpty(validateUUID)) {
            validateUUID = PreferenceStore.getInstance().getStringOr("DEVICE_ID", "");
        }
        if (TextUtils.isEmpty(validateUUID)) {
            int i = new Random().nextInt(1000);
            validateUUID = "" + (System.currentTimeMillis() + i);
        }
        if (!TextUtils.isEmpty(validateUUID)) {
            DownloadFileUtils.writeTextToLogDir(validateUUID, key_uuid);
        }
        //记录最终获取的设备号
        LogUtil.info(TAG, "cuuid==validateUUID=" + validateUUID);
        return md5Hex(validateUUID);
    }

    /**
     * Computes the physical diagonal in inches from pixel counts and densities and treats 7 inches
     * or more as a tablet. Example: 1080 × 1920 at 420 dpi gives sqrt(2.57² + 4.57²) ≈ 5.2, so
     * false. If reading metrics throws, it falls back to the configuration's screen size class
     * being LARGE or above. A null context gives false.
     */
    public static boolean isTablet(Context context) {
        if (context != null) {
            try {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                display.getMetrics(dm);
                // widthPixels / xdpi divides an int by a float, so the division is in floating
                // point rather than integer.
                double x = Math.sqrt(Math.pow(dm.widthPixels / dm.xdpi, 2) + Math.pow(dm.heightPixels / dm.ydpi, 2));
                // 屏幕尺寸
                return x >= 7.0;
            } catch (Throwable e) {
                LogUtil.i(e);
                return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
            }
        }
        return false;
    }

    /**
     * 获取默认的播放器高度，此时竖直的播放页面高度为宽的16:9比例
     */
    public static int getVideoHeight() {
        // Derives a 16:9 height from the screen width: 1080 × 9 / 16 = 607.5, truncated to 607.
        return (int) (DisplayUtil.getScreenSize(GlobalApplication.appContext)[0] * 9 / 16.0f);
    }

    /**
     * Requires exactly 11 characters and then a full match of the prefix pattern followed by eight
     * digits; the length test rejects wrong lengths before the regex runs.
     */
    public static boolean isMobileNumber(String str) {
        if (str.length() != 11) {
            return false;
        }
        Pattern compile = Pattern.compile("^((13[0-9])|(14[5,7,9])|(15([0-3]|[5-9]))|(166)|(17[0,1,3,5,6,7,8])|(18[0-9])|(19[8|9]))\\d{8}$");
        return compile.matcher(str).matches();
    }

    /**
     * Reads Build.BRAND once and keeps it in brand; a null result is read again on the next call.
     */
    public static String getBrand() {
        if (brand == null) {
            try {
                brand = Build.BRAND;
            } catch (Throwable e) {
                brand = null;
            }
        }
        return brand;
    }

    /**
     * Reads a '#'-separated list of user ids from the "common_config_v3" config under
     * "tomorrow_sign_reward_white_list", using the built-in default when the key is absent.
     * Returns true only if the logged-in user id equals one entry exactly. A missing config object
     * or an empty list gives false.
     */
    public static boolean isTomorrowSignRewardWhite() {
        String uid = LoginUserManager.getInstance().getUserId();
        JSONObject jo = CopyWritingManager.getInstance().getActionObject("common_config_v3", false);
        if (null != jo) {
            String whiteIdList = jo.optString("tomorrow_sign_reward_white_list", "8fc4789423b715b9deb877a9fbac8365");
            if (TextUtils.isEmpty(whiteIdList)) {
                return false;
            }
            String[] whiteIdArray = whiteIdList.split("#");
            for (String whiteId : whiteIdArray) {
                if (TextUtils.equals(uid, whiteId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the system font scale setting with default 1, so an unset value gives "1.0" and a
     * larger text setting gives something like "1.3"; any error also gives "1.0".
     */
    public static String getFontScale(Context ctx) {
        String fontScaleStr;
        try {
            fontScaleStr = String.valueOf(android.provider.Settings.System.getFloat(ctx.getContentResolver(), android.provider.Settings.System.FONT_SCALE, 1));
        } catch (Exception e) {
            fontScaleStr = "1.0";
        }

        return fontScaleStr;
    }

    /**
     * A -1 from either finder means nothing is laid out yet, and that case counts as visible, so a
     * list before its first layout reports every position visible. Otherwise position must lie
     * within first..last inclusive. A null view or a non-linear manager gives false.
     */
    public static boolean isItemVisible(RecyclerView recyclerView, int position) {
        boolean isVisible = false;
        if (recyclerView == null) {
            return isVisible;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int i = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            int j = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            if (i == -1 || j == -1 || (i <= position && position <= j)) {
                isVisible = true;
            }
        }
        return isVisible;
    }

    /**
     * Joins SDK level, brand and model with underscores, e.g. "33_brand_model".
     */
    public static String getDeviceInfoString() {
        return Build.VERSION.SDK_INT + "_" + Build.BRAND + '_' + Build.MODEL;
    }

    /**
     * 微信是否已安装
     */
    public static boolean isShareAvailable() {
        // Delegates to ShareManager.isWxInstalled; appendPayParams uses the answer for its wxpay
        // flag.
        return ShareManager.getInstance().isWxInstalled();
    }

    /**
     * From Q on, it uses the app-specific external files directory plus "Media", which needs no
     * storage permission. Older releases use the shared DCIM/Camera directory. The returned path
     * ends with a separator. The directory is created if missing, and a mkdirs failure is ignored.
     */
    public static String getMediaDir(Context context) {
        String savePath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            savePath = context.getExternalFilesDir("") + File.separator + "Media" + File.separator;
        } else {
            savePath = Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "Camera" + File.separator;
        }
        File file = new File(savePath);
        if (!file.exists())
            file.mkdirs();
        return savePath;
    }

    /**
     * Adds appendUrlParam after '&' when the URL already has '?', else after '?', without encoding
     * it. Example: "a?x=1" with "y=2" gives "a?x=1&y=2". An empty URL gives "".
     */
    public static String appendParam(String url, String appendUrlParam) {
        if (TextUtils.isEmpty(url))
            return "";
        if (url.contains("?")) {
            url += "&" + appendUrlParam;
        } else {
            url += "?" + appendUrlParam;
        }
        return url;
    }

    /**
     * Returns GlobalApplication.extraInfo if it is already set, and "" before privacy consent.
     * With consent and READ_PHONE_STATE granted, it takes the UTDevice id, stores it as
     * KEY_FIRST_UUID on first sight, or sends a uuid_change event when it differs. It then hashes
     * the id with md5Hex, saves the hash through DownloadFileUtils.saveUuid and caches it in
     * extraInfo. Without the permission it falls back to the saved hash, which is not cached, so
     * the file is read again on the next call. Errors are logged and give "".
     */
    public static String getUuid(Context context) {
        String extroInfo = "";
        try {
            String TAG = "DeviceCommonUtil:";
            if (!TextUtils.isEmpty(GlobalApplication.extraInfo)) {
                LogUtil.info(TAG, "uuidread 缓存===uuidGobal:" + GlobalApplication.extraInfo);
                extroInfo = GlobalApplication.extraInfo;
                return extroInfo;
            }
            if (GlobalApplication.getInstance().isPrivacyAgreed()) {
                String uuid = "";
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    uuid = UTDevice.getUtdid(context);
                    if (!TextUtils.isEmpty(uuid)) {
                        PreferenceStore preferenceStore = PreferenceStore.getInstance();
                        String firstUUID = preferenceStore.getString("KEY_FIRST_UUID");
                        if (TextUtils.isEmpty(firstUUID)) {
                            preferenceStore.putString("KEY_FIRST_UUID", uuid);
                        } else if (!TextUtils.equals(firstUUID, uuid)) {
                            AnalyticsUtils.onEventWithParam("uuid_change", "uuid_change", Build.BRAND + "_" + Build.MODEL + '_' + Build.VERSION.RELEASE);
                        }
                        uuid = md5Hex(uuid);
                        LogUtil.info(TAG, "写入uuid--到磁盘文件--通过md5生成设备md5_UUID:" + uuid);
                        DownloadFileUtils.saveUuid(uuid);
                    }
                    LogUtil.info(TAG, "通过md5生成设备md5_UUID:" + uuid);
                    // extraInfo can be set to "" here, but the isEmpty test at the top treats that
                    // as unset, so the lookup runs again next time.
                    GlobalApplication.extraInfo = uuid;
                } else {
                    uuid = DownloadFileUtils.readUuid();
                    LogUtil.info(TAG, "uuid读取本地文件:" + uuid);
                    if (TextUtils.isEmpty(uuid)) {
                        return extroInfo;
                    }
                }
                extroInfo = uuid;
            }
        } catch (Throwable e) {
            LogUtil.i(e);
        }
        return extroInfo;
    }

    /**
     * "all" allows every channel. Otherwise GlobalApplication.appChannel must equal one entry of
     * allowedChannel split on separator, with "#" used when separator is empty. An empty current
     * channel or an empty list denies. split treats separator as a regular expression, so a
     * separator such as "|" or "." must be escaped. Example: "a#b" with channel "b" gives true.
     */
    public static boolean isChannelAllowed(String allowedChannel, String separator) {
        if (TextUtils.isEmpty(separator)) {
            separator = "#";
        }
        String currentChannel = GlobalApplication.appChannel;
        if (!TextUtils.equals(allowedChannel, "all")) {
            if (TextUtils.isEmpty(currentChannel))
                return false;
            String[] allowedChannels = TextUtils.isEmpty(allowedChannel) ? new String[]{} : allowedChannel.split(separator);
            for (String channel : allowedChannels) {
                if (TextUtils.equals(channel, currentChannel))
                    return true;
            }
            return false;
        } else {
            return true;
        }
    }

    public static int getDisplayHeight(Context context) {
        // Takes index 1 of DisplayUtil.getScreenSize, which getDisplayWidth reads at index 0.
        int[] ss = DisplayUtil.getScreenSize(context);
        return ss[1];
    }

    /**
     * Same rule as isChannelAllowed, but it compares against the version code text from
     * getVersionCodeStr, not the version name, so entries must be codes such as "120". A failed
     * lookup there yields "1", which is then matched like any other code.
     */
    public static boolean isVersionAllowed(String allowedVersion, String separator) {
        if (!TextUtils.equals(allowedVersion, "all")) {
            if (TextUtils.isEmpty(separator)) {
                separator = "#";
            }
            String versionName = getVersionCodeStr(GlobalApplication.getAppInstance());
            if (TextUtils.isEmpty(versionName)) {
                return false;
            }
            String[] allowedVersions = TextUtils.isEmpty(allowedVersion) ? new String[]{} : allowedVersion.split(separator);
            for (String version : allowedVersions) {
                if (TextUtils.equals(version, versionName)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    public static int getDisplayWidth(Context context) {
        int[] ss = DisplayUtil.getScreenSize(context);
        return ss[0];
    }

    /**
     * Returns at most the first maxLength chars. Null, "" or maxLength <= 0 returns original
     * unchanged. Example: ("abcdef", 3) gives "abc" and ("ab", 5) gives "ab". Cutting by char can
     * split a surrogate pair.
     */
    public static String truncate(String original, int maxLength) {
        String truncatedString;
        int originalLength = original == null ? 0 : original.length();
        if (maxLength <= 0 || originalLength <= 0) {
            truncatedString = original;
        } else {
            int length = Math.min(maxLength, originalLength);
            truncatedString = original.substring(0, length);
        }

        return truncatedString;
    }

    /**
     * 获取渠道对应码【用于代码对比渠道】
     */
    public static int getChannelCode(String channel) {
        // Maps known channel names to fixed codes with exact, case-sensitive matching; null, empty
        // or unknown names give 999.
        if (TextUtils.isEmpty(channel)) {
            return 999;
        }
        switch (channel) {
            case "baidu_Ad":
            case "baiduyuanshengzibo1":
            case "baiduyuanshengzibo2":
            case "baiduyuanshengzibo3":
            case "baiduyuanshengzibo4":
            case "baiduyuanshengzibo5":
                return 1;
            case "yingyongbao_mobile":
            case "yingyongbao_cpd":
                return 9;
            case "huawei_mobile":
                return 8;
            case "oppo_mobile":
                return 6;
            case "vivo_mobile":
                return 7;
            case "xiaomi_mobile":
                return 10;
        }
        return 999;
    }

    /**
     * Builds ImageOptions and hands them to ImageLoader2, doing nothing for a null view, a null
     * image or one whose isAvailable is false. A URL wins over a local resource. A value of 0 for
     * placeholderResId, errorResId or cornerRadius means not set. The size override applies only
     * when both dimensions are positive. Errors are logged.
     */
    public static void loadImage(ImageView imageView, ImageSource image, int cornerRadius, int overrideWidth, int overrideHeight, int placeholderResId, int errorResId) {
        if (imageView == null || image == null || !image.isAvailable())
            return;
        try {
            ImageOptions.ImageOptionsBuilder imageOptionsBuilder = new ImageOptions.ImageOptionsBuilder();
            if (!TextUtils.isEmpty(image.getUrl())) {
                imageOptionsBuilder.setUrl(image.getUrl());
            } else {
                imageOptionsBuilder.setLocalResource(image.getResource());
            }
            if (placeholderResId != 0) {
                imageOptionsBuilder.setPlaceholder(placeholderResId);
            }
            if (errorResId != 0) {
                imageOptionsBuilder.setErrorImage(errorResId);
            }
            if (cornerRadius != 0) {
                imageOptionsBuilder.setCornerRadius(cornerRadius);
            }
            if (overrideWidth > 0 && overrideHeight > 0) {
                imageOptionsBuilder.setSize(overrideWidth, overrideHeight);
            }
            ImageLoader2.getInstance().load(imageView, imageOptionsBuilder.build());
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    /**
     * top is negative (above the baseline) and bottom is positive, so bottom - top is the full
     * glyph box, and leading adds the recommended line gap. Example: top -20, bottom 6 and leading
     * 2 give 28.
     */
    public static float getTextHeight(@NonNull Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return fontMetrics.bottom - fontMetrics.top + fontMetrics.leading;
    }

    /**
     * 随机生成5位数字码（首位不为0）
     */
    public static String generateRandomCode() {
        // Builds five decimal digits and retries while the first is '0'. Each retry reseeds a new
        // Random with the current time in milliseconds, so retries within the same millisecond
        // repeat the same digits. The loop only ends once the clock gives a sequence with a
        // nonzero first digit.
        StringBuilder builder = new StringBuilder();
        Random random = new Random();
        random.setSeed(System.currentTimeMillis());
        for (int j = 0; j < 5; j++) {
            builder.append(random.nextInt(10));
        }
        String result = builder.toString();
        while (result.startsWith("0")) {
            builder = new StringBuilder();
            random = new Random();
            random.setSeed(System.currentTimeMillis());
            for (int j = 0; j < 5; j++) {
                builder.append(random.nextInt(10));
            }
            result = builder.toString();
        }
        return result;
    }
    // 获取应用安装时间
    public static long getInstallTime() {
        // Returns firstInstallTime in epoch milliseconds, or 0 when the package lookup fails.
        try {
            return GlobalApplication.getAppInstance().getPackageManager().getPackageInfo(GlobalApplication.getAppInstance().getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Same layout as formatDuration but on a long, so durations past the int range work. Example:
     * 360000000 ms is 100 hours and prints "100:00:00".
     */
    public static String formatDurationLong(long duration) {
        long second = duration / 1000;
        String sec = second % 60 >= 10 ? second % 60 + "" : "0" + second % 60;
        String min = second / 60 % 60 >= 10 ? (second / 60 % 60) + "" : "0" + second / 60 % 60;
        long hr = second / 3600;
        if (hr > 0) {
            String h = hr >= 10 ? hr + "" : "0" + hr;
            return String.format(Locale.CHINA,
                    "%1$s:%2$s:%3$s", h, min, sec);
        } else {
            return String.format(Locale.CHINA,
                    "%1$s:%2$s", min, sec);
        }
    }
}
