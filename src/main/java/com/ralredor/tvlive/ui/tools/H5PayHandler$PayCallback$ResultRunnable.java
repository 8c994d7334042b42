/*
 * Runs on the UI thread to pass an ALI_PAY result to the callback's handler through
 * notifyPayResult, together with the callback's WebView.
 */
package com.ralredor.tvlive.ui.tools;

import android.text.TextUtils;

final class H5PayHandler$PayCallback$ResultRunnable implements Runnable {
    final H5PayHandler$PayCallback callback;

    final String resultCode;

    H5PayHandler$PayCallback$ResultRunnable(H5PayHandler$PayCallback h5PayHandler$PayCallback, String resultCode) {
        this.callback = h5PayHandler$PayCallback;
        this.resultCode = resultCode;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Only the exact code "9000" counts as success; any other code, including null, is
        // reported as a failure.
        boolean isSuccessful = TextUtils.equals("9000", this.resultCode);
        this.callback.handler.notifyPayResult(this.callback.webView, H5PayHandler.PayPlatform.ALI_PAY, isSuccessful);
    }
}
