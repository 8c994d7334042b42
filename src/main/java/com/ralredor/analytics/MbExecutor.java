/*
 * Runs tasks one at a time on a single background HandlerThread. A task is either a posted
 * Runnable or a Task message tagged with an id, which lets it be cancelled by that id. init starts
 * the thread. Before init the handler is null, and both commit methods drop their task. The
 * handler is built under the thread object's lock, so every caller shares one Handler bound to
 * that looper.
 */
package com.ralredor.analytics;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * Executor
 */

class MbExecutor {

    /**
     * The handler is made on first use. getLooper waits until the thread's looper exists, so a task
     * committed right after init is queued rather than dropped.
     */
    private static class ThreadExecutor extends HandlerThread {

        private Handler mMyHandler;

        public ThreadExecutor(String name) {
            super(name);
        }

        public synchronized Handler getMyHandler() {
            if (mMyHandler == null) {
                Looper looper = getLooper();
                // HandlerThread returns a null looper only when the thread is not alive. In that
                // case no handler is cached and callers drop their task.
                if (looper == null) {
                    return null;
                }
                /* Use a handler to execute the task with thread looper */
                mMyHandler = new Handler(looper) {
                    @Override
                    public void handleMessage(Message msg) {
                        // Task messages carry the Task in obj and run here. Posted Runnables never
                        // reach handleMessage because Handler runs a message's callback directly.
                        super.handleMessage(msg);
                        Object o = msg.obj;
                        if (o instanceof Runnable) {
                            ((Runnable) o).run();
                        }
                    }
                };
            }
            return mMyHandler;
        }
    }

    /**
     * Base class for tasks sent through commitTask. The id becomes the message's what value, which
     * is what cancelTask matches.
     */
    public abstract static class Task implements Runnable {
        private int mTaskId;

        public Task(int taskId) {
            mTaskId = taskId;
        }

        public int getTaskId() {
            return mTaskId;
        }
    }

    private ThreadExecutor mThreadExecutor;

    private static MbExecutor sInstance = null;

    private MbExecutor(){ }

    /**
     * Null before init. commit and commitTask then silently drop the task.
     */
    private Handler getHandler() {
        Handler h = null;

        if (mThreadExecutor != null) {
            h = mThreadExecutor.getMyHandler();
        }

        return h;
    }

    public static MbExecutor getInstance() {
        if (sInstance == null) {
            synchronized (MbExecutor.class) {
                if (sInstance == null) {
                    sInstance = new MbExecutor();
                }
            }
        }

        return sInstance;
    }

    /**
     * Removes pending posts of this exact Runnable instance. Task messages sent by commitTask are
     * not matched, because they carry the task in obj rather than as the callback.
     */
    public void cancel(Runnable task) {
        if (task != null) {
            Handler h = getHandler();
            if (h != null) {
                h.removeCallbacks(task);
            }
        }
    }

    /**
     * Removes every pending message whose what equals taskId, so tasks sharing an id are cancelled
     * together.
     */
    public void cancelTask(int taskId) {
        Handler h = getHandler();
        if (h != null) {
            h.removeMessages(taskId);
        }
    }

    public void commit(Runnable task) {
        commit(task, 0);
    }

    public void commit(Runnable task, long delay) {
        if (task != null) {
            Handler h = getHandler();
            if (h == null) {
                return;
            }
            // A delay of zero or less posts at once, behind whatever is already queued.
            if (delay > 0) {
                h.postDelayed(task, delay);
            } else {
                h.post(task);
            }
        }
    }

    public void commitTask(Task task) {
        commitTask(task, 0);
    }

    public void commitTask(Task task, long delay) {
        if (task != null) {
            Handler h = getHandler();
            if (h == null) {
                return;
            }
            // The obtained message is bound to this handler, so sending it delivers it to
            // handleMessage above.
            Message msg = h.obtainMessage();
            msg.what = task.getTaskId();
            msg.obj = task;
            if (delay > 0) {
                h.sendMessageDelayed(msg, delay);
            } else {
                h.sendMessage(msg);
            }
        }
    }

    /**
     * Must run before any commit. MbQueue.init calls it.
     */
    public void init() {
        mThreadExecutor = new ThreadExecutor("moneyball");
        mThreadExecutor.start();
    }
}
