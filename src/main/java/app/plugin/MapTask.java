/*
 * Captures a context, request name, parameter map and listener so that a PluginService request
 * with parameters can run later as a Runnable. run forwards all four values unchanged to
 * requestWithParams.
 */
package app.plugin;

import android.content.Context;

import com.ralredor.plugin.manager.PluginService;

import java.util.Map;

public final class MapTask implements Runnable {
    final Context context;
    final String name;
    final Map params;
    final PluginService.Listener listener;

    public MapTask(Context context, String name, Map params, PluginService.Listener listener) {
        this.context = context;
        this.name = name;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public final void run() {
        PluginService.requestWithParams(this.context, this.name, this.params, this.listener);
    }
}
