package com.ralredor.tvlive.api;

import com.ralredor.tvlive.config.HeaderInterceptor;
import com.ralredor.tvlive.config.ResponseConverter;
import com.welrazo.lib_http.net.NetConfig;
import com.welrazo.lib_http.net.NetManager;

public class ApiService {
    private static ApiEndpoints api;

    // Lazily configures the network layer and creates the endpoint proxy on first use.
    public static ApiEndpoints getApi() {
        if (api == null) {
            NetConfig.Builder build = new NetConfig.Builder();
            build.setHeaderInterceptor(new HeaderInterceptor());
            build.setResponseConverter(new ResponseConverter());
            NetManager.getInstance().init(build.build());
            api = NetManager.getInstance().create(ApiEndpoints.class);
        }
        return api;
    }

}
