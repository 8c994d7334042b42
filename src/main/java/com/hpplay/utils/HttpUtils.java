/*
 * Blocking HTTP helpers that return a body or null. httpGet and httpPost send a request without a
 * body and decode a 200 response as UTF-8 text; download returns the raw bytes of any response
 * whose stream opens. Every exception is logged and becomes a null result. httpGet and httpPost
 * share the class lock, so they run one at a time across the class, while download does not take
 * the lock.
 */
package com.hpplay.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    private static final String TAG = HttpUtils.class.getSimpleName();

    /**
     * Only a 10 second connect timeout is set; reads wait without a limit while holding the class
     * lock.
     */
    public static synchronized String httpGet(Context context, String urlStr) {
        String result = null;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            //设置连接超时时间
            connection.setConnectTimeout(10000);
            //设置请求方法
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Charset", "UTF-8");
            // Any status other than 200, including other 2xx codes, gives null without reading the
            // body.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                ByteArrayOutputStream resultBuffer = new ByteArrayOutputStream();
                byte[] data = new byte[4096];
                int len = -1;
                while ((len = inputStream.read(data)) != -1) {
                    resultBuffer.write(data, 0, len);
                }

                // Bytes are collected first and decoded once, so a multibyte UTF-8 character split
                // across two 4096-byte reads stays intact.
                result = resultBuffer.toString("UTF-8");
                inputStream.close();
                return result;
            }

        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        return result;
    }


    public static byte[] download(String path) {
        byte[] result = null;
        try {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            //连接超时时间
            conn.setConnectTimeout(3 * 1000);
            //允许输入流
            conn.setDoInput(true);
            // Each read waits at most 5 seconds before throwing, which the catch turns into null.
            conn.setReadTimeout(5 * 1000);
            conn.connect();
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[100];
            int count = -1;
            // Loops until read returns -1; an error status makes getInputStream throw before this,
            // which also ends in null.
            while ((count = is.read(buffer, 0, buffer.length)) > 0) {
                bos.write(buffer, 0, count);
            }
            result = bos.toByteArray();
            bos.close();
            is.close();
            return result;
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        return result;
    }

    /**
     * Same flow as httpGet but with POST and a 5 second connect timeout.
     */
    public synchronized static String httpPost(Context context, String url) {
        String result = null;

        try {
            URL serverUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) serverUrl.openConnection();


            conn.setRequestMethod("POST");

            conn.setConnectTimeout(5000);
            conn.setRequestProperty("Charset", "UTF-8");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();
                ByteArrayOutputStream resultBuffer = new ByteArrayOutputStream();
                byte[] data = new byte[4096];
                int len = -1;
                while ((len = inputStream.read(data)) != -1) {
                    resultBuffer.write(data, 0, len);
                }

                result = resultBuffer.toString("UTF-8");
                inputStream.close();
                return result;
            }

        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        return result;
    }

}
