/*
 * Adds the headers built by HttpHeaders.buildHeaders to every outgoing request and removes the
 * Vary header from every response passed back up the chain.
 */
package com.ralredor.tvlive.net;

import android.content.Context;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.ralredor.tvlive.utils.HttpHeaders;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

public class DefaultHeadersInterceptor implements Interceptor {

    private Context context;

    public DefaultHeadersInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // The headers are rebuilt from the context for each request.
        Map<String, String> headers = HttpHeaders.buildHeaders(context);
        if (headers != null && headers.size() > 0) {
            Set<String> keys = headers.keySet();
            for (String headerKey : keys) {
                // header() replaces any existing value with the same name; appending "" turns a
                // null value into the text "null".
                builder.header(headerKey, headers.get(headerKey) + "");
            }
        }
        Request dis = builder.build();
        Response originResponse = chain.proceed(dis);
        // Only the response handed back up the chain loses Vary; the request sent is unchanged by
        // this step.
        return originResponse.newBuilder().removeHeader("Vary").build();
    }
}
