package com.ralredor.tvlive.widget.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * What a page in a DsjWebView tells its host: loading started and finished, a link to follow,
 * progress, the page title and a file to choose. Each hook does nothing unless overridden.
 */
public class DsjWebViewClient {

    public void onPageStarted(WebView view, String url) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    /** True when the host has handled the link itself; false lets the web view load it. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    /** The page's title, delivered only while readWebViewTitle is true. */
    public void onReceivedTitle(String title) {
    }

    /** Whether the host shows the page's own title. */
    public boolean readWebViewTitle() {
        return true;
    }

    /**
     * The page asks for a file. Hand the chosen file (or null when none was chosen) to the
     * callback the page gave: uploadFiles on current systems, uploadFile on old ones.
     */
    public void onFileChooser(ValueCallback<Uri> uploadFile, ValueCallback<Uri[]> uploadFiles) {
        if (uploadFiles != null) {
            uploadFiles.onReceiveValue(null);
        }
    }
}
