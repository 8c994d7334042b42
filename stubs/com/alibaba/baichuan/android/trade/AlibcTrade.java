// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which no registry serves and
// whose service cannot be had here: it answers as when the trade service cannot be reached: the
// page is not opened, nothing is paid, and the callback hears the failure at once.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcPage;

import java.util.Map;

public final class AlibcTrade {
    /** Code of a trade the service could not take. */
    public static final int ERROR_SERVICE_UNAVAILABLE = -1;

    private AlibcTrade() {
    }

    /** Opens the page in the WebView through the trade service; returns 0 when it opened. */
    public static int show(Activity activity, WebView webView, WebViewClient webViewClient, WebChromeClient webChromeClient,
                           AlibcPage page, AlibcShowParams showParams, Object taokeParams, Map<String, String> exParams,
                           AlibcTradeCallback callback) {
        if (callback != null) {
            callback.onFailure(ERROR_SERVICE_UNAVAILABLE, "trade service unavailable: " + (page == null ? "no page" : page.url));
        }
        return ERROR_SERVICE_UNAVAILABLE;
    }
}
