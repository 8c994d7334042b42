package com.ralredor.tvlive.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Requests whose answer is handed on as text, with a cache of the last good answer to fall back
 * on when the network fails. A good answer is a 2xx status with a body. The callback is called
 * once for each request: with the fresh body, else with the cached one, else with "".
 * The cache is kept under the given key, or under the request URL.
 */
public class ApiRequester {

    private static final String TAG = "ApiRequester";
    private static final String CACHE_PREFS = "api_response_cache";

    private static final ApiRequester INSTANCE = new ApiRequester();

    public interface StringCallback {
        void callStr(String str);
    }

    public static ApiRequester getInstance() {
        return INSTANCE;
    }

    /** Blocking; falls back on the cache kept under the URL. */
    public static void fetchWithFallback(Request request, StringCallback callback) {
        fetchWithFallback(request, callback, true);
    }

    /** Blocking; with useCache false nothing is cached and a failure hands on "". */
    public static void fetchWithFallback(Request request, StringCallback callback, boolean useCache) {
        deliver(fetch(request, useCache ? cacheKeyOf(request) : null), callback);
    }

    /** Blocking; caches under the URL. */
    public static void fetchWithCache(Request request, StringCallback callback) {
        fetchWithCache(request, callback, cacheKeyOf(request));
    }

    /** Blocking; caches under cacheKey. */
    public static void fetchWithCache(Request request, StringCallback callback, String cacheKey) {
        deliver(fetch(request, TextUtils.isEmpty(cacheKey) ? cacheKeyOf(request) : cacheKey), callback);
    }

    public static void request(Request request, StringCallback callback) {
        request(request, callback, true);
    }

    /** Blocking. */
    public static void request(Request request, StringCallback callback, boolean useCache) {
        fetchWithFallback(request, callback, useCache);
    }

    /** Like {@link #request(Request, StringCallback, boolean)}, but on the client's threads. */
    public static void enqueue(final Request request, final StringCallback callback, final boolean useCache) {
        final String key = useCache ? cacheKeyOf(request) : null;
        HttpClientHelper.enqueue(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "request failed: " + request.url(), e);
                deliver(readCache(key), callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                deliver(readAnswer(response, key), callback);
            }
        });
    }

    /** Sends the request now, on the client's threads; a good answer fills the cache under the URL. */
    public static void prefetch(Request request) {
        final String key = cacheKeyOf(request);
        HttpClientHelper.enqueue(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "prefetch failed: " + call.request().url(), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                readAnswer(response, key);
            }
        });
    }

    /**
     * Loads the text document named {@code name} from the service's documents, on the client's
     * threads, and caches it under cacheKey.
     */
    public void loadAsync(String name, final String cacheKey, final StringCallback callback) {
        HttpUrl url = HttpUrl.parse(ApiUrls.buildUrl("/api/config/v1/document")).newBuilder()
                .addQueryParameter("name", name)
                .build();
        final Request request = new Request.Builder().url(url).get().build();
        HttpClientHelper.enqueue(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "document failed: " + request.url(), e);
                deliver(readCache(cacheKey), callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                deliver(readAnswer(response, cacheKey), callback);
            }
        });
    }

    private static String fetch(Request request, String cacheKey) {
        try {
            return readAnswer(HttpClientHelper.executeSync(request), cacheKey);
        } catch (IOException e) {
            Log.w(TAG, "request failed: " + request.url(), e);
            return readCache(cacheKey);
        }
    }

    /** The body of a good answer (cached under cacheKey), else the cached body, else "". */
    private static String readAnswer(Response response, String cacheKey) {
        try {
            ResponseBody body = response.body();
            if (response.isSuccessful() && body != null) {
                String text = body.string();
                if (!TextUtils.isEmpty(text)) {
                    writeCache(cacheKey, text);
                    return text;
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "reading answer failed: " + response.request().url(), e);
        } finally {
            response.close();
        }
        return readCache(cacheKey);
    }

    private static void deliver(String body, StringCallback callback) {
        if (callback != null) {
            callback.callStr(body);
        }
    }

    private static String cacheKeyOf(Request request) {
        return "url:" + request.method() + ":" + request.url();
    }

    private static SharedPreferences cache() {
        Context context = HttpClientHelper.getContext();
        return context == null ? null : context.getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE);
    }

    private static void writeCache(String key, String value) {
        SharedPreferences prefs = key == null ? null : cache();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    private static String readCache(String key) {
        SharedPreferences prefs = key == null ? null : cache();
        String value = prefs == null ? null : prefs.getString(key, null);
        return value == null ? "" : value;
    }
}
