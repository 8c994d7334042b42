package com.ralredor.tvlive.widget.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralredor.tvlive.base.BaseApp;

/**
 * The app's toasts. One toast shows at a time: a new one replaces the one showing. Callable from
 * any thread; the toast is shown on the main thread. Empty texts show nothing.
 */
public class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    public static void show(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showText(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void j(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    /** An error stays longer than a plain toast. */
    public static void showError(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showWarning(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    /** Shows the text while something loads, until hideLoading or the next toast. */
    public static void showLoading(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void hideLoading() {
        cancel();
    }

    public static void showRes(Context context, int resId) {
        if (context != null) {
            show(context.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    /** Hides the toast that is showing, if any. */
    public static void cancel() {
        runOnMain(() -> {
            if (sToast != null) {
                sToast.cancel();
                sToast = null;
            }
        });
    }

    private static void show(final String text, final int duration) {
        final Context context = BaseApp.getInstance();
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        runOnMain(() -> {
            if (sToast != null) {
                sToast.cancel();
            }
            sToast = Toast.makeText(context, text, duration);
            sToast.show();
        });
    }

    private static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
