/*
 * Holds a single native P2P session whose settings live in static fields: the four-argument
 * getInstance records app credentials, a fresh UUID, the application context and its files
 * directory before the private constructor runs. The constructor loads the native library, first
 * from a path found by DynamicLibManager and otherwise from the bundled one, then initialises the
 * SDK, passes the app info and starts an update check. getPlayPath opens a channel at a path under
 * the files directory, and closeModule shuts the native side and drops the instance.
 */
package com.lanrorex.p2p.old;

import android.content.Context;

import com.lanrorex.update.DynamicLibManager;

import java.util.UUID;

public class P2PModule {
    /**
     * Shared instance; closeModule sets it back to null so the next getInstance builds and
     * initialises a new one.
     */
    private static P2PModule mP2pInstance = null;
    private DynamicLibManager dynamicLibManager;
    /**
     * Needed only during construction by DynamicLibManager and setAppInfo; the constructor nulls
     * it afterwards.
     */
    private static Context mContext;
    private static String mAppId;
    private static String mAppKey;
    private static String mAppSecret;
    private static String mChannel = null;
    private static String mAbsolutePath = null;
    private static String mUUID;
    private static String mFifoPath = null;
    private static int mPlayerMode = 1;

    private static final String DYNAMIC_LIB_NAME = "libvbyte-v7a";

    private P2PModule() {
        String dynamicLibPath = null;

        dynamicLibManager = new DynamicLibManager(mContext);

        // 查找动态库
        try {
            // A failed lookup is ignored on purpose: the path stays null and the bundled library
            // is loaded instead.
            dynamicLibPath = dynamicLibManager.getDynamicLibPath(DYNAMIC_LIB_NAME);
        } catch (Exception e) {

        }
        if (dynamicLibPath == null) {
            System.loadLibrary("vbyte-v7a");
        } else {
            System.load(dynamicLibPath);
        }

        // Every native call, including this one, needs the library loaded by the branch above
        // first.
        p2pNativeInterface.initSDK();
        p2pNativeInterface.setAppInfo(mAppId, mAppKey, mAppSecret, mUUID, mContext);

        // getSDKVersion asks the freshly loaded library, so this call must follow loading.
        dynamicLibManager.checkUpdate(DYNAMIC_LIB_NAME, getSDKVersion(), "armeabi-v7a");
        mContext = null;
    }

    public static P2PModule getInstance() {
        if (mP2pInstance == null) {
            mP2pInstance = new P2PModule();
        }

        return mP2pInstance;
    }


    public static P2PModule getInstance(String appId, String appKey, String appSecret, Context context) {
        if (mP2pInstance == null) {
            // These arguments are stored only when no instance exists; later calls return the
            // existing instance and ignore them.
            mAppId = appId;
            mAppKey = appKey;
            mAppSecret = appSecret;
            mUUID = UUID.randomUUID().toString();
            mContext = context.getApplicationContext();
            mAbsolutePath = mContext.getFilesDir().getAbsolutePath();

            mP2pInstance = new P2PModule();
        }
        return mP2pInstance;
    }

    public static String getSDKVersion() {
        return p2pNativeInterface.getSDKVersion();
    }

    public void closeModule() {
        p2pNativeInterface.closeNative();

        mP2pInstance = null;
    }

    public int getCurrentPlayTime() {
        return p2pNativeInterface.getCurrentPlayTime();
    }

    public String getPlayPath(String channel) {
        return getPlayPath(channel, 1);
    }

    public String getPlayPath(String channel, int playerMode) {
        return getPlayPath(channel, playerMode, 0);
    }


    /**
     * The path is the files directory plus the channel, e.g. channel "tv1" gives "<filesDir>/tv1",
     * which is handed to the native side with the mode and type.
     */
    public String getPlayPath(String channel, int playerMode, int type) {
        mChannel = channel;
        mPlayerMode = playerMode;

        // The files directory is set only by the four-argument getInstance; without it this
        // returns null and opens nothing.
        if (mAbsolutePath == null) {
            return mAbsolutePath;
        }

        mFifoPath = mAbsolutePath + "/" + mChannel;

        p2pNativeInterface.openNative(mFifoPath, mChannel, mPlayerMode, type);
        return p2pNativeInterface.getPlayPath();
    }

    public String getStatistics() {
        return p2pNativeInterface.getStatistics();
    }
    public void setP2PHandler(P2PHandler p2pHandler) {
        p2pEventHandler.getInstance().setHandler(p2pHandler);
    }
}
