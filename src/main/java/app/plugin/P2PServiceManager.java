/*
 * Loads a spider module file through one shared ModuleInvoker and forwards calls to it by method
 * name. loadNativeLib must run first: it prepares the plugin manager, extracts the built-in module
 * if its file is absent, builds the invoker and then calls startUp. Until that succeeds the
 * invoker stays null, and every forwarding method logs a warning and returns early, with crawl
 * returning an empty string. Any Throwable raised by the module is caught and logged, not
 * rethrown.
 */
package app.plugin;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.ralredor.plugin.manager.PluginManager;

import java.io.File;

public final class P2PServiceManager {
    /**
     * Class name of the module's entry point, decoded once when this class is initialised and
     * passed to ModuleInvoker.
     */
    private static final String spiderClassName = new String(Base64.decode("Y29tLmRpYW5zaGlqaWEuc3BpZGVyLnBwLlNwaWRlckltcGw=", Base64.NO_WRAP));
    /**
     * Static and volatile so that callers of the static methods on other threads see the invoker
     * once the loading thread assigns it.
     */
    private static volatile ModuleInvoker invoker = null;
    private final Context context;

    public P2PServiceManager(Context context) {
        this.context = context;
    }

    public static void setTimeout(long timeout) {
        if (invoker == null) {
            Log.w("Plugin", "P2PServiceManager setTimeout: invoker is null");
            return;
        }
        try {
            invoker.invoke("setTimeout", Long.valueOf(timeout));
        } catch (Throwable th) {
            Log.w("Plugin", "P2PServiceManager setTimeout", th);
        }
    }

    public static void shutDown() {
        if (invoker == null) {
            Log.w("Plugin", "P2PServiceManager shutDown: invoker is null");
            return;
        }
        try {
            invoker.invoke("shutDown", new Object[0]);
        } catch (Throwable th) {
            Log.w("Plugin", "P2PServiceManager shutDown", th);
        }
    }

    public static void stopPlay(String str) {
        if (invoker == null) {
            Log.w("Plugin", "P2PServiceManager stopPlay: invoker is null");
            return;
        }
        try {
            ModuleInvoker moduleInvoker = invoker;
            // Null or whitespace-only ids are sent as an empty string, so the module never
            // receives null; for example "  " becomes "".
            if (str == null || str.trim().length() == 0) {
                str = "";
            }
            moduleInvoker.invoke("stopPlay", str);
        } catch (Throwable th) {
            Log.w("Plugin", "P2PServiceManager stopPlay", th);
        }
    }

    private void startUp() {
        if (invoker == null) {
            Log.w("Plugin", "P2PServiceManager startUp: invoker is null");
            return;
        }
        try {
            invoker.invoke("startUp", this.context);
        } catch (Throwable th) {
            Log.e("Plugin", "P2PServiceManager startUp", th);
        }
    }

    public final String crawl(String str) {
        if (invoker == null) {
            Log.w("Plugin", "P2PServiceManager crawl: invoker is null");
            return "";
        } else if (str == null || str.trim().length() == 0) {
            Log.w("Plugin", "P2PServiceManager crawl: link is empty");
            return "";
        } else {
            try {
                // The result is cast to String; a non-String result throws ClassCastException,
                // which the catch below turns into an empty string.
                return (String) invoker.invoke("crawl", this.context, str);
            } catch (Throwable th) {
                Log.w("Plugin", "P2PServiceManager crawl", th);
                return "";
            }
        }
    }

    public final void loadNativeLib() {
        // If a module is already loaded, repeat calls neither reload it nor call startUp again.
        if (invoker != null) {
            return;
        }
        try {
            PluginManager.prepare();
            File moduleFile = PluginManager.getModuleFile(this.context, "pp");
            // The built-in copy is extracted only when the module file is missing; an existing
            // file is reused as it is.
            if (!moduleFile.exists()) {
                PluginManager.extractBuiltIn(this.context, moduleFile, "pp");
            }
            invoker = new ModuleInvoker(this.context, spiderClassName, moduleFile);
        } catch (Throwable th) {
            Log.e("Plugin", "P2PServiceManager realLoadLib", th);
        }
        // startUp also runs after a failed load, where it only logs that the invoker is null.
        startUp();
    }
}
