package com.ralredor.tvlive.widget.loading;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.lang.ref.WeakReference;

/**
 * One loading animation over a whole screen while an ad (a reward video) is fetched: shown over
 * the activity's content, taken away by {@link #dismiss()}. Showing it again first takes the old
 * one away.
 */
public final class LoadingHelper {
    private static WeakReference<DSJGifLoadingView> current;

    private LoadingHelper() {
    }

    public static void show(Activity activity) {
        dismiss();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        DSJGifLoadingView view = new DSJGifLoadingView(activity);
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        current = new WeakReference<>(view);
    }

    public static void dismiss() {
        DSJGifLoadingView view = current != null ? current.get() : null;
        current = null;
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

}
