package com.ralredor.tvlive.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import b.s;
import b.x;
import b.z;

import java.io.IOException;

/**
 * Chooses the cache rule for each request from the current connectivity.
 */
public class CacheInterceptor implements s {

    private Context context;

    public CacheInterceptor(Context context) {
        this.context = context;
    }

    /**
     * Returns false when the service is missing, when there is no active network, or when the
     * lookup throws.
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
    public z a(s.a_2 chain) throws IOException {
        x request = chain.a();
        // 无网络时，使用缓存策略 b.d.b_4
        if (!isNetworkAvailable(context)) {
            request = request.e()
                    .a(b.d.b_4)
                    .d();
        }
        // 有网络时，请求未指定缓存策略则设置 max-age=0
        else {
            String cacheControl = request.a("Cache-control");
            // A Cache-control header already set on the request is kept unchanged.
            if (cacheControl == null) {
                request = request.e()
                        .a("Cache-control", "public, max-age=0")
                        .d();

            }
        }
        return chain.a(request);
    }
}
