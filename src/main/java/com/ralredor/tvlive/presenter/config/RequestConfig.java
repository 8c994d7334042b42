/*
 * Holds request settings that the constructor fills with fixed defaults. Only the mode has a
 * setter, so every other value keeps its default, and only the mode and the two timeouts can be
 * read back.
 */
package com.ralredor.tvlive.presenter.config;

public class RequestConfig {

    private int timeoutMs;
    private int retryCount;
    private long intervalMs;
    private int readTimeoutMs;
    private int maxConcurrent;
    private int mode;

    public RequestConfig() {
        this.timeoutMs = 4000;
        this.retryCount = 2;
        // 5 * 60 * 1000 is 300000 ms, five minutes; the product fits in int before it widens to
        // long.
        this.intervalMs = 5 * 60 * 1000;
        this.readTimeoutMs = 4000;
        this.maxConcurrent = 1;
        this.mode = 0;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public int getReadTimeoutMs() {
        return readTimeoutMs;
    }
}
