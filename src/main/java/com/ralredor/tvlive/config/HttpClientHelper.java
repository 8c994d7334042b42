package com.ralredor.tvlive.config;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import com.belviza.appengine.net.HttpClientManager;
import com.belviza.appengine.net.ResponseListener;
import com.belviza.appengine.net.ResponseParser;
import com.ralredor.tvlive.net.CacheInterceptor;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's one HTTP client. {@link #initClient(Context)} builds it once at start with a disk
 * cache, which serves the answers when there is no network ({@link CacheInterceptor}); before that
 * a client without cache serves the calls.
 */
public class HttpClientHelper {

    private static final String TAG = "HttpClientHelper";
    private static final long CONNECT_TIMEOUT_MS = 5000L;
    private static final long READ_TIMEOUT_MS = 10000L;
    private static final long CACHE_SIZE = 15L * 1024 * 1024;

    private static volatile OkHttpClient client;
    private static volatile Context appContext;

    /** Takes the body of an answer nobody waits for. */
    private static final Callback DISCARD = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            Log.w(TAG, "request failed: " + call.request().url(), e);
        }

        @Override
        public void onResponse(Call call, Response response) {
            response.close();
        }
    };

    public void initClient(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File cacheDir = new File(appContext.getCacheDir(), "okhttp");
        // On the backend's requests: the app's headers, the signed-in user's token (Authorization) and the request's sign.
        client = baseBuilder().cache(new Cache(cacheDir, CACHE_SIZE))
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new CacheInterceptor(appContext))
                .build();
    }

    private static OkHttpClient.Builder baseBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }

    /** The context given to {@link #initClient(Context)}, or null before it. */
    public static Context getContext() {
        return appContext;
    }

    public static OkHttpClient getClient() {
        OkHttpClient c = client;
        if (c == null) {
            synchronized (HttpClientHelper.class) {
                if (client == null) {
                    client = baseBuilder().build();
                }
                c = client;
            }
        }
        return c;
    }

    public static Response executeSync(Request request) throws IOException {
        return getClient().newCall(request).execute();
    }

    public static Response execute(Request request) throws IOException {
        return executeSync(request);
    }

    public static Response executeRequest(Request request) throws IOException {
        return executeSync(request);
    }

    /** A null callback sends the request and drops the answer. */
    public static void enqueue(Request request, Callback callback) {
        getClient().newCall(request).enqueue(callback != null ? callback : DISCARD);
    }

    public static void enqueueRaw(Request request, Callback callback) {
        enqueue(request, callback);
    }

    /** The whole call, connect to last byte, must end within timeoutMs or it fails. */
    public static void enqueueWithTimeout(Request request, Callback callback, long timeoutMs) {
        OkHttpClient timed = getClient().newBuilder().callTimeout(timeoutMs, TimeUnit.MILLISECONDS).build();
        timed.newCall(request).enqueue(callback != null ? callback : DISCARD);
    }

    /** The answer is turned into a value by the parser, which (or the failure) goes to the callback. */
    public static <T> void enqueueParsed(Request request, ResponseListener<? super T> callback, ResponseParser<T> parser) {
        HttpClientManager.getInstance().enqueue(request, parser, callback);
    }

    /** The protobuf stream list of one channel (StreamOuterClass.Response). */
    public static Request buildStreamRequest(String channelId) {
        HttpUrl url = HttpUrl.parse(ApiUrls.buildUrl("/api/v1/channel/streams")).newBuilder()
                .addQueryParameter("channelId", channelId)
                .build();
        return new Request.Builder().url(url).get().build();
    }

    /**
     * A callback whose answer handler may throw: the exception is logged, and the body is closed
     * after the handler in every case.
     */
    public abstract static class SafeCallback implements Callback {

        public abstract void onResponseSafely(Call call, Response response) throws Exception;

        @Override
        public void onResponse(Call call, Response response) {
            try {
                onResponseSafely(call, response);
            } catch (Exception e) {
                Log.w(TAG, "response handler failed: " + call.request().url(), e);
            } finally {
                response.close();
            }
        }
    }

    public abstract static class ResponseCallback extends SafeCallback {
    }
}
