package com.hpplay.utils;

import java.io.Closeable;

public class IoUtil {
    private static final String TAG = IoUtil.class.getSimpleName();

    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
            }
        }
    }
}
