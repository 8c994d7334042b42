/*
 * Static helpers for an Android app, grouped in one class. They cover null-tolerant collection
 * operations driven by the nested Function, Filter and Visitor callbacks, two-pass bitmap decoding
 * that picks a power-of-two sample size, resource, screen and audio queries, thread checks, and
 * string and number formatting. Most framework lookups go through UtilsConfig.getAppContext(), so
 * that context must be ready before any of them run, and getResources() also makes a worker thread
 * wait until the application resources exist. The only mutable shared state is
 * CHINESE_UNICODE_BLOCKS, filled once in the static initializer, and domainIpMap, the
 * host-to-address cache written by getIp(). Many audio and package helpers catch failures and
 * return a fixed fallback instead of throwing.
 */
package com.tg.brick.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;

import androidx.collection.ArrayMap;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Utils {

    /**
     * Callback used by any(); the Boolean it returns is unboxed, so returning null throws a
     * NullPointerException there.
     */
    public interface Function<T, R> {
        R call(T value);
    }

    /**
     * Filter passed by filterNull() that keeps only non-null items.
     */
    private static class NullFilter<T> implements Utils.Filter<T> {
        public NullFilter() {
        }

        @Override
        public boolean accept(T item) {
            return item != null;
        }
    }

    /**
     * Predicate for filter(); items for which accept returns true are copied into the result.
     */
    public static interface Filter<T> {
        boolean accept(T item);
    }

    /**
     * Callback for the forEach family, invoked once per visited item in iteration order.
     */
    public static interface Visitor<T> {
        void visit(T item);
    }

    public static final String TAG = "Utils";
    /**
     * Full-width (ideographic) space code point; toDBC maps it to the ordinary space,
     * DBC_CASE_SPACE.
     */
    public static final int SBC_CASE_SPACE = 12288;
    public static final int DBC_CASE_SPACE = 32;

    /**
     * Absolute tolerance for equals(float, float). It is far below the spacing between adjacent
     * floats near 1.0, so values of that size or larger compare equal only when identical.
     */
    public static final float MIN_FLOAT_DELTA = 1e-9f;

    /**
     * toDBC tests strictly inside this range, so the two endpoint code points are left unchanged.
     * Inside it, subtracting SBC_TO_DBC_DIFFERENCE gives the ASCII form, e.g. full-width 'Ａ' 65313
     * - 65248 = 65, which is 'A'.
     */
    public static final int SBC_CASE_CHAR_START = 65280;
    public static final int SBC_CASE_CHAR_END = 65375;
    public static final int SBC_TO_DBC_DIFFERENCE = 65248;
    /**
     * Used as a set: only keys matter, every value is null, and isChineseCharacter() tests key
     * membership.
     */
    public static final ArrayMap<Character.UnicodeBlock, Object> CHINESE_UNICODE_BLOCKS = new ArrayMap<>(10);
    /**
     * Cache for getIp(), keyed by host name; entries are never removed, so a host keeps its first
     * result for the life of the process.
     */
    public static final HashMap<String, String> domainIpMap = new HashMap<>();

    static {
        CHINESE_UNICODE_BLOCKS.put(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS, null);
        CHINESE_UNICODE_BLOCKS.put(Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS, null);
        CHINESE_UNICODE_BLOCKS.put(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A, null);
        CHINESE_UNICODE_BLOCKS.put(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B, null);
        CHINESE_UNICODE_BLOCKS.put(Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION, null);
        CHINESE_UNICODE_BLOCKS.put(Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS, null);
        CHINESE_UNICODE_BLOCKS.put(Character.UnicodeBlock.GENERAL_PUNCTUATION, null);
    }

    /**
     * Membership is checked with contains(), so on a list each call is a linear scan; a null
     * collection is ignored.
     */
    public static <T> void addIfAbsent(Collection<T> collection, T item) {
        if ((collection != null) && (!collection.contains(item))) {
            collection.add(item);
        }
    }

    /**
     * Returns true as soon as one element makes function answer true, and false for a null or
     * empty collection. The do-while acts as a loop: when another element exists, continue jumps
     * to the while condition, which calls function on that element. A false answer loops back, and
     * running out of elements returns false; elements after the first match are not evaluated.
     */
    public static <T> boolean any(Collection<T> collection, Function<T, Boolean> function) {
        if (collection == null) {
            return false;
        }
        Iterator<T> iterator = collection.iterator();
        do {
            if (iterator.hasNext()) continue;
            return false;
        } while (!function.call(iterator.next()).booleanValue());
        return true;
    }

    /**
     * Copies into a new ArrayList, so unlike Arrays.asList the result can grow and shrink.
     */
    public static <T> ArrayList<T> arrayOf(T... items) {
        ArrayList list = new ArrayList(items.length);
        list.addAll(Arrays.asList(items));
        return list;
    }

    /**
     * Doubles the sample size until both scaled dimensions fit within the request, using bounds
     * from a prior inJustDecodeBounds pass. Example: a 4000x3000 image with a 1000x1000 request
     * goes 1 (3000 > 1000), 2 (1500 > 1000), then 4, where 750 and 1000 no longer exceed it, so 4
     * is returned. If the bounds pass failed and left the sizes at -1, the loop never runs and 1
     * is returned.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        int sampleSize = 1;
        while ((outHeight / sampleSize > reqHeight) || (outWidth / sampleSize > reqWidth)) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * Closes every element in order. A failure, including the NullPointerException from a null
     * element, is printed and the remaining elements are still closed.
     */
    public static void closeSafely(Closeable... closeables) {
        if ((closeables != null) && (closeables.length > 0)) {
            int count = closeables.length;
            for (int j = 0; j < count; j++) {
                Closeable closeable = closeables[j];
                try {
                    closeable.close();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    /**
     * A null or empty array gives false; matching uses each array element's equals().
     */
    public static boolean contains(String[] array, String value) {
        if (isEmpty(array)) {
            return false;
        }
        for (String str : array) {
            if (str.equals(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shallow copy: the new list holds the same element references, and null input returns null
     * rather than an empty list.
     */
    public static <T> ArrayList<T> copy(List<T> list) {
        if (list == null) {
            return null;
        }
        ArrayList<T> result = new ArrayList<>(list.size());
        result.addAll(list);
        return result;
    }

    /**
     * Makes two decode passes over one stream: the first reads only the image bounds, the stream
     * is rewound to the mark, and the second decodes pixels with the computed inSampleSize.
     * Returns null for a null stream, a failed rewind or an OutOfMemoryError. The stream is not
     * closed here, so the caller still owns it.
     */
    public static Bitmap decodeSampledBitmap(InputStream inputStream, int reqWidth, int reqHeight) {
        if (inputStream == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (!inputStream.markSupported()) {
            inputStream = new BufferedInputStream(inputStream);
        }
        if (inputStream.markSupported()) {
            // The bounds pass must not read more than 1000 bytes past the mark. Otherwise reset()
            // can throw, and the method returns null. A stream without mark support is first
            // wrapped in a buffered stream, so it is rewound as well.
            inputStream.mark(1000);
        }
        BitmapFactory.decodeStream(inputStream, null, options);
        if (inputStream.markSupported()) {
            try {
                inputStream.reset();
            } catch (IOException e) {
                return null;
            }
        }
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try {
            // decodeStream itself also returns null when the data cannot be decoded as an image.
            return BitmapFactory.decodeStream(inputStream, null, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Same two-pass scheme as the stream overload, but each pass reopens the resource, so no mark
     * or reset is needed.
     */
    public static Bitmap decodeSampledBitmap(Resources resources, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeResource(resources, resId, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Bounds-only decode: the returned options carry outWidth, outHeight and outMimeType, and no
     * pixels are allocated. Unlike decodeSampledBitmap, this does not wrap a stream without mark
     * support, so such a stream is left positioned after the bytes the decoder read.
     */
    public static BitmapFactory.Options decodeStream(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (inputStream.markSupported()) {
            inputStream.mark(1000);
        }
        BitmapFactory.decodeStream(inputStream, null, options);
        if (inputStream.markSupported()) {
            try {
                inputStream.reset();
            } catch (IOException e) {
                return null;
            }
        }
        return options;
    }

    /**
     * No-op for a null or empty list, or for an index at or past the end.
     */
    public static void delete(ArrayList<? extends Object> list, int index) {
        if ((isEmpty(list)) || (index >= list.size())) {
            return;
        }
        list.remove(index);
    }

    public static String emptyAs(String source, String dest) {
        return BaseUtils.emptyAs(source, dest);
    }

    /**
     * Null-safe equality: two nulls are equal, exactly one null is unequal, and otherwise
     * first.equals(second) decides.
     */
    public static boolean equals(Object first, Object second) {
        if ((first == null) && (second == null)) {
            return true;
        }
        if ((first != null) && (second != null)) {
            return first.equals(second);
        }
        return false;
    }

    /**
     * Order-sensitive comparison: after the identity, null and size checks, elements are paired by
     * iteration order and each pair must compare as 0. Equal sizes mean both iterators run out
     * together.
     */
    public static <T> boolean equals(Collection<T> first, Collection<T> second, Comparator<T> comparator) {
        if (first == second) {
            return true;
        }
        if ((first == null) || (second == null) || (first.size() != second.size())) {
            return false;
        }
        for (Iterator<T> iterator1 = first.iterator(), iterator2 = second.iterator();
             (iterator1.hasNext()) && (iterator2.hasNext()); ) {
            if (comparator.compare(iterator1.next(), iterator2.next()) != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares index by index with equals(); two nulls return true, and lists of different size
     * return false before any element is read.
     */
    public static boolean equals(List first, List second) {
        if ((first == null) && (second == null)) {
            return true;
        }
        if ((first == null) || (second == null) || (first.size() != second.size())) {
            return false;
        }
        int size = first.size();
        for (int j = 0; j < size; j++) {
            if (!first.get(j).equals(second.get(j))) {
                return false;
            }
        }
        return true;
    }

    public static boolean equals(float first, float second) {
        return Math.abs(first - second) < MIN_FLOAT_DELTA;
    }

    /**
     * On the main looper thread the runnable runs synchronously before this returns; from any
     * other thread it is handed to HandlerUtils.post and runs later.
     */
    public static void executeInUiThread(Runnable runnable) {
        if (isInMainThread()) {
            runnable.run();
            return;
        }
        HandlerUtils.post(runnable);
    }

    /**
     * Formatter that appends its output to buffer using the default locale.
     */
    public static Formatter extracted(StringBuffer buffer) {
        return new Formatter(buffer, Locale.getDefault());
    }

    /**
     * Always returns a new list, empty for a null collection; accepted items keep their iteration
     * order.
     */
    public static <T> ArrayList<T> filter(Collection<T> collection, Filter<T> filter) {
        ArrayList result = new ArrayList();
        if (collection != null) {
            Iterator iterator = collection.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                T t = (T) iterator.next();
                if (filter.accept(t)) {
                    result.add(t);
                }
            }
        }
        return result;
    }

    public static <T> ArrayList<T> filterNull(Collection<T> collection) {
        return filter(collection, new NullFilter());
    }

    public static <T> void forEach(Collection<T> collection, Visitor<T> visitor) {
        forEach(collection, visitor, false);
    }

    /**
     * Visits items in iteration order, and with skipNull set, null items are passed over. A null
     * collection or visitor makes it a no-op.
     */
    public static <T> void forEach(Collection<T> collection, Visitor<T> visitor, boolean skipNull) {
        if ((collection == null) || (visitor == null)) {
            return;
        }
        Iterator iterator = collection.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return;
            }
            T t = (T) iterator.next();
            if ((skipNull) && (t == null)) {
                continue;
            }
            visitor.visit(t);
        }
    }

    public static <T> void forEachNotNull(Collection<T> collection, Visitor<T> visitor) {
        forEach(collection, visitor, true);
    }

    /**
     * A non-positive timestamp gives an empty string. Otherwise time is read as epoch milliseconds
     * and formatted with pattern in the default locale and time zone, using a new SimpleDateFormat
     * on each call.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(String pattern, long time) {
        if (time <= 0L) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date date = new Date(time);
        return format.format(date);
    }

    /**
     * Returns null for a null list or an index outside 0..size-1, since size() maps a null list to
     * 0.
     */
    public static <E> E get(List<E> list, int index) {
        if ((index < 0) || (size(list) <= index)) {
            return null;
        }
        return list.get(index);
    }

    /**
     * Resolves through getResources(), so it may wait on a worker thread; the result is an ARGB
     * color value.
     */
    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }

    /**
     * Finds the first case-insensitive run of non-slash characters ending in a dot and one of the
     * listed suffixes. A scheme before "//" and any path after the suffix are therefore left out.
     * Returns null for empty input or no match.
     */
    public static String getDomainName(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String ret = null;
        try {
            String regex = "[^//]*?\\.(com|cn|net|org|biz|info|cc|tv)";
            Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            Matcher matcher = p.matcher(str);
            if (matcher.find()) {
                ret = matcher.group();// 当条件满足时，将返回匹配的值
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static SpannableString getHighlightText(CharSequence source, int start, int length, int color) {
        int targetColor = getResources().getColor(color);
        SpannableString spannableString = new SpannableString(source);
        // start + length must not exceed the source
        // length. The color argument is a color resource id, not a color value.
        spannableString.setSpan(new ForegroundColorSpan(targetColor), start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static LayoutInflater getInflater() {
        return LayoutInflater.from(UtilsConfig.getAppContext());
    }

    public static int getInt(JSONObject json, String key) {
        return getInt(json, key, 0);
    }

    /**
     * Any exception from getInt, such as a missing key, a non-numeric value or a null json,
     * returns defaultValue.
     */
    public static int getInt(JSONObject json, String key, int defaultValue) {
        try {
            return json.getInt(key);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * Checks domainIpMap first, then resolves the host with a blocking InetAddress lookup on the
     * calling thread. A failed lookup stores the text "ip address not found!", so later calls for
     * that host return that text from the cache without resolving again.
     */
    public static String getIp(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        String ip = domainIpMap.get(host);
        if (!TextUtils.isEmpty(ip)) {
            return ip;
        }
        try {
            InetAddress address = InetAddress.getByName(host);
            ip = address.getHostAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(ip)) {
            ip = "ip address not found!";
        }
        domainIpMap.put(host,ip);
        return ip;
    }

    /**
     * Any Throwable while reaching the audio service returns the fixed fallback 10.
     */
    public static int getMaxStreamVolume(int streamType) {
        int volume;
        try {
            AudioManager audioManager = (AudioManager) UtilsConfig.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            volume = audioManager.getStreamMaxVolume(streamType);
        } catch (Throwable t) {
            return 10;
        }
        return volume;
    }

    /**
     * Reads a string from the application's manifest meta-data; returns null when the package
     * lookup fails or the key is absent.
     */
    public static String getMetaInfo(Context context, String name) {
        String value = null;
        ApplicationInfo applicationInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (applicationInfo != null) {
            value = applicationInfo.metaData.getString(name);
        }
        return value;
    }

    /**
     * Badge text: zero or a negative count gives "", 1 to 99 the number itself, and anything
     * larger "99+" (e.g. 150 gives "99+").
     */
    public static String getMsgCountString(int count) {
        if (count <= 0) {
            return "";
        }
        if (count <= 99) {
            return String.valueOf(count);
        }
        return "99+";
    }

    /**
     * Wraps the badge text in parentheses, e.g. 7 gives "(7)" and 150 gives "(99+)", while 0 gives
     * "" with no parentheses.
     */
    public static String getMsgCountWithParenthese(int count) {
        String str = getMsgCountString(count);
        if (isEmpty(str)) {
            return "";
        }
        return "(" + str + ")";
    }

    public static <T> T getReferredObject(WeakReference<T> reference) {
        if (reference != null) {
            return reference.get();
        }
        return null;
    }

    /**
     * On the main thread a null Resources is returned immediately. On a worker thread the loop
     * polls every 5 ms with no timeout, and interrupts are ignored, so polling continues.
     */
    public static Resources getResources() {
        Resources initialResources = UtilsConfig.getAppContext().getResources();
        boolean shouldWait = (initialResources == null) && (isSubThread());
        Resources resources = initialResources;
        // On a worker thread, wait until the application resources become available
        while ((resources == null) && (shouldWait)) {
            try {
                Thread.sleep(5L);
            } catch (InterruptedException e) {
            }
            resources = UtilsConfig.getAppContext().getResources();
        }
        return resources;
    }

    /**
     * Half of the screen height left below the status bar, e.g. a height of 1920 and a bar of 60
     * give 930.
     */
    public static int getScreenCenter(Activity activity) {
        return (getScreenHeight() - getStatusBarHeight(activity)) / 2;
    }

    public static int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The height is taken as the top of the window's visible display frame; without an activity
     * the fixed value 50 is returned.
     */
    public static int getStatusBarHeight(Activity activity) {
        if (activity == null) {
            return 50;
        }
        Rect rect = new Rect();
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        decorView.getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    /**
     * Unlike getMaxStreamVolume, failures here are not caught and reach the caller.
     */
    public static int getStreamVolume(int streamType) {
        return ((AudioManager) UtilsConfig.getAppContext().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(streamType);
    }

    /**
     * Returns "" when the id cannot be resolved or any other exception occurs.
     */
    public static String getString(int resId) {
        String tmp = "";
        try {
            tmp = getResources().getString(resId);
        } catch (Exception e) {

        }
        return tmp;
    }

    /**
     * Unlike the single-argument overload, resolution or formatting errors propagate.
     */
    public static String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    /**
     * Builds "#rrggbb" from the color's red, green and blue bytes and drops alpha, e.g. 0xFF336699
     * gives "#336699".
     */
    public static String getStringColor(int resId) {
        int i = getColor(resId);
        return new StringBuffer().append("#").append(String.format("%02x", (i & 0xFF0000) >> 16)).append(String.format("%02x", (i & 0xFF00) >> 8)).append(String.format("%02x", i & 0xFF)).toString();
    }

    /**
     * Returns the user id assigned to the named package, or 0 if the package manager cannot find
     * it.
     */
    public static int getUid(String str) {
        ApplicationInfo applicationInfo = null;
        try {
            PackageManager pm = UtilsConfig.getAppContext().getPackageManager();
            applicationInfo = pm.getApplicationInfo(str, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (applicationInfo != null) {
            return applicationInfo.uid;
        }
        return 0;
    }

    /**
     * versionName of this app, or null when the lookup throws.
     */
    public static String getVersion() {
        try {
            return UtilsConfig.getAppContext().getPackageManager().getPackageInfo(UtilsConfig.getAppContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Valid-index test, 0 <= index < size; a null collection gives false.
     */
    public static boolean inRange(Collection<? extends Object> collection, int index) {
        return (collection != null) && (index >= 0) && (index < collection.size());
    }

    /**
     * Example: 1234567 has length 7, so k = 2. The first pass inserts at 4, giving "1234,567", and
     * the second at 1, giving "1,234,567". Positions use the original length, which stays valid
     * because each comma goes to the left of the previous one.
     */
    public static String intToSpecialString(int i) {
        String str = "" + i;
        int len = str.length();
        if (len <= 0) {
            return str;
        }
        int j = 0;
        int k = (len - 1) / 3;
        // Insert a comma every three digits from the right
        while (j < k) {
            j++;
            int m = len - j * 3;
            str = str.substring(0, m) + "," + str.substring(m, str.length());
        }
        return str;
    }

    /**
     * From KitKat on, View.isAttachedToWindow answers directly. On older releases the private
     * mAttachInfo field is read through ReflectUtil, and a non-null value counts as attached.
     */
    public static boolean isAttachedToWindow(View view) {
        if (view == null) {
            return false;
        }
        if (AndroidUtils.hasKitKat()) {
            return view.isAttachedToWindow();
        }
        Object attachInfo = ReflectUtil.getField(View.class, "mAttachInfo", view);
        return attachInfo != null;
    }

    /**
     * Any failure reports false.
     */
    public static boolean isBluetoothA2dpOn() {
        try {
            AudioManager audioManager = (AudioManager) UtilsConfig.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            return audioManager.isBluetoothA2dpOn();
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * The test is by Unicode block, so besides ideographs it also accepts CJK and full-width
     * punctuation and general punctuation such as curly quotes. Example: '，' (full-width comma)
     * returns true, while ASCII ',' returns false.
     */
    public static boolean isChineseCharacter(char c) {
        return CHINESE_UNICODE_BLOCKS.containsKey(Character.UnicodeBlock.of(c));
    }

    /**
     * The String, String[] and Collection overloads defer to BaseUtils; the byte[], SparseArray
     * and ListenerMgr overloads test for null or zero size directly.
     */
    public static boolean isEmpty(String str) {
        return BaseUtils.isEmpty(str);
    }

    public static boolean isEmpty(String[] str) {
        return BaseUtils.isEmpty(str);
    }

    public static boolean isEmpty(Collection<?> data) {
        return BaseUtils.isEmpty(data);
    }

    public static boolean isEmpty(byte[] bytes) {
        return (bytes == null) || (bytes.length <= 0);
    }

    public static boolean isEmpty(SparseArray sparseArray) {
        return (sparseArray == null) || (sparseArray.size() <= 0);
    }

    public static boolean isEmpty(ListenerMgr<?> listenerMgr) {
        return (listenerMgr == null) || (listenerMgr.size() == 0);
    }


    /**
     * Only the value 1 counts as true, so 0, 2 or -1 all make this return true.
     */
    public static boolean isFalse(int value) {
        return !isTrue(value);
    }


    /**
     * True if a wired headset or a Bluetooth A2DP device is reported; any failure gives false.
     */
    public static boolean isHeadSetOn() {
        try {
            AudioManager audioManager = (AudioManager) UtilsConfig.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            if ((audioManager.isWiredHeadsetOn()) || (audioManager.isBluetoothA2dpOn())) {
                return true;
            }
            return false;
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * Compares loopers, so a thread without a looper yields false; isUIThread and isSubThread
     * compare threads instead.
     */
    public static boolean isInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Returns false for an empty name or for a package the manager cannot find. The log text on
     * that path is fixed and does not include packageName.
     */
    public static boolean isInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            PackageInfo packageInfo = UtilsConfig.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                return true;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("Utils", "mobile qq is not installed");
            return false;
        }
    }

    /**
     * Linear scan; a null or empty array gives false.
     */
    public static boolean isIntInArray(int value, int[] array) {
        if ((array == null) || (array.length == 0)) {
            return false;
        }
        int i = array.length;
        for (int j = 0; j < i; j++) {
            if (array[j] == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tests the low bit, so negative values work too: -3 is odd.
     */
    public static boolean isOdd(int value) {
        return (value & 0x1) != 0;
    }

    /**
     * Unlike the other audio checks, a failure here reports true.
     */
    public static boolean isSpearkOn() {
        try {
            AudioManager audioManager = (AudioManager) UtilsConfig.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            return audioManager.isSpeakerphoneOn();
        } catch (Throwable t) {
        }
        return true;
    }

    /**
     * Compares against the main looper's thread; isUIThread is its exact negation.
     */
    public static boolean isSubThread() {
        return Thread.currentThread() != Looper.getMainLooper().getThread();
    }

    public static boolean isTrue(int value) {
        return value == 1;
    }

    public static boolean isUIThread() {
        return Thread.currentThread().equals(Looper.getMainLooper().getThread());
    }

    /**
     * A recycled bitmap is treated the same as a missing one.
     */
    public static boolean isValidBitmap(Bitmap bitmap) {
        return (bitmap != null) && (!bitmap.isRecycled());
    }

    public static boolean isWiredHeadsetOn() {
        try {
            AudioManager audioManager = (AudioManager) UtilsConfig.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            return audioManager.isWiredHeadsetOn();
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * Notifies only when the view is attached to a window; the return value tells whether the
     * notification was sent.
     */
    public static boolean notifyDataSetChanged(View view, BaseAdapter baseAdapter) {
        if ((view != null) && (baseAdapter != null) && (isAttachedToWindow(view))) {
            baseAdapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * The nullAsNil overloads map null to 0, 0L or "" and pass other values through.
     */
    public static int nullAsNil(Integer value) {
        if (value == null) {
            return 0;
        }
        return value.intValue();
    }

    public static long nullAsNil(Long value) {
        if (value == null) {
            return 0L;
        }
        return value.longValue();
    }

    public static String nullAsNil(String source) {
        if (source == null) {
            return "";
        }
        return source;
    }

    /**
     * Starts an ACTION_VIEW intent for the parsed URI. A null context or empty uri does nothing,
     * and exceptions from startActivity reach the caller.
     */
    public static void openApp(String uri, Context context) {
        if ((context == null) || (TextUtils.isEmpty(uri))) {
            return;
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    public static int size(Collection<? extends Object> collection) {
        if (collection == null) {
            return 0;
        }
        return collection.size();
    }

    /**
     * Copies the range into a new list, so later changes to the source do not affect it; indices
     * follow subList rules, and bad ones throw.
     */
    public static <T> ArrayList<T> subArray(ArrayList<T> list, int fromIndex, int toIndex) {
        return new ArrayList<>(list.subList(fromIndex, toIndex));
    }

    /**
     * Trims only when the first dot is past index 0: trailing zeros go first, then a trailing dot.
     * So "1.500" becomes "1.5", "2.0" becomes "2", and "100" stays "100" because it has no dot.
     */
    public static String subZeroAndDot(String value) {
        String str = value;
        if (value.indexOf(".") > 0) {
            str = value.replaceAll("0+?$", "").replaceAll("[.]$", "");
        }
        return str;
    }

    public static String toDBC(String input) {
        char[] chars = input.toCharArray();
        int i = 0;
        int j = chars.length;
        // Convert full-width characters to their half-width equivalents
        while (i < j) {
            if (chars[i] == '　') {
                chars[i] = ' ';
            } else if ((chars[i] > 65280) && (chars[i] < 65375)) {
                chars[i] = ((char) (chars[i] - 65248));
            }
            i++;
        }
        return new String(chars);
    }


}
