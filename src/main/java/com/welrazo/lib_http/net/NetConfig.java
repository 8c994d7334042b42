package com.welrazo.lib_http.net;

import okhttp3.Interceptor;
import retrofit2.Converter;

/**
 * How {@link NetManager} builds its Retrofit: the interceptor that puts the headers on each
 * request and the converter of the answers.
 */
public class NetConfig {

    private final Interceptor headerInterceptor;
    private final Converter.Factory responseConverter;

    private NetConfig(Builder builder) {
        this.headerInterceptor = builder.headerInterceptor;
        this.responseConverter = builder.responseConverter;
    }

    public Interceptor getHeaderInterceptor() {
        return headerInterceptor;
    }

    public Converter.Factory getResponseConverter() {
        return responseConverter;
    }

    public static class Builder {
        private Interceptor headerInterceptor;
        private Converter.Factory responseConverter;

        public Builder setHeaderInterceptor(Interceptor headerInterceptor) {
            this.headerInterceptor = headerInterceptor;
            return this;
        }

        public Builder setResponseConverter(Converter.Factory responseConverter) {
            this.responseConverter = responseConverter;
            return this;
        }

        public NetConfig build() {
            return new NetConfig(this);
        }
    }
}
