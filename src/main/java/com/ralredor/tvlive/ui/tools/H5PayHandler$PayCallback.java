/*
 * Receives the Alipay SDK's H5 pay result for one WebView and posts its result code to the UI
 * thread as an H5PayHandler$PayCallback$ResultRunnable, which reports it through the owning
 * H5PayHandler.
 */
package com.ralredor.tvlive.ui.tools;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.util.H5PayResultModel;

final class H5PayHandler$PayCallback implements H5PayCallback {
    final H5PayHandler handler;

    final WebView webView;

    H5PayHandler$PayCallback(H5PayHandler h5payHandler, WebView webView2) {
        this.handler = h5payHandler;
        this.webView = webView2;
    }

    @Override
    public void onPayResult(H5PayResultModel h5PayResultModel) {
        String resultCode;
        // A "8000" code is dropped without notifying anyone. No runnable is posted either when the
        // handler's Activity is no longer available.
        if (!TextUtils.equals("8000", resultCode = h5PayResultModel.getResultCode())) {
            Activity activity = this.handler.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new H5PayHandler$PayCallback$ResultRunnable(this, resultCode));
            }
        }
    }
}
