/*
 * Shows a web page whose address comes from the fragment's "Url" argument. While a page loads, a
 * loading view is placed inside the web view, and it is removed when loading finishes. Links
 * followed inside the page load in the same web view. The inflated root is kept across
 * onCreateView calls, but initViews runs every time, which rebinds the client and loads the URL
 * again.
 */
package com.ralredor.tvlive.shortvideo;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.CommonFragment;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;
import com.ralredor.tvlive.widget.webview.DsjWebView;
import com.ralredor.tvlive.widget.webview.DsjWebViewClient;

public class SvWebFragment extends CommonFragment {

    /**
     * Kept after the first inflation, so later onCreateView calls reuse the same view tree.
     */
    private View rootView = null;

    private DsjWebView webView;

    private DSJGifLoadingView loadingView;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_classify_content, container, false);
        }
        initViews();
        return rootView;
    }

    private void initViews() {
        webView = rootView.findViewById(R.id.dsj_web_view);
        webView.setDsjWebViewClient(new DsjWebViewClient() {

            @Override
            public void onFileChooser(ValueCallback<Uri> uploadFile, ValueCallback<Uri[]> uploadFiles) {
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
            }

            @Override
            public void onReceivedTitle(String title) {
            }

            @Override
            public boolean readWebViewTitle() {
                return false;
            }

            @Override
            public void onPageStarted(WebView webView, String url) {
                // All children are removed before adding, so the loading view is never added twice
                // if a new page starts before the previous one finishes.
                SvWebFragment.this.webView.removeAllViews();
                SvWebFragment.this.webView.addView(loadingView);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                SvWebFragment.this.webView.removeView(loadingView);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Loading the URL here and returning true keeps every navigation inside this web
                // view.
                webView.loadUrl(url);
                return true;
            }
        });
        // Created after the client is set but before loadUrl, the call that first triggers
        // onPageStarted, so it must stay above that call.
        loadingView = new DSJGifLoadingView(getContext());
        String url = "";
        if (getArguments() != null) {
            // A missing argument bundle or key falls back to an empty string.
            url = getArguments().getString("Url", "");
        }
        webView.loadUrl(url);
    }
}
