package com.welrazo.lib_http.net;

import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates the Retrofit endpoint interfaces. Each request goes to the host of its domain, named by
 * the header {@value #DOMAIN_HEADER} of the endpoint (every domain is the backend set by
 * {@link ApiUrls}, read when the request is sent); the header itself is not sent.
 */
public class NetManager {

    public static final String DOMAIN_HEADER = "tg_net_domain_header_key";

    private static final NetManager INSTANCE = new NetManager();

    private volatile Retrofit retrofit;

    public static NetManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(NetConfig config) {
        OkHttpClient.Builder client = HttpClientHelper.getClient().newBuilder()
                .addInterceptor(new DomainInterceptor());
        if (config.getHeaderInterceptor() != null) {
            client.addInterceptor(config.getHeaderInterceptor());
        }
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(ApiUrls.getBaseUrl() + "/")
                .client(client.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(config.getResponseConverter() != null
                ? config.getResponseConverter() : GsonConverterFactory.create());
        retrofit = builder.build();
    }

    public <T> T create(Class<T> service) {
        Retrofit r = retrofit;
        if (r == null) {
            throw new IllegalStateException("NetManager.init was not called");
        }
        return r.create(service);
    }

    /** Points the request at the current backend and drops the domain header. */
    static final class DomainInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl base = HttpUrl.parse(ApiUrls.getBaseUrl());
            HttpUrl.Builder url = request.url().newBuilder();
            if (base != null) {
                url.scheme(base.scheme()).host(base.host()).port(base.port());
            }
            return chain.proceed(request.newBuilder()
                    .removeHeader(DOMAIN_HEADER)
                    .url(url.build())
                    .build());
        }
    }
}
