package com.selnofen.admodule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

import com.selnofen.AdData;
import com.selnofen.AppConfig;
import com.selnofen.admodule.js.callback.BaseCallback;

/** The web view of an H5 ad page: JS on, the page's bridge under {@link BaseCallback#JS_INTERFACE_NAME}. */
public class BaseWebView extends WebView {

    private AdData mAdData;
    private boolean mShowing;
    private String mPageTag;

    @SuppressLint("SetJavaScriptEnabled")
    public BaseWebView(Context context) {
        super(context);
        AppConfig.init(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new BaseCallback(context, this), BaseCallback.JS_INTERFACE_NAME);
    }

    /** The ad that the page now loaded shows, whether it shows, and the page it came from. */
    public void setAd(AdData adData, boolean showing, String pageTag) {
        mAdData = adData;
        mShowing = showing;
        mPageTag = pageTag;
    }

}
