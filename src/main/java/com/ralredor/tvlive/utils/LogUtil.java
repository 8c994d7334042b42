package com.ralredor.tvlive.utils;

import android.util.Log;

/**
 * The app's log: every call goes to logcat (which {@link LogcatExporter} can save). The many names
 * are the ones the callers use; they differ only in the level. Calls without a tag use {@link #TAG}.
 */
public final class LogUtil {
    public static final String TAG = "tvlive";

    private LogUtil() {
    }

    private static void println(int priority, String tag, String msg) {
        Log.println(priority, tag == null || tag.isEmpty() ? TAG : tag, msg == null ? "null" : msg);
    }

    private static void throwable(Throwable tr) {
        println(Log.ERROR, TAG, Log.getStackTraceString(tr));
    }

    // verbose
    public static void v(String tag, String msg) {
        println(Log.VERBOSE, tag, msg);
    }

    public static void verbose(String tag, String msg) {
        println(Log.VERBOSE, tag, msg);
    }

    public static void trace(String tag, String msg) {
        println(Log.VERBOSE, tag, msg);
    }

    // debug
    public static void d(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void debug(String msg) {
        println(Log.DEBUG, TAG, msg);
    }

    public static void debug(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void log(String msg) {
        println(Log.DEBUG, TAG, msg);
    }

    public static void log(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void logDebug(String msg) {
        println(Log.DEBUG, TAG, msg);
    }

    public static void logDebug(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void print(String msg) {
        println(Log.DEBUG, TAG, msg);
    }

    public static void print(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }

    // info
    public static void i(String msg) {
        println(Log.INFO, TAG, msg);
    }

    public static void i(String tag, String msg) {
        println(Log.INFO, tag, msg);
    }

    public static void info(String msg) {
        println(Log.INFO, TAG, msg);
    }

    public static void info(String tag, String msg) {
        println(Log.INFO, tag, msg);
    }

    public static void info(String tag, String msg, Throwable tr) {
        println(Log.INFO, tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    public static void logInfo(String msg) {
        println(Log.INFO, TAG, msg);
    }

    public static void logInfo(String tag, String msg) {
        println(Log.INFO, tag, msg);
    }

    public static void logMessage(String msg) {
        println(Log.INFO, TAG, msg);
    }

    public static void logMessage(String tag, String msg) {
        println(Log.INFO, tag, msg);
    }

    // warn
    public static void warn(String tag, String msg) {
        println(Log.WARN, tag, msg);
    }

    // error
    public static void e(String msg) {
        println(Log.ERROR, TAG, msg);
    }

    public static void error(String msg) {
        println(Log.ERROR, TAG, msg);
    }

    public static void error(String tag, String msg) {
        println(Log.ERROR, tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        println(Log.ERROR, tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    public static void logError(String msg) {
        println(Log.ERROR, TAG, msg);
    }

    // throwables, with their stack trace
    public static void i(Throwable tr) {
        throwable(tr);
    }

    public static void e(Throwable tr) {
        throwable(tr);
    }

    public static void info(Throwable tr) {
        throwable(tr);
    }

    public static void error(Throwable tr) {
        throwable(tr);
    }

    public static void exception(Throwable tr) {
        throwable(tr);
    }

    public static void logError(Throwable tr) {
        throwable(tr);
    }

    public static void logException(Throwable tr) {
        throwable(tr);
    }

    public static void logThrowable(Throwable tr) {
        throwable(tr);
    }

    public static void printException(Throwable tr) {
        throwable(tr);
    }

    public static void printStackTrace(Throwable tr) {
        throwable(tr);
    }

    public static void printThrowable(Throwable tr) {
        throwable(tr);
    }
}
