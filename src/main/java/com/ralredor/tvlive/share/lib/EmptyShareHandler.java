/*
 * Provides a do-nothing implementation of the share handler interface, which the delegate uses as
 * its forwarding target until a real handler is installed.
 */
package com.ralredor.tvlive.share.lib;

import android.app.Activity;

/**
 * Each of the four methods has an empty body and never calls its callback, so a share routed here
 * ends silently.
 */
public class EmptyShareHandler implements ShareHandler {
    @Override
    public void shareWebPage(SharePlatform sharePlatform,
                             Activity activity,
                             CharSequence titleText,
                             CharSequence descriptionText,
                             String webPageUrl,
                             int thumbRes,
                             ShareCallback shareCallback) {

    }

    @Override
    public void shareText(SharePlatform sharePlatform, Activity activity, CharSequence textValue, ShareCallback shareCallback)
    {

    }

    @Override
    public void shareMiniProgram(String userName,String path,String query,Activity activity,CharSequence titleText,CharSequence descriptionText, String webPageUrl, String thumbUrl,
                                 ShareCallback shareCallback) {

    }

    @Override
    public void shareImage(SharePlatform sharePlatform, Activity activity, ShareImage shareImage, ShareCallback shareCallback) {

    }
}
