package com.ralredor.plugin.manager;

import android.content.Context;

import java.util.Map;

import app.plugin.ReflectUtils;

/**
 * Requests to the live plugin by the name of its method. Without a loaded plugin, the request
 * fails with the answer "plugin not loaded", as every other plugin call of the program falls back
 * when the plugin is missing.
 */
public class PluginService {

    /** The answer of one plugin request made with {@link #requestWithParams}. */
    public interface Listener {

        void onResult(Object result);

        void onError(Throwable error);
    }

    private PluginService() {
    }

    public static void requestWithValue(Context context, String name, String value, Callback callback) {
        try {
            Object result = invoke(context, name, value);
            if (callback != null) {
                callback.onSuccess(result != null ? result.toString() : "");
            }
        } catch (Throwable th) {
            if (callback != null) {
                callback.onFailure(th);
            }
        }
    }

    public static void requestWithParams(Context context, String name, Map params, Listener listener) {
        try {
            Object result = invoke(context, name, params);
            if (listener != null) {
                listener.onResult(result);
            }
        } catch (Throwable th) {
            if (listener != null) {
                listener.onError(th);
            }
        }
    }

    private static Object invoke(Context context, String name, Object argument) throws Throwable {
        Class<?> pluginClass = PluginManager.loadedPluginClass(context);
        if (pluginClass == null) {
            throw new IllegalStateException("plugin not loaded");
        }
        return ReflectUtils.invokeMethod(null, pluginClass, name, new Object[]{context, argument});
    }
}
