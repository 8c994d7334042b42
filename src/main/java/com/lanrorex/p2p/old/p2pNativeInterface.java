package com.lanrorex.p2p.old;

import android.content.Context;

/**
 * JNI entry points of the vbyte p2p library (libvbyte-v7a, or a downloaded copy of it), which
 * P2PModule loads before any of these is called. Without the library each call throws
 * UnsatisfiedLinkError.
 */
public class p2pNativeInterface {

    public static native int initSDK();

    public static native int setAppInfo(String appId, String appKey, String appSecret, String uuid, Context context);

    public static native String getSDKVersion();

    public static native int openNative(String fifoPath, String channel, int playerMode, int type);

    public static native String getPlayPath();

    public static native int getCurrentPlayTime();

    public static native String getStatistics();

    public static native int closeNative();
}
