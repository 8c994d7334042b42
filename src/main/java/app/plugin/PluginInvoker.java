/*
 * Loads a plugin class by name from a supplied class loader and calls its static methods by
 * reflection. startUp must succeed first, because every other method reads pluginClass and returns
 * a fallback while it is null. Each call catches any Throwable, logs it and returns that same
 * fallback: an empty string, a null map, -1, or a failure code. Callers therefore never see the
 * plugin's exceptions.
 */
package app.plugin;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.util.Map;

public final class PluginInvoker {

    private static final String className = new String(Base64.decode("Y29tLmRpYW5zaGlqaWEucGx1Z2luLkxpdmVQbHVnaW5fMQ==", Base64.NO_WRAP));

    /**
     * Set by startUp. A later failed load leaves the earlier class in place.
     */
    public Class pluginClass;

    public final int startUp(Context context, String str, ClassLoader classLoader) {
        // A null loader skips loading, so a class from an earlier call is reused; with no class at
        // all the result is -2.
        if (classLoader != null) {
            try {
                this.pluginClass = classLoader.loadClass(className);
            } catch (Throwable th) {
                Log.e("Plugin", "", th);
            }
        }
        Class cls = this.pluginClass;
        if (cls == null) {
            return -2;
        }
        try {
            if (str == null) {
                str = "";
            }
            // A null target makes this a static call; startUp receives the context and the string,
            // which is never null here.
            ReflectUtils.invokeMethod(null, cls, "startUp", new Object[]{context, str});
            // Return codes: 0 started, -2 no class loaded, -4 the plugin's startUp threw.
            return 0;
        } catch (Throwable th) {
            Log.e("Plugin", "", th);
            return -4;
        }
    }

    public final String crawl(Context context, String str) {
        Class cls = this.pluginClass;
        if (cls == null) {
            return "";
        }
        try {
            return (String) ReflectUtils.invokeMethod(null, cls, "crawl", new Object[]{context, str});
        } catch (Throwable th) {
            Log.e("Plugin", "", th);
            return "";
        }
    }

    public final Map<String, String> interceptHeaders(Map<String, String> map) {
        Class cls = this.pluginClass;
        if (cls == null) {
            return null;
        }
        try {
            // The plugin's interceptorHeader receives the header map, and the map it returns is
            // used as given; null means no plugin or a failure.
            return (Map) ReflectUtils.invokeMethod(null, cls, "interceptorHeader", new Object[]{map});
        } catch (Throwable th) {
            Log.e("Plugin", "", th);
            return null;
        }
    }

    public final String fetchOfflineCache(String str) {
        Class cls = this.pluginClass;
        if (cls == null) {
            return "";
        }
        try {
            return (String) ReflectUtils.invokeMethod(null, cls, "getCacheOffline", new Object[]{str});
        } catch (Throwable th) {
            Log.e("Plugin", "", th);
            return "";
        }

    }

    public final int isSce(String str) {
        Class cls = this.pluginClass;
        // Three-state result: 1 for true, 0 for false, -1 for no plugin or an error. A null or
        // non-Boolean reply throws before i is set, so -1 is returned.
        int i = -1;
        if (cls == null) {
            return -1;
        }
        try {
            boolean booleanValue = ((Boolean) ReflectUtils.invokeMethod(null, cls, "isSce", new Object[]{str})).booleanValue();
            if (booleanValue) {
                i = 1;
            } else {
                i = 0;
            }
            return i;
        } catch (Throwable th) {
            Log.e("Plugin", "", th);
            return i;
        }
    }

    public final long getServerTime() {
        Class cls = this.pluginClass;
        if (cls == null) {
            return -1;
        }
        try {
            // A null or non-Long reply throws during the cast or unboxing, so -1 comes back, the
            // same value as when no plugin is loaded.
            return ((Long) ReflectUtils.invokeMethod(null, cls, "getServerTime", new Object[0])).longValue();
        } catch (Throwable th) {
            Log.e("Plugin", "", th);
            return (long) -1;
        }
    }
}
