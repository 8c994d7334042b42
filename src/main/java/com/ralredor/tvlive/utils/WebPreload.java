package com.ralredor.tvlive.utils;

import android.content.Context;
import android.webkit.WebView;

/**
 * A page loaded ahead in an off-screen WebView, so that opening it later is quick; release()
 * destroys the view.
 */
public class WebPreload {

    private WebView webView;

    public WebPreload(Context context, String url) {
        webView = new WebView(context.getApplicationContext());
        webView.loadUrl(url);
    }

    public void release() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
