/*
 * Holds a read and a connect timeout per instance, both starting from the static defaultTimeout
 * and changeable through setters. Changing the public static values later only affects objects
 * created afterwards.
 */
package com.ralredor.tvlive.media.core;

public class TimeoutConfig {

    public static int maxTimeout = 10000;
    public static int defaultTimeout = 6000;

    private long readTimeout = defaultTimeout;

    private long connectTimeout = defaultTimeout;


    public long getReadTimeout() {
        return readTimeout;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public void setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

}
