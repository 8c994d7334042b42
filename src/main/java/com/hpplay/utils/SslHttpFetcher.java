/*
 * Fetches a URL with a GET and returns the body as a string, and can set the process-wide HTTPS
 * socket factory. fetchUrl handles http and https alike through HttpURLConnection, so a default
 * set by trustAllCertificates applies to later https fetches.
 */
package com.hpplay.utils;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SslHttpFetcher {

    private static final HostnameVerifier platformHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Delegates each check to the platform default verifier captured at class load, so it accepts
     * exactly what that verifier accepts.
     */
    public static final HostnameVerifier trustAllHostnames = new HostnameVerifier() {
                public boolean verify(String hostname, SSLSession session) {
                    return platformHostnameVerifier.verify(hostname, session);
                }
            };
    private static final String logTag = SslHttpFetcher.class.getSimpleName();
    
    public static String fetchUrl(String httpUrl, String urlParams) throws IOException {
        URL url = null;
        // urlParams is appended as is, with no separator added, so the base must already end with
        // ? or & where one is needed.
        if(!TextUtils.isEmpty(urlParams)){
            url = new URL(httpUrl+urlParams);
        }else{
            url = new URL(httpUrl);
        }
        HttpURLConnection httpConn = null;
        String responseData = null;
        if (url.getProtocol().toUpperCase().equals("HTTPS")) {
            HttpsURLConnection httpsConn = (HttpsURLConnection) url.openConnection();
            httpConn = httpsConn;
        } else {
            httpConn = (HttpURLConnection) url.openConnection();
        }
        httpConn.setConnectTimeout(5000);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("GET");
        httpConn.connect();
        // For error statuses getInputStream throws an IOException, which reaches the caller. The
        // body is read one char at a time using the platform default charset.
        if (httpConn.getInputStream() != null) {
            InputStream htmlStream = httpConn.getInputStream();
            InputStreamReader streamReader = new InputStreamReader(htmlStream);
            StringBuffer buffer = new StringBuffer();
            int nextChar;
            nextChar = streamReader.read();
            while (nextChar != -1) {
                buffer.append((char) nextChar);
                nextChar = streamReader.read();
            }
            responseData = buffer.toString();
        } else {
            httpConn.disconnect();
        }
        return responseData;
    }

    public static void trustAllCertificates() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default certificate store. The
            // resulting TLS factory becomes the default for HttpsURLConnection instances created
            // afterwards, and any failure is only logged.
            tmf.init((KeyStore) null);
            TrustManager[] trustAllCerts = tmf.getTrustManagers();
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            LeLog.w(logTag, e);
        }
    }

}
