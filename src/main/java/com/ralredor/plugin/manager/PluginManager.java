package com.ralredor.plugin.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.plugin.CrawlCallable;
import app.plugin.P2PServiceManager;
import app.plugin.PluginInvoker;
import app.plugin.ReflectUtils;
import dalvik.system.DexClassLoader;
import embed.bundle.core.AssetReader;

/**
 * The live plugin: a module downloaded into the app's files (or shipped in its assets) whose
 * class resolves play links, answers the server time, the offline channel data and the SCE check.
 * Every call falls back when the plugin is missing: a link stays as it is, the time is -1, the
 * SCE answer -1 ("ask elsewhere"), the data "" and the version 0.
 */
public class PluginManager {

    private static final String TAG = "PluginManager";
    /** The live plugin's module name; its file is {@code files/plugin/live.jar}. */
    static final String LIVE_MODULE = "live";
    private static final long CRAWL_TIMEOUT_MS = 8000L;

    private static final PluginManager INSTANCE = new PluginManager();
    private static final PluginInvoker livePlugin = new PluginInvoker();

    private static ExecutorService executor;
    private static boolean startTried;
    private static volatile Map<String, String> headers = Collections.emptyMap();

    private PluginManager() {
    }

    /** Readies the worker that crawls links through the plugin. */
    public static synchronized void prepare() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /** The file of a plugin module in the app's files; its folder is made when missing. */
    public static File getModuleFile(Context context, String name) {
        File dir = new File(context.getFilesDir(), "plugin");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return new File(dir, name + ".jar");
    }

    /** Copies the module that the app ships in its assets ({@code plugin/<name>.jar}) to dest. */
    public static void extractBuiltIn(Context context, File dest, String name) throws IOException {
        if (AssetReader.copyAssetToFile(context, "plugin/" + name + ".jar", dest) == null) {
            throw new FileNotFoundException("no built-in plugin module " + name);
        }
    }

    /** Loads and starts the live plugin once; false when it is missing or would not start. */
    private static synchronized boolean ensureStarted(Context context) {
        if (startTried || context == null) {
            return livePlugin.pluginClass != null;
        }
        startTried = true;
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File module = getModuleFile(app, LIVE_MODULE);
        try {
            if (!module.isFile()) {
                extractBuiltIn(app, module, LIVE_MODULE);
            }
            ClassLoader loader = new DexClassLoader(module.getAbsolutePath(),
                    app.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath(), null, app.getClassLoader());
            return livePlugin.startUp(app, new Gson().toJson(headers), loader) == 0;
        } catch (Throwable th) {
            Log.w(TAG, "live plugin not loaded: " + th.getMessage());
            return false;
        }
    }

    static Class<?> loadedPluginClass(Context context) {
        ensureStarted(context);
        return livePlugin.pluginClass;
    }

    /** The plugin's crawl of a link (slow: run on the crawl worker). */
    public Object checkUpdate(Context context, String link) {
        return livePlugin.crawl(context, link);
    }

    /**
     * The play address that the plugin makes of a link, or the link itself when there is no
     * plugin, it gives no answer, or it takes longer than eight seconds.
     */
    public static String resolvePluginUrl(Context context, String url) {
        if (TextUtils.isEmpty(url) || !ensureStarted(context)) {
            return url;
        }
        prepare();
        Future<?> crawl = null;
        try {
            crawl = executor.submit(new CrawlCallable(INSTANCE, context, url));
            Object resolved = crawl.get(CRAWL_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            return resolved instanceof String && !TextUtils.isEmpty((String) resolved) ? (String) resolved : url;
        } catch (Exception e) {
            if (crawl != null) {
                crawl.cancel(true);
            }
            Log.w(TAG, "crawl failed: " + e);
            return url;
        }
    }

    /** 1: an SCE link, 0: not one, -1: no plugin to tell. */
    public static int checkSceResult(String url) {
        return livePlugin.isSce(url);
    }

    /** The server time that the plugin knows, -1 without a plugin. */
    public static long getServerTime() {
        return livePlugin.getServerTime();
    }

    /** The plugin's offline cache for key (the offline channel data), "" without a plugin. */
    public static String getPluginData(String key) {
        return livePlugin.fetchOfflineCache(key);
    }

    public static int getVersionCode(Context context) {
        Class<?> pluginClass = loadedPluginClass(context);
        if (pluginClass == null) {
            return 0;
        }
        try {
            Object code = ReflectUtils.invokeMethod(null, pluginClass, "getVersionCode", new Object[0]);
            return code instanceof Number ? ((Number) code).intValue() : 0;
        } catch (Throwable th) {
            return 0;
        }
    }

    /** The request headers (user, device) that the plugin sends with its own requests. */
    public static void updateHeaders(Map<String, String> newHeaders) {
        Map<String, String> copy = newHeaders != null ? new HashMap<>(newHeaders) : new HashMap<String, String>();
        Map<String, String> intercepted = livePlugin.interceptHeaders(copy);
        headers = Collections.unmodifiableMap(intercepted != null ? intercepted : copy);
    }

    /** At the program's end: stops the crawl worker and the p2p module. */
    public static synchronized void release() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        P2PServiceManager.shutDown();
    }
}
