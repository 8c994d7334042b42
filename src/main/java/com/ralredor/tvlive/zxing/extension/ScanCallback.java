/*
 * Receives a result string, and an enable flag whose handler returns a boolean.
 */
package com.ralredor.tvlive.zxing.extension;

public interface ScanCallback {
    void onResult(String result);
    boolean onStateChanged(boolean enable);
}
