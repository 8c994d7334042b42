package com.ralredor.tvlive.widget.webview;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * A DsjWebViewClient that also hears of a page's full-screen video: shown, hidden, and the view
 * to show while the video loads. Each hook does nothing unless overridden.
 */
public class DsjWebViewClient2 extends DsjWebViewClient {

    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }

    public View getVideoLoadingProgressView() {
        return null;
    }
}
