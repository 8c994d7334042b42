/*
 * Performs blocking HTTP requests with HttpURLConnection and returns either the raw body text or a
 * small result with a code, a redirect target or a message. get and request return the body, or
 * null on any failure, because every exception is swallowed. requestResult does not follow
 * redirects and reads the body as a BaseRes JSON object. Each call opens and disconnects its own
 * connection, so these methods must run off the Android main thread.
 */
package com.ralredor.tvlive.utils;

import com.ralredor.tvlive.entity.resp.BaseRes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

public class HttpUtil {

    /**
     * Connect timeout in milliseconds, applied only when request is given setConnectTime true;
     * both get overloads pass true.
     */
    private int connectTimeout = 15000;
    private int readTimeout = 10000;

    public String get(String url) {
        return request(url, null, true);
    }

    public String get(String url, Map<String, String> properties) {
        return request(url, properties, true);
    }

    protected String request(String link, Map<String, String> properties, boolean setConnectTime) {

        String result = null;
        HttpURLConnection connection = null;
        InputStreamReader in = null;

        try {
            URL url = new URL(link);
            connection = (HttpURLConnection) url.openConnection();

            // Caller headers are set before the fixed Accept-Charset header, so a caller value for
            // that name is replaced.
            if (properties != null && properties.size() > 0) {
                Set<String> keys = properties.keySet();
                for (String key : keys) {
                    connection.setRequestProperty(key, properties.get(key));
                }
            }

            if (setConnectTime) {
                connection.setConnectTimeout(connectTimeout);
            }

            connection.setReadTimeout(readTimeout);
            connection.setRequestProperty("Accept-Charset", "utf-8");
            connection.connect();
            // The status code is not checked here; for error statuses getInputStream throws, which
            // lands in the empty catch and leaves result null.
            connection.getResponseCode();

            in = new InputStreamReader(connection.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(in);
            StringBuffer strBuffer = new StringBuffer();
            String line = null;
            // readLine drops line terminators, so a multi-line body is returned joined without
            // newlines.
            while ((line = bufferedReader.readLine()) != null) {
                strBuffer.append(line);
            }
            result = strBuffer.toString();
        } catch (Exception e) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return result;
    }

    public HttpResult requestResult(String link, Map<String, String> properties) {

        HttpResult result = new HttpResult();
        HttpURLConnection connection = null;
        InputStreamReader in = null;

        try {
            URL url = new URL(link);
            connection = (HttpURLConnection) url.openConnection();

            if (properties != null && properties.size() > 0) {
                Set<String> keys = properties.keySet();
                for (String key : keys) {
                    connection.setRequestProperty(key, properties.get(key));
                }
            }

            connection.setConnectTimeout(8000);
            // With redirects off, a 302 reaches the code check and its Location header is returned
            // instead of the target's body.
            connection.setInstanceFollowRedirects(false);
            connection.setReadTimeout(8000);
            connection.connect();

            int responseCode = connection.getResponseCode();
            if (responseCode == 302) {
                String location = connection.getHeaderField("Location");
                result.code = 302;
                result.location = location;
            } else {
                in = new InputStreamReader(connection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(in);
                StringBuffer strBuffer = new StringBuffer();
                String line = null;
                while ((line = bufferedReader.readLine()) != null) {
                    strBuffer.append(line);
                }
                String data = strBuffer.toString();

                // When Gson returns null, for example for an empty body, code stays 0 and message
                // stays null.
                BaseRes res = GsonUtil.getInstance().fromJson(data, BaseRes.class);
                if (res != null) {
                    result.code = res.errCode;
                    result.message = res.msg;
                }
            }
        } catch (Exception e) {
            // Malformed JSON, a bad URL or an error status whose input stream throws all end up
            // here.
            result.code = -1;//-1 未知错误
        } finally {
            if (connection != null) {
                connection.disconnect();
            }

            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) {
                }
            }
        }

        return result;
    }

    /**
     * Holds 302 with location for a redirect, the body's errCode and msg otherwise, or -1 after a
     * failure.
     */
    public static class HttpResult {
        public int code;
        public String location;
        public String message;
    }
}
