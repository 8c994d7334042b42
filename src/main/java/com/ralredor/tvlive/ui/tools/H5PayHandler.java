/*
 * Decides whether a WebView URL load should be taken over for payment, and reports payment
 * outcomes back to the page by running a getPayResult script. shouldOverrideUrl is the entry
 * point. WX pay URLs are reloaded with a Referer header and mark a payment pending. Other http(s)
 * URLs go to the Alipay SDK's URL interceptor, and other schemes open in an external activity.
 * checkWxPayReturn and handleWxPayPage later read the pending flag and the recorded redirect_url
 * to report a WX result. Alipay results reach notifyPayResult on the UI thread through
 * H5PayHandler$PayCallback.
 */
package com.ralredor.tvlive.ui.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.widget.webview.WebJsExecutor;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class H5PayHandler {

    private static final String TAG = H5PayHandler.class.getSimpleName() + "_tag";

    /**
     * Held weakly, so getActivity can return null once the Activity is gone; callers here check
     * for null before using it.
     */
    private final WeakReference<Activity> activityRef;

    private PayResultListener payResultListener;

    /**
     * Set by shouldOverrideUrl for a WX pay URL. It is cleared by checkWxPayReturn in the
     * foreground case and by handleWxPayPage after they report.
     */
    private boolean payPending;

    /**
     * The redirect_url query value of the last WX pay URL, or null when that URL has none. It
     * keeps its old value if parsing throws.
     */
    private String redirectUrl;

    private String currentUrl;

    /**
     * Changed only through setRedirectIgnored. While it is true, handleWxPayPage reports nothing.
     */
    private boolean redirectIgnored;

    public H5PayHandler(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    final Activity getActivity() {
        return this.activityRef.get();
    }

    /**
     * Returns false when there is no live Activity. Otherwise it returns the interceptor's answer,
     * which becomes shouldOverrideUrl's result; the pay outcome arrives later through the
     * callback.
     */
    private boolean handleAliPay(final WebView webView, String url) {
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return false;
        }
        PayTask alipay = new PayTask(getActivity());
        final boolean isIntercepted = alipay.payInterceptorWithUrl(url, true, new H5PayHandler$PayCallback(this, webView));
        LogUtil.log(TAG, "handleAliPay--------------> isIntercepted:" + isIntercepted);
        return isIntercepted;
    }

    private boolean isHttpUrl(String url) {
        // An empty or null URL counts as http, so openExternalUrl refuses it and shouldOverrideUrl
        // passes it to handleAliPay.
        return TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://");
    }

    private boolean openExternalUrl(String url) {
        if (isHttpUrl(url) || getActivity() == null) {
            return false;
        }
        try {
            // Starts the activity only if one resolves the intent. A missing handler or any
            // exception returns false.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(GlobalApplication.getInstance().getPackageManager()) != null) {
                getActivity().startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public PayResultListener getPayResultListener() {
        return payResultListener;
    }

    public boolean shouldOverrideUrl(WebView webView, String url) {
        if (isHttpUrl(url)) {
            if (isWxPayUrl(url)) {
                setPayPending(true);
                try {
                    Uri uri = Uri.parse(url);
                    redirectUrl = uri.getQueryParameter("redirect_url");
                } catch (Throwable e) {
                }
                currentUrl = url;
                Map<String, String> header = new HashMap<>();
                header.put("Referer","http://share.example");
                // The URL is reloaded here with the header, and true tells the WebView not to load
                // the original request itself.
                webView.loadUrl(url,header);
                return true;
            }
            return handleAliPay(webView, url);
        }
        return openExternalUrl(url);
    }

    /**
     * 微信支付回来的状态判断
     * */
    public boolean checkWxPayReturn(WebView webView, boolean isForeground) {
        // Returns false unless a payment is pending, a redirect URL and a current URL are
        // recorded, and the WebView reports overlapping rendering. In the foreground case it
        // clears the pending flag and reports a WX result. Otherwise it returns true and leaves
        // the flag set.
        if (!isPayPending() || TextUtils.isEmpty(redirectUrl) || !webView.hasOverlappingRendering() || TextUtils.isEmpty(currentUrl)) {
            return false;
        }
        if (isForeground) {
            setPayPending(false);
            notifyPayResult(webView, PayPlatform.WX, false);
            return true;
        }
        return true;
    }

    public boolean isRedirectIgnored() {
        return redirectIgnored;
    }

    public boolean isWxPayUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.toLowerCase(Locale.CHINA).startsWith("https://wx.tenpay.com");
    }

    public boolean isPayPending() {
        return payPending;
    }

    public void notifyPayResult(WebView webView, PayPlatform payPlatform, boolean isSuccessful) {
        if (payPlatform == PayPlatform.WX) {
            // The WX branch ignores isSuccessful and does not call the listener. The ALI_PAY
            // branch runs getPayResult(2,1) or getPayResult(2,0) and then informs the listener if
            // one is set.
            WebJsExecutor.executeJs(webView, "getPayResult(1,-1)", null);
        } else if (payPlatform == PayPlatform.ALI_PAY) {
            if (isSuccessful) {
                WebJsExecutor.executeJs(webView, "getPayResult(2,1)", null);
                if (getPayResultListener() != null) {
                    getPayResultListener().onPayResultEnd(PayPlatform.ALI_PAY, true);
                }
            } else {
                WebJsExecutor.executeJs(webView, "getPayResult(2,0)", null);
                if (getPayResultListener() != null) {
                    getPayResultListener().onPayResultEnd(PayPlatform.ALI_PAY, false);
                }
            }
        }
    }

    public void handleWxPayPage(WebView webView, String url) {
        // URLs carrying redirect_url are skipped. A later URL containing "payPage" reports one WX
        // result and clears the pending flag, so repeated loads do not report again.
        if (TextUtils.isEmpty(url) || url.contains("redirect_url")) {
            return;
        }
        if (url.contains("payPage") && !TextUtils.isEmpty(redirectUrl) && !isRedirectIgnored() && isPayPending()) {
            notifyPayResult(webView, PayPlatform.WX, false);
            setPayPending(false);
        }
    }

    public void release() {
    }

    public void setPayResultListener(PayResultListener payResultListener) {
        this.payResultListener = payResultListener;
    }

    public void setRedirectIgnored(boolean redirectIgnored) {
        this.redirectIgnored = redirectIgnored;
    }

    public void setPayPending(boolean payPending) {
        this.payPending = payPending;
    }

    public interface PayResultListener {
        void onPayResultEnd(PayPlatform payPlatform, boolean isSuccessful);
    }

    public enum PayPlatform {
        WX, ALI_PAY
    }
}
