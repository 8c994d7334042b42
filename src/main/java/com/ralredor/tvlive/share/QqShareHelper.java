/*
 * Builds QQ and Qzone share bundles and hands them to the Tencent SDK through one process-wide
 * helper. The Tencent object is created on the first share, using the activity given then, and is
 * reused for all later shares. The short forms fill in a fixed summary and download-page link
 * before calling the detailed forms.
 */
package com.ralredor.tvlive.share;

import android.app.Activity;
import android.os.Bundle;

import com.ralredor.tvlive.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class QqShareHelper {
    private Tencent tencent;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile QqShareHelper instance;

    public static QqShareHelper getInstance() {
        if (instance == null) {
            synchronized (QqShareHelper.class) {
                if (instance == null) {
                    instance = new QqShareHelper();
                }
            }
        }
        return instance;
    }

    private void initTencent(Activity activity) {
        // Created once, so later calls with another activity reuse the Tencent object tied to the
        // first one.
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        }
    }

    public void shareToQq(Activity activity, String title, IUiListener listener) {
        shareToQqDetailed(activity, title, "\n    打开手机看电视    ",
                "http://a.app.qq.com/o/simple.jsp?pkgname=com.ralredor.tvlive", listener);
    }

    public void shareToQqDetailed(Activity activity, String title, String content, String url, IUiListener listener) {
        initTencent(activity);
        Bundle bundle = new Bundle();
        // The keys follow the SDK's share parameter names. The QQ bundle uses req_type 1, and the
        // Qzone bundle below uses 0.
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        bundle.putString("summary", content);
        bundle.putString("targetUrl", url);
        // The app name shown by QQ comes from the app's string resource.
        bundle.putString("appName", activity.getString(R.string.app_name));
        tencent.shareToQQ(activity, bundle, listener);
    }

    public void shareToQzone(Activity activity, String title, IUiListener listener) {
        shareToQzoneDetailed(activity, title, "\n    打开手机看电视    ",
                "http://a.app.qq.com/o/simple.jsp?pkgname=com.ralredor.tvlive", listener);
    }

    public void shareToQzoneDetailed(Activity activity, String title, String content, String url, IUiListener listener) {
        initTencent(activity);
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 0);
        bundle.putString("title", title);
        bundle.putString("summary", content);
        bundle.putString("targetUrl", url);
        // An empty imageUrl list is still put in the bundle, so the Qzone share carries no image
        // URLs.
        bundle.putStringArrayList("imageUrl", new ArrayList<String>());
        tencent.shareToQzone(activity, bundle, listener);
    }
}
