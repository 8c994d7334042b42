/*
 * Writes messages to Logcat at verbose level under one tag, unless the public isOpenLog switch is
 * false.
 */
package com.lansario.modu.eventuploader.file;

import android.util.Log;

/**
 * 日志工具类
 */
public class EventLoger {
    public static boolean isOpenLog = true;//开启打印
    private static String TAG = "EventLoger:";
    public static void print(String msg){
        if(isOpenLog) {
            Log.v(TAG, "" + msg);
        }
    }
}
