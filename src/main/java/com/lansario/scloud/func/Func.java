package com.lansario.scloud.func;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Helpers of the SCE stream proxy module: device fields, plain HTTP calls, parameter strings and
 * file checks.
 */
public class Func {
    /**
     * Asset that holds the version code of the SCE library built into the app, as text.
     */
    private static final String BUILTIN_VERSION_ASSET = "sce_version";
    private static final int TIMEOUT = 10 * 1000;

    public static String getDeviceOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceVendor() {
        return Build.MANUFACTURER;
    }

    public static String doHttpGet(String url) {
        return doHttpGet(url, null);
    }

    /**
     * Returns the body of a 200 answer, or null when the request fails or answers otherwise.
     */
    public static String doHttpGet(String url, Map<String, String> headers) {
        HttpURLConnection connection = null;
        try {
            connection = open(url);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getKey() != null && header.getValue() != null) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogTool.i("[Func.doHttpGet] " + url + " answered " + connection.getResponseCode());
                return null;
            }
            return readText(connection.getInputStream());
        } catch (Exception e) {
            LogTool.i("[Func.doHttpGet] " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Posts data as JSON; true when the server answered 200.
     */
    public static boolean dataReport(String url, String data) {
        if (TextUtils.isEmpty(url) || data == null) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = open(url);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data.getBytes(StandardCharsets.UTF_8));
            }
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            LogTool.i("[Func.dataReport] " + url + " failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Downloads url into dest, inflating a gzip body when unzip is set. A failed download leaves
     * no file.
     */
    public static boolean downLoadFile(String url, boolean unzip, File dest) {
        HttpURLConnection connection = null;
        try {
            connection = open(url);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream raw = connection.getInputStream();
                 InputStream in = unzip ? new GZIPInputStream(raw) : raw;
                 OutputStream out = new FileOutputStream(dest)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            LogTool.i("[Func.downLoadFile] " + url + " failed: " + e);
            dest.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The version code written in the asset BUILTIN_VERSION_ASSET; 0 when the app ships no SCE
     * library.
     */
    public static long getAssetsSoVersionCode(Context context) {
        try (InputStream in = context.getAssets().open(BUILTIN_VERSION_ASSET)) {
            return Long.parseLong(readText(in).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getBytesMD5(byte[] bytes) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Lower-case hex MD5 of the file, or "" when it can't be read.
     */
    public static String getFileMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            return hex(digest.digest());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Splits "a=1&b=2" into its pairs; a pair without "=" gets "". Null for empty params.
     */
    public static Map<String, String> getValueFromParams(String params) {
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        Map<String, String> values = new HashMap<>();
        for (String pair : params.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                values.put(pair, "");
            } else {
                values.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return values;
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static String hex(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
