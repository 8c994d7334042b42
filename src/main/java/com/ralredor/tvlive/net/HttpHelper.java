/*
 * Static helpers built around the shared HttpClientManager. initHttpClient builds an OkHttp client
 * with a disk cache, interceptors for headers, caching and logging, and connect and read timeouts,
 * then installs it on the manager that every other method goes through. The other methods either
 * read a cached body synchronously, or enqueue requests with a raw callback, a parser plus
 * listener, or a class-based ClassJsonParser.
 */
package com.ralredor.tvlive.net;

import android.content.Context;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

import com.ralredor.tvlive.utils.LogUtil;
import com.belviza.appengine.net.HttpClientManager;
import com.belviza.appengine.net.ResponseListener;
import com.belviza.appengine.net.ResponseParser;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class HttpHelper {

    private static Callback sharedCallback;

    /**
     * Works synchronously and uses FORCE_CACHE, so OkHttp answers only from the disk cache. A miss
     * gives an unsuccessful 504 response, and the method then returns an empty string.
     */
    public static String fetchString(Context context, String url) throws IOException {
        long t = System.currentTimeMillis();
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .header("Accept-Encoding", "gzip,deflate")
                .cacheControl(CacheControl.FORCE_CACHE);
        Request request = requestBuilder.get().build();
        Response response = HttpClientManager.getInstance().execute(request);
        // The empty default is what callers get both on a cache miss and on a failed gzip read.
        String cacheData = "";
        if (response.isSuccessful()) {
            String encoding = response.header("Content-Encoding");
            // The explicit Accept-Encoding header means gzip bodies are unpacked here
            if (encoding != null && encoding.toLowerCase().contains("gzip")) {
                BufferedSource gzipSource = null;
                try {
                    gzipSource = Okio.buffer(new GzipSource(response.body().source()));
                    cacheData = gzipSource.readUtf8();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closing the gzip source also closes the underlying body source.
                    Util.closeQuietly(gzipSource);
                }
            } else {
                cacheData = response.body().string();
            }
        }
        // The elapsed milliseconds cover the cache lookup, the body read and any gzip decoding.
        LogUtil.info("HttpHelper", "Read http cache cost : "
                + (System.currentTimeMillis() - t));
        LogUtil.debug("HttpHelper", "Cache data : " + cacheData);
        return cacheData;
    }

    /**
     * Base callback that always closes the body after handleResponse, even if it throws.
     * Exceptions thrown there are only logged together with the thread name and never reach
     * onFailure. Subclasses still have to implement onFailure.
     */
    public static abstract class HttpCallback implements Callback {

        public abstract void handleResponse(Call call, Response response) throws IOException;

        @Override
        public void onResponse(Call call, Response response) {
            try {
                handleResponse(call, response);
            } catch (Exception e) {
                LogUtil.info("HttpHelper",
                        Thread.currentThread().getName(), e);
            } finally {
                if (response.body() != null) {
                    response.body().close();
                }
            }
        }
    }

    /**
     * Any error from the manager's cancelAll is swallowed, so this call never throws.
     */
    public static void cancelAll() {
        try {
            HttpClientManager.getInstance().cancelAll();
        } catch (Exception e) {
        }
    }

    /**
     * Interceptor kinds matter here. CacheInterceptor is an application interceptor and sees every
     * call, including ones answered from the cache. The header and logging interceptors are
     * network interceptors, so they run only when a request actually goes to the network.
     */
    public static void initHttpClient(Context context) {
        // The OkHttp Cache owns the files in this directory; it is the same path fetchString reads
        // through.
        File cacheFile = new File(cacheDirectory(context));
        // 15 MB disk cache
        Cache cache = new Cache(cacheFile,
                15728640L);
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addNetworkInterceptor(new DefaultHeadersInterceptor(context))
                .addInterceptor(new CacheInterceptor(context))
                .addNetworkInterceptor(new HttpLoggingInterceptor())
                .cache(cache)
                .connectTimeout(5000L,
                        TimeUnit.MILLISECONDS)
                .readTimeout(10000L,
                        TimeUnit.MILLISECONDS).build();
        HttpClientManager.getInstance().setClient(httpClient);
    }

    /**
     * Fire-and-forget: HttpCallback closes the response and its content is discarded, and failures
     * are ignored. The no-op callback is created lazily on first use and then shared by all later
     * calls.
     */
    public static void executeAsync(Request request) {
        if (sharedCallback == null) {
            sharedCallback = new HttpCallback() {

                @Override
                public void handleResponse(Call call, Response response) {
                }

                @Override
                public void onFailure(Call call, IOException e) {
                }
            };
        }
        HttpClientManager.getInstance().enqueue(request, sharedCallback);
    }

    /**
     * A null callback falls back to executeAsync, so the response is still closed and discarded.
     */
    public static void executeWithCallback(Request request, HttpCallback callback) {
        if (callback == null) {
            executeAsync(request);
        } else {
            HttpClientManager.getInstance().enqueue(request, callback);
        }
    }

    /**
     * Any ResponseParser in this package fits here, such as EntityJsonParser or ActionsJsonParser
     * subclasses, which unwrap their envelopes before decoding.
     */
    public static void executeWithParser(Request request, ResponseListener config, ResponseParser<?> jsonParser) {
        HttpClientManager.getInstance().enqueue(request, jsonParser, config);
    }

    /**
     * The raw Class makes this ClassJsonParser unchecked. The body is decoded straight into clazz
     * with no envelope, and a failed decode produces null.
     */
    public static void executeForClass(Request request, Class clazz, ResponseListener config) {
        HttpClientManager.getInstance().enqueue(request, new ClassJsonParser(clazz), config);
    }

    /**
     * The cache lives under getFilesDir rather than getCacheDir, so Android does not purge it
     * automatically when storage runs low.
     */
    static String cacheDirectory(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator
                + "httpcache";
    }

}
