/*
 * Sets an OkHttp request's cache policy based on connectivity. When offline, the request is forced
 * to use the cache. When online and the request has no Cache-control header, max-age=0 is added.
 * isNetworkAvailable is static and can be called without an interceptor.
 */
package com.ralredor.tvlive.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class CacheInterceptor implements Interceptor {

    private Context context;

    public CacheInterceptor(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when an active network exists and reports itself available; a missing
     * service or any exception gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean available = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context
                    .CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    available = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return available;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // 无网络时，使用缓存策略 CacheControl.FORCE_CACHE
        if (!isNetworkAvailable(context)) {
            // With FORCE_CACHE, OkHttp answers only from cache and returns a 504 response when
            // nothing is cached.
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        }
        // 有网络时，请求未指定缓存策略则设置 max-age=0
        else {
            // OkHttp header lookups ignore case, so a caller's own policy under any spelling is
            // left untouched.
            String cacheControl = request.header("Cache-control");
            if (cacheControl == null) {
                // max-age=0 makes any cached copy count as stale, so it must be revalidated with
                // the server before use.
                request = request.newBuilder()
                        .header("Cache-control", "public, max-age=0")
                        .build();

            }
        }
        return chain.proceed(request);
    }
}
