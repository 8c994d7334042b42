/*
 * Holds a context, request name, string value and callback so that a PluginService request
 * carrying one string value can run later as a Runnable. run forwards them unchanged to
 * requestWithValue.
 */
package app.plugin;

import android.content.Context;

import com.ralredor.plugin.manager.Callback;
import com.ralredor.plugin.manager.PluginService;

public final class StringTask implements Runnable {
    final String value;
    final Context context;
    final String name;
    final Callback callback;

    public StringTask(Context context, String name, String value, Callback callback) {
        this.context = context;
        this.name = name;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public final void run() {
        PluginService.requestWithValue(this.context, this.name, this.value, this.callback);
    }
}
