package com.ralredor.appengine.async;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A piece of background work that cannot crash the app: {@link #execute()} runs
 * {@link #doInBackgroundSafely()} on a shared pool of daemon threads, and whatever it throws is
 * logged and dropped.
 */
public abstract class SafeAsyncTask<T> {
    private static final String TAG = "SafeAsyncTask";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    });

    /** The work; runs off the main thread. */
    protected abstract T doInBackgroundSafely();

    public void execute() {
        EXECUTOR.execute(() -> {
            try {
                doInBackgroundSafely();
            } catch (Throwable t) {
                Log.w(TAG, "background task failed", t);
            }
        });
    }
}
