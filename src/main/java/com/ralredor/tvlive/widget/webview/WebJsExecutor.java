package com.ralredor.tvlive.widget.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * Runs a page's JavaScript from the app, on the main thread, and hands the page's links that are
 * no web addresses (an app's own scheme) to the app that can open them.
 */
public class WebJsExecutor {
    private static final String JS_PREFIX = "javascript:";

    /** Runs the script in the page; its result, if a callback is given, goes to the callback. */
    public static void evaluate(final WebView webView, String script, final ValueCallback<String> callback) {
        if (webView == null || TextUtils.isEmpty(script)) {
            return;
        }
        final String js = script.startsWith(JS_PREFIX) ? script.substring(JS_PREFIX.length()) : script;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(js, callback);
        } else {
            webView.post(() -> webView.evaluateJavascript(js, callback));
        }
    }

    public static void evaluateJs(WebView webView, String script, ValueCallback<String> callback) {
        evaluate(webView, script, callback);
    }

    public static void executeJs(WebView webView, String script, ValueCallback<String> callback) {
        evaluate(webView, script, callback);
    }

    /**
     * Opens a link that is no http(s) address with the app that handles its scheme. True when
     * such an app was started; false for web addresses and links nothing can open.
     */
    public static boolean interceptUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    public static boolean handleUrl(Context context, String url) {
        return interceptUrl(context, url);
    }
}
