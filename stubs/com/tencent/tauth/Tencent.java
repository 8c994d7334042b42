// Stand-in for the QQ Connect SDK (com.tencent.tauth), which no registry serves and whose QQ app
// cannot be had here: it answers as when QQ is not installed. A share opens nothing and fails at
// once through the listener; no result from QQ ever comes back to an activity.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    /** Error code of a request made while QQ is not installed. */
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener, "shareToQQ");
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener, "shareToQzone");
    }

    private void notInstalled(IUiListener listener, String request) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", request + " for app " + appId));
        }
    }

    /** Hands a result from QQ to the listener; false: with no QQ, no result is QQ's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /** Hands a result from QQ to the listener; false: with no QQ, no result is QQ's. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}
