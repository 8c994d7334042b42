/*
 * A Handler that forwards each non-null message to a MessageListener held only through a
 * WeakReference, so pending messages do not keep the listener reachable; once it is collected,
 * messages are dropped.
 */
package com.ralredor.tvlive.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {

    public interface MessageListener {
        void handleMsg(Message msg);
    }

    WeakReference<MessageListener> listenerRef = null;

    public WeakHandler(Looper looper, MessageListener refObject) {
        super(looper);
        listenerRef = new WeakReference<>(refObject);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        MessageListener listener = listenerRef.get();
        if (listener != null && msg != null) {
            listener.handleMsg(msg);
        }
    }
}
