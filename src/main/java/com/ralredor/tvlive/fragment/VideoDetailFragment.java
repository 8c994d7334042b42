/*
 * Displays a web page in a WebView for a URL given under the "URL" argument key. newInstance
 * stores the URL in the arguments, and initData calls initWebView. initWebView reads the URL,
 * enables wide viewport, overview mode and JavaScript, and loads the page. A LoadingView overlay
 * is shown from page start to page finish. handleBackPressed lets the host step back through web
 * history, reload refreshes the page, and onDestroy tears the WebView down.
 */
package com.ralredor.tvlive.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.activities.BaseFragment;
import com.ralredor.tvlive.view.LoadingView;

public class VideoDetailFragment extends BaseFragment {

    @BindView(R.id.video_detail_wv)
    WebView mWebView;
    private LiveFragment liveFragment;
    /**
     * Kept after the first read, so later initWebView calls reuse it without reading the arguments
     * again.
     */
    private String url;

    private LoadingView loadingView;

    public static VideoDetailFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        VideoDetailFragment videoDetailFragment = new VideoDetailFragment();
        videoDetailFragment.setArguments(bundle);
        return videoDetailFragment;
    }

    private void initWebView() {
        Bundle bundle = getArguments();
        // getArguments must be non-null while url is unset, so the fragment has to be created
        // through newInstance.
        if (null == url) {
            url = bundle.getString("URL");
        }
        loadingView = new LoadingView(getActivity());
        loadingView.setBackgroundColor(getResources().getColor(R.color.setting_back_background));
        WebSettings webSettings = mWebView.getSettings();
        // Together with overview mode, the page is laid out at its viewport width and zoomed out
        // to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mWebView.removeView(loadingView);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // All children are removed first because adding a view that already has a parent
                // throws IllegalStateException, which could happen when a new page starts before
                // the previous one finished.
                mWebView.removeAllViews();
                mWebView.addView(loadingView);
            }
        });
    }

    @Override
    protected void initView() {
        liveFragment = (LiveFragment) this.getActivity().getSupportFragmentManager().findFragmentByTag("LiveFragment");
    }

    @Override
    protected void initData() {
        initWebView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_videodetail;
    }

    /**
     * Returns true only when the WebView went back a page; false tells the caller to handle back
     * itself.
     */
    public boolean handleBackPressed() {
        boolean result = false;
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            result = true;
        }
        return result;
    }

    public void reload() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    @Override
    public void onDestroy() {
        // Child views, including the overlay, are detached before the WebView is destroyed.
        mWebView.removeAllViews();
        mWebView.destroy();
        super.onDestroy();
    }
}
