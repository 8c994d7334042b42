package com.ralredor.tvlive.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralredor.tvlive.base.BaseApp;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Small shared helpers: in-app broadcasts, random picks, text checks and clean-up, and opening a
 * link in the browser.
 */
public final class Utils {
    private static final Random RANDOM = new Random();
    private static final Pattern BLANK = Pattern.compile("\\s");
    private static final Pattern CHANNEL_NAME = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z0-9]+$");
    private static final Pattern NON_DIGIT = Pattern.compile("[^0-9]");
    private static final Pattern SUBTITLE_SEPARATOR = Pattern.compile("[,，;；|]");
    private static final int CONNECT_TIMEOUT_MS = 3000;

    private Utils() {
    }

    /**
     * Sends the intent to the receivers registered with the app's LocalBroadcastManager.
     */
    public static void sendBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(BaseApp.getInstance()).sendBroadcast(intent);
    }

    public static void sendBroadcast(String action) {
        sendBroadcast(new Intent(action));
    }

    /**
     * A random int in [0, bound).
     */
    public static int getRandom(int bound) {
        return RANDOM.nextInt(bound);
    }

    /**
     * A random index into list, 0 for an empty list.
     */
    public static int makeRandomIndex(List<?> list) {
        return list == null || list.isEmpty() ? 0 : RANDOM.nextInt(list.size());
    }

    /**
     * One of the subtitles that subName lists (separated by commas, semicolons or bars), picked at
     * random; "" when there is none.
     */
    public static String getEpg_SubTitleRandom(String subName) {
        if (TextUtils.isEmpty(subName)) {
            return "";
        }
        List<String> titles = new ArrayList<>();
        for (String title : SUBTITLE_SEPARATOR.split(subName)) {
            if (!TextUtils.isEmpty(title.trim())) {
                titles.add(title.trim());
            }
        }
        return titles.isEmpty() ? "" : titles.get(RANDOM.nextInt(titles.size()));
    }

    /**
     * The digits of text, in order ("音量50" gives "50"); "" when it has none.
     */
    public static String getNumStr(String text) {
        return text == null ? "" : NON_DIGIT.matcher(text).replaceAll("");
    }

    /**
     * The text to show for a possibly missing value: "" for null, else the value trimmed.
     */
    public static String getShowStr(String text) {
        return text == null ? "" : text.trim();
    }

    /**
     * Removes every blank (spaces, tabs, line breaks).
     */
    public static String replaceBlank(String text) {
        return text == null ? "" : BLANK.matcher(text).replaceAll("");
    }

    /**
     * A channel name is made of Chinese characters, digits and Latin letters only.
     */
    public static boolean isValidChannelName(String name) {
        return name != null && CHANNEL_NAME.matcher(name).matches();
    }

    /**
     * Whether the url answers with a success or redirect status within the time-out. Runs the
     * request on the calling thread.
     *
     * @param fullGet true to ask for the whole resource (GET), false for its headers only (HEAD)
     */
    public static boolean isConnectUrl(String url, boolean fullGet) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(CONNECT_TIMEOUT_MS);
            connection.setRequestMethod(fullGet ? "GET" : "HEAD");
            int code = connection.getResponseCode();
            return code >= 200 && code < 400;
        } catch (Exception e) {
            LogUtil.d("Utils", "isConnectUrl " + url + ": " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Opens url in the device's browser.
     */
    public static void openBrowser(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LogUtil.logThrowable(e);
        }
    }
}
