package com.belviza.appengine.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A job run once off the main thread: execute hands doInBackground to a shared worker pool. */
public abstract class BackgroundTask {

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    protected abstract Object doInBackground();

    public final void execute(Void... params) {
        WORKERS.execute(this::doInBackground);
    }
}
