package com.ralredor.tvlive.net;

import android.content.Context;

import b.s;
import b.x;
import b.z;

import com.ralredor.tvlive.utils.HeaderUtils;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

/**
 * Puts the default headers from HeaderUtils on every outgoing request.
 */
public class DefaultHeadersInterceptor implements s {

    private Context context;

    public DefaultHeadersInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public z a(s.a_2 chain) throws IOException {
        x request = chain.a();
        x.a_2 builder = request.e();
        Map<String, String> headers = HeaderUtils.getDefaultHeaders(context);
        // A null or empty header map skips the loop.
        if (headers != null && headers.size() > 0) {
            Set<String> keys = headers.keySet();
            for (String headerKey : keys) {
                // Adding "" turns a null value into the text "null" instead of throwing.
                builder.a(headerKey, headers.get(headerKey) + "");
            }
        }
        x dis = builder.d();
        z originResponse = chain.a(dis);
        return originResponse.i().b("Vary").a();
    }
}
