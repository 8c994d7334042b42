/*
 * Loads a second plugin class from a supplied class loader, keeps it in pluginClass and calls its
 * static startUp method by reflection. It returns 0 on success, -2 when no class is loaded and -4
 * when startUp throws. Load failures are only logged and leave any class loaded earlier in place,
 * so a later call can still start it.
 */
package app.plugin;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

public final class PluginStarter {
    private static final String className = new String(Base64.decode("Y29tLmRpYW5zaGlqaWEucGx1Z2luLm1pbmkuTWluaVBsdWdpbg==",
            Base64.NO_WRAP));

    public Class pluginClass;

    public final int startUp(Context context, String str, ClassLoader classLoader) {
        if (classLoader != null) {
            try {
                this.pluginClass = classLoader.loadClass(className);
            } catch (Throwable th) {
                Log.e("Plugin", "MiniPluginInvoker startUp loadClass", th);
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
            ReflectUtils.invokeMethod(null, cls, "startUp", new Object[]{context, str});
            return 0;
        } catch (Throwable th) {
            Log.e("Plugin", "MiniPluginInvoker startUp", th);
            return -4;
        }
    }
}
