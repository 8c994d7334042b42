package com.ralredor.tvlive.config;

import android.content.Context;
import android.util.Log;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.AppCacheUtil;
import com.ralredor.tvlive.utils.HttpHeaders;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Puts on each request to the backend the app's default headers ({@link HttpHeaders}), the
 * signed-in user's token as {@code Authorization}, and the signature: {@code timestamp} (seconds)
 * and {@code sign}, the {@link AppCacheUtil#signParams} of the query parameters with the timestamp.
 */
public class HeaderInterceptor implements Interceptor {

    private static final String TAG = "HeaderInterceptor";
    public static final String HEADER_AUTHORIZATION = "Authorization";
    public static final String HEADER_TIMESTAMP = "timestamp";
    public static final String HEADER_SIGN = "sign";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!ApiUrls.isBackendUrl(request.url())) {
            return chain.proceed(request);
        }
        Request.Builder builder = request.newBuilder();
        Context context = HttpClientHelper.getContext() != null ? HttpClientHelper.getContext() : GlobalApplication.appContext;
        if (context != null) {
            try {
                Map<String, String> headers = HttpHeaders.buildHeaders(context);
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    builder.header(header.getKey(), header.getValue() + "");
                }
            } catch (RuntimeException e) {
                // A source of the device headers that is not ready yet (e.g. the WeChat user store
                // before its init) leaves them out; the request still goes with its token and sign.
                Log.w(TAG, "default headers unavailable", e);
            }
        }
        LoginUserManager user = LoginUserManager.getInstance();
        if (user.isLoggedInWithAuth()) {
            builder.header(HEADER_AUTHORIZATION, user.getAuthToken());
        }
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, Object> params = new HashMap<>();
        HttpUrl url = request.url();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        params.put(HEADER_TIMESTAMP, timestamp);
        builder.header(HEADER_TIMESTAMP, timestamp);
        String sign = AppCacheUtil.signParams(params);
        if (sign != null) {
            builder.header(HEADER_SIGN, sign);
        }
        return chain.proceed(builder.build());
    }
}
