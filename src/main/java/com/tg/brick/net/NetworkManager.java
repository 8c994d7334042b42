/*
 * Keeps one static receiver for CONNECTIVITY_ACTION broadcasts registered on the app context. init
 * registers it at most once under double-checked locking on the class, and release unregisters it
 * and clears the flags so init can run again. mListener drops the receiver when the app goes to
 * the background and registers a new one when it comes back. All the fields are static and shared
 * by every caller.
 */
package com.tg.brick.net;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.tg.brick.utils.AppSwitchObserver;
import com.tg.brick.utils.NetworkMonitorReceiver;
import com.tg.brick.utils.TGBrickLog;
import com.tg.brick.utils.UtilsConfig;

/**
 * 网络管理类，包含初始化和注册
 */

public class NetworkManager {

    private static final String TAG = "NetworkManager";
    /**
     * volatile so the unlocked first check in init sees a true written by another thread inside
     * the lock.
     */
    public static volatile boolean mIsInited = false;

    public static volatile boolean mIsRegisterSucc = false; // 默认初始化是false

    public static NetworkMonitorReceiver networkMonitorReceiver;

    public static AppSwitchObserver.IFrontBackgroundSwitchListener mListener = new AppSwitchObserver.IFrontBackgroundSwitchListener() {
        @Override
        public void onSwitchBackground() {
            TGBrickLog.i(TAG, "onSwitchBackground");
            // The null check stops a second background event from unregistering twice; nulling the
            // field is what tells onSwitchFront it must register again.
            if (networkMonitorReceiver != null) {
                UtilsConfig.getAppContext().unregisterReceiver(networkMonitorReceiver);
                networkMonitorReceiver = null;
            }

        }

        @Override
        public void onSwitchFront() {
            TGBrickLog.i(TAG, "onSwitchFront");
            if (networkMonitorReceiver == null) {
                registerListener();
            }

        }
    };

    public static volatile boolean mRegisterBackFrontListener = true; // 默认注册

    public static void init(Context context) {
        if (!mIsInited) {
            synchronized (NetworkManager.class) {
                if (!mIsInited) {
                    try {
                        TGBrickLog.i(TAG, "NetworkManager init");
                        registerListener();
                    } catch (Exception e) {
                        TGBrickLog.i(TAG, Log.getStackTraceString(e));
                    }
                    // Set even when registerListener threw, so a failed registration is not
                    // retried by later init calls until release resets it.
                    mIsInited = true;
                }
            }
        }
    }

    //判断注册广播是否成功
    public static boolean isRegisterSucc() {
        return mIsRegisterSucc;
    }

    public static void registerListener() {
        networkMonitorReceiver = new NetworkMonitorReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        //注册广播接收者,监听网络变化
        Intent intent = UtilsConfig.getAppContext().registerReceiver(networkMonitorReceiver, filter);
        if (intent!=null){
            mIsRegisterSucc = true;
        } else {
            mIsRegisterSucc = false;
        }
    }

    /** Stops listening to network changes; a later init registers again. */
    public static synchronized void release() {
        if (networkMonitorReceiver != null) {
            try {
                UtilsConfig.getAppContext().unregisterReceiver(networkMonitorReceiver);
            } catch (Exception e) {
                TGBrickLog.i(TAG, Log.getStackTraceString(e));
            }
            // Cleared even if unregister threw, so the next registration starts with a fresh
            // receiver.
            networkMonitorReceiver = null;
        }
        mIsRegisterSucc = false;
        mIsInited = false;
    }

    public static void setRegisterFrontBackListener(boolean registerFrontBackListener) {
        mRegisterBackFrontListener = registerFrontBackListener;
    }
}
