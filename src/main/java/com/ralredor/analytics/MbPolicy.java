/*
 * Holds four static upload-policy values that default to zero. Expired time, file size and upload
 * interval have setters and getters, while the cache count can only be read.
 */
package com.ralredor.analytics;

/**
 * Policy
 */

class MbPolicy {

    /**
     * Static, so every caller in the process sees the same values, and any value not yet set reads
     * as 0.
     */
    private static int sCacheCount;
    private static long sUploadInterval;
    private static long sFileMaxSize;
    private static long sExpiredTime;

    public static int getCacheCount() {
        return sCacheCount;
    }

    public static long getFileMaxSize() {
        return sFileMaxSize;
    }

    public static long getUploadInterval() {
        return sUploadInterval;
    }

    public static long getsExpiredTime() {
        return sExpiredTime;
    }

    public static void setExpiredTime(long expiredTime) {
        MbPolicy.sExpiredTime = expiredTime;
    }

    public static void setFileMaxSize(long fileMaxSize) {
        MbPolicy.sFileMaxSize = fileMaxSize;
    }

    public static void setUploadInterval(long uploadInterval) {
        MbPolicy.sUploadInterval = uploadInterval;
    }
}
