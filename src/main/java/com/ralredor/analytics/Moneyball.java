/*
 * Public entry point of the SDK, which hands each call to the package-internal classes. init must
 * run before events are recorded. It initializes MMKV for the stores, starts the time and geo sync
 * in the main process only, records identity values, starts the queue and registers the lifecycle
 * monitor. onEvent formats an event and pushes it, and dump and onAppActive request an upload.
 */
package com.ralredor.analytics;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import java.util.Map;

/**
 * Moneyball Analytics SDK
 */

public class Moneyball {

    /**
     * 添加header参数
     *
     * @param key    参数名称
     * @param value  参数值
     */
    public static void addHeader(String key, String value) {
        MbQueue.getInstance().addHeader(key, value);
    }

    /**
     * 添加header参数
     *
     * @param map
     *            Map<String,String>参数
     */
    public static void addHeaders(Map<String,String> map){

        MbQueue.getInstance().addHeaders(map);

    }

    public static void dump() {
        MbQueue.getInstance().dump();
    }

    public static void init(Application app, String uuid, String appId, String channelId) {

        // Must run before any MMKV store is opened, including those in MbDatabase and
        // MbPreferences reached through the calls below.
        MMKV.initialize(app);

        if (MbUtils.isMainProcess(app)) {
            DeviceInfo.syncTimeAndGeo();
        }

        DeviceInfo.setUUID(uuid);
        AppInfo.init(app, appId, channelId);

        MbQueue.getInstance().init(app);

        app.registerActivityLifecycleCallbacks(new ActivityMonitor());
    }

    public static void onAppActive(String userID) {

        // Queues an upload of the events stored so far, then records the user id for AppInfo and
        // the session.
        MbQueue.getInstance().dump();

        AppInfo.setUID(userID);

        SessionManager.getInstance().onActive(userID);
    }

    public static void onEvent(String eventName, Map<String, Object> args) {
        // Formatting happens on the caller's thread, so the timestamp reflects when the event was
        // recorded rather than when it is stored.
        String e = EventFormatter.build(eventName, args);
        MbQueue.getInstance().push(e);
    }

    /**
     * Passing true logs everything. Passing false limits output to errors, which is stricter than
     * the default WARN level.
     */
    public static void setDebugable(boolean boolValue) {
        if (boolValue) {
            MbLogger.setLevel(MbLogger.VERBOSE);
        } else {
            MbLogger.setLevel(MbLogger.ERROR);
        }
    }

    public static void setRequestUrl(String url) {
        MbQueue.getInstance().setRequestUrl(url);
    }

    public static void setUID(String UserID){
        AppInfo.setUID(UserID);
    }
}
