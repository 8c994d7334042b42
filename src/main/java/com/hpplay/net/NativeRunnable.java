/*
 * Base for background jobs whose result is delivered on the main thread. Constructing a subclass
 * immediately queues it on ThreadPoolManager. run calls doInBackground on a pool thread and posts
 * the result to a main-looper Handler, which passes it, together with the stored port, to the
 * callback.
 */
package com.hpplay.net;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hpplay.callback.ExecuteResultCallBack;

public abstract class NativeRunnable implements Runnable {

    private Handler mHandler;
    private ExecuteResultCallBack mRefreshIf;
    private int mport;

    public NativeRunnable(ExecuteResultCallBack refresh, int port) {
        super();
        mport = port;
        mRefreshIf = refresh;
        // This runs from the base constructor, before any subclass constructor body, so
        // doInBackground should not rely on state the subclass sets there.
        executeRunnable();
    }

    @SuppressLint("HandlerLeak")
    private void executeRunnable() {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // With a null callback the result is dropped.
                if (mRefreshIf != null) {
                    mRefreshIf.onResultDate(msg.obj, mport);
                }
            }
        };
        ThreadPoolManager.executeThread(this);
    }

    public abstract Object doInBackground();

    @Override
    public void run() {
        Message msg = new Message();
        msg.obj = doInBackground();
        mHandler.sendMessage(msg);
    }
}
