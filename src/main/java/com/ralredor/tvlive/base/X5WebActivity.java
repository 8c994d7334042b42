package com.ralredor.tvlive.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.ui.tools.H5PayHandler;
import com.ralredor.tvlive.utils.IntentWrapper;
import com.ralredor.tvlive.utils.js.JavaScriptDsjBridage;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;
import com.ralredor.tvlive.widget.webview.DsjWebView;
import com.ralredor.tvlive.widget.webview.DsjWebViewClient;
import com.ralredor.tvlive.widget.webview.WebJsExecutor;

/**
 * The app's web page screen. Extras: "URL" the page, "title" the header text, "isReadWebTitle"
 * (default true) whether the page's own title replaces it, "hideShare" no share button,
 * "refresh" reload the page when the screen comes back, "openH5Pay" the page takes payments
 * (WeChat and Alipay links go to H5PayHandler), and a BaseCallback&lt;Boolean&gt; under
 * EXTRA_PAY_RESULT_CALLBACK (through IntentWrapper) told whether a payment went through. The page
 * reaches the app through the "JsCallAndroid" bridge.
 */
public class X5WebActivity extends BaseActivity {
    public static final String EXTRA_PAY_RESULT_CALLBACK = "pay_result_callback";
    private static final String JS_BRIDGE_NAME = "JsCallAndroid";

    /** Runs a script of a rewarded ad's result in the page. */
    public interface XiaomanCallback {
        void rewardCall(String script);
    }

    View statusBarView;
    View headerView;
    TextView mPageTitle;
    TextView mShare;
    FrameLayout mWebParent;
    DSJGifLoadingView mLoadingView;

    protected DsjWebView mWebView;
    private String mUrl;
    private boolean mReadWebTitle = true;
    private boolean mRefreshOnResume;
    private boolean mOpenH5Pay;
    private boolean mHideShare;
    private boolean mBackBlockedByPage;
    private boolean mPaused;
    private H5PayHandler mPayHandler;
    private BaseCallback<Boolean> mPayResultCallback;

    public static void startAct(Context context, String url) {
        startAct(context, url, null);
    }

    public static void startAct(Context context, String url, BaseCallback<Boolean> payResultCallback) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, X5WebActivity.class);
        intent.putExtra("URL", url);
        if (payResultCallback != null) {
            intent.putExtra("openH5Pay", true);
            IntentWrapper.putExtra(intent, EXTRA_PAY_RESULT_CALLBACK, payResultCallback);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_x5_web;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        mUrl = intent.getStringExtra("URL");
        mReadWebTitle = intent.getBooleanExtra("isReadWebTitle", true);
        mHideShare = intent.getBooleanExtra("hideShare", false);
        mRefreshOnResume = intent.getBooleanExtra("refresh", false);
        mOpenH5Pay = intent.getBooleanExtra("openH5Pay", false);
        Object callback = IntentWrapper.getExtra(intent, EXTRA_PAY_RESULT_CALLBACK);
        if (callback instanceof BaseCallback) {
            mPayResultCallback = (BaseCallback<Boolean>) callback;
        }
        if (mPageTitle != null) {
            mPageTitle.setText(intent.getStringExtra("title"));
        }
    }

    @Override
    protected void initViews() {
        if (TextUtils.isEmpty(mUrl)) {
            finish();
            return;
        }
        mShare.setVisibility(mHideShare ? View.GONE : View.VISIBLE);
        mWebView = new DsjWebView(this);
        mWebParent.addView(mWebView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mOpenH5Pay) {
            mPayHandler = new H5PayHandler(this);
            mPayHandler.setPayResultListener((platform, success) -> notifyPayResult(success));
        }
        JavaScriptDsjBridage bridge = new JavaScriptDsjBridage(this, mWebView);
        bridge.buildHeaderView(headerView, statusBarView, mWebView);
        bridge.setCallBack((isBlockBack, isShouldRefreshJSPage) -> mBackBlockedByPage = isBlockBack);
        mWebView.addJavascriptInterface(bridge, JS_BRIDGE_NAME);
        mWebView.setDsjWebViewClient(new DsjWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url) {
                mLoadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mLoadingView.setVisibility(View.GONE);
                if (mPayHandler != null) {
                    mPayHandler.handleWxPayPage(view, url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (mPayHandler != null) {
                    return mPayHandler.shouldOverrideUrl(view, url);
                }
                return WebJsExecutor.interceptUrl(X5WebActivity.this, url);
            }

            @Override
            public boolean readWebViewTitle() {
                return mReadWebTitle;
            }

            @Override
            public void onReceivedTitle(String title) {
                if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                    mPageTitle.setText(title);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        if (mWebView != null) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView == null) {
            return;
        }
        if (mPayHandler != null && mPayHandler.checkWxPayReturn(mWebView, true)) {
            return;
        }
        if (mPaused && mRefreshOnResume) {
            mWebView.reload();
        }
        mPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mPaused = true;
    }

    void onPageClick(View view) {
        int id = view.getId();
        if (id == R.id.go_back) {
            onBackPressed();
        } else if (id == R.id.share) {
            sharePage();
        }
    }

    /** Offers the page's title and address to the apps that share text. */
    private void sharePage() {
        if (mWebView == null) {
            return;
        }
        String url = mWebView.getUrl() != null ? mWebView.getUrl() : mUrl;
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, mPageTitle.getText() + " " + url);
        startActivity(Intent.createChooser(send, mPageTitle.getText()));
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mBackBlockedByPage) {
            WebJsExecutor.evaluate(mWebView, "backVuePage()", null);
        } else if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void notifyPayResult(boolean success) {
        if (mPayResultCallback != null) {
            mPayResultCallback.call(success);
            mPayResultCallback = null;
        }
    }

    @Override
    public void onDestroy() {
        if (mPayHandler != null) {
            mPayHandler.release();
        }
        if (mWebView != null) {
            mWebParent.removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
