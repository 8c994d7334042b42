package com.ralredor.tvlive.config;

import android.os.Environment;

import java.io.File;

/**
 * Folders the app writes to outside its private storage.
 */
public final class AppPaths {

    /**
     * Folder of the play logs (LogFileWriter) on the shared storage; made when this class is
     * first used.
     */
    public static final String logDir = makeDir(new File(Environment.getExternalStorageDirectory(), "tvlive/log"));

    private AppPaths() {
    }

    private static String makeDir(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
