package com.ralredor.tvlive.tvinstall.remote.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log of one TV install, kept in the app's cache as install.log so support can read what the TV
 * answered. init starts a new log; finish marks its end.
 */
public final class InstallLog {
    private static final String TAG = "InstallLog";
    private static File file;

    private InstallLog() {
    }

    public static synchronized void init(Context context) {
        file = new File(context.getCacheDir(), "install.log");
        write("start", false);
    }

    public static synchronized void log(String line) {
        write(line, true);
    }

    public static synchronized void finish() {
        write("end", true);
    }

    private static void write(String line, boolean append) {
        if (file == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try (FileWriter w = new FileWriter(file, append)) {
            w.write(time + " " + line + "\n");
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }
}
