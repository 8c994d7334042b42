/*
 * Wraps common Handler calls so that each returns quietly when given a null handler. Several
 * helpers remove earlier copies of a message or runnable before posting it again.
 */
package com.ralredor.tvlive.utils;

import android.os.Handler;
import android.os.Message;

public class HandlerUtil {
    /**
     * A null token makes removeCallbacksAndMessages drop every pending message and runnable on
     * this handler.
     */
    public static void cancelAll(Handler mHandler) {
        if (mHandler == null) return;
        mHandler.removeCallbacksAndMessages(null);
    }

    public static void cancelMessage(Handler mHandler, int what) {
        if (mHandler == null) return;
        mHandler.removeMessages(what);
    }

    public static void cancelRunnable(Handler mHandler, Runnable runnable) {
        if (mHandler == null || runnable == null) return;
        mHandler.removeCallbacks(runnable);
    }

    public static void sendDelayedMessage(Handler mHandler, int what, long delay) {
        if (mHandler == null) return;
        mHandler.sendEmptyMessageDelayed(what, delay);
    }

    /**
     * Removing pending messages with the same what first means repeated calls keep only the latest
     * one, so the delay restarts on each call.
     */
    public static void replaceDelayedMessage(Handler mHandler, int what, long delay) {
        if (mHandler == null) return;
        mHandler.removeMessages(what);
        mHandler.sendEmptyMessageDelayed(what, delay);
    }

    public static void postMessageDelayed(Handler mHandler, Message msg, long delay) {
        if (mHandler == null || msg == null) return;
        mHandler.sendMessageDelayed(msg, delay);
    }

    /**
     * Posted with zero delay, so the runnable runs on a later turn of the handler's looper rather
     * than inside this call. Any earlier pending post of it is dropped first.
     */
    public static void postRunnableNow(Handler mHandler, Runnable runnable) {
        if (mHandler == null) return;
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, 0);
    }

    public static void postRunnableDelayed(Handler mHandler, Runnable runnable, long delay) {
        if (mHandler == null) return;
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, delay);
    }

    /**
     * Unlike postRunnableDelayed, this clears every pending message and runnable on the handler,
     * not just this runnable, before posting.
     */
    public static void replaceRunnableDelayed(Handler mHandler, Runnable runnable, long delay) {
        if (mHandler == null) return;
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(runnable, delay);
    }
}
