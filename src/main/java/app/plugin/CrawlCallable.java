/*
 * Wraps one update check as a Callable so it can be handed to an executor. call forwards the
 * stored context and link to the plugin manager's checkUpdate and returns its result unchanged.
 */
package app.plugin;

import android.content.Context;

import com.ralredor.plugin.manager.PluginManager;

import java.util.concurrent.Callable;

public final class CrawlCallable implements Callable {
    final PluginManager source;
    final Context context;
    final String link;

    public CrawlCallable(PluginManager PluginManager, Context context, String str) {
        this.source = PluginManager;
        this.context = context;
        this.link = str;
    }

    @Override
    public final Object call() {
        return this.source.checkUpdate(this.context, this.link);
    }
}
