package com.ralredor.tvlive.tvinstall.manager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Pushes a downloaded APK to a TV's push service (HTTP on port 4343, POST /pushApk with the file
 * as the body). The TV installs it and answers 200; the callback runs on the pushing thread.
 */
public class ApkPushManager {
    public static final int PORT = 4343;
    private static final ApkPushManager INSTANCE = new ApkPushManager();

    public static ApkPushManager getInstance() {
        return INSTANCE;
    }

    public void pushApk(final String ip, final String apkPath, final PushCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apk = apkPath == null ? null : new File(apkPath);
                if (ip == null || apk == null || !apk.isFile()) {
                    callback.onFailure();
                    return;
                }
                HttpURLConnection c = null;
                try {
                    c = (HttpURLConnection) new URL("http://" + ip + ":" + PORT + "/pushApk").openConnection();
                    c.setConnectTimeout(3000);
                    c.setReadTimeout(60000);
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.setFixedLengthStreamingMode(apk.length());
                    c.setRequestProperty("Content-Type", "application/vnd.android.package-archive");
                    c.setRequestProperty("X-File-Name", apk.getName());
                    try (InputStream in = new FileInputStream(apk); OutputStream out = c.getOutputStream()) {
                        byte[] buf = new byte[32 * 1024];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                    }
                    if (c.getResponseCode() / 100 == 2) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                } catch (Exception e) {
                    callback.onFailure();
                } finally {
                    if (c != null) {
                        c.disconnect();
                    }
                }
            }
        }, "apk-push").start();
    }
}
