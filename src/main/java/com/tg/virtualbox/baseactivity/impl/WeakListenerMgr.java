/*
 * Keeps listeners through weak references, so being registered does not keep a listener alive, and
 * calls each live one on demand. Every change to the queue locks on the queue itself. register
 * drops collected entries and skips a listener that is already present by identity. startNotify
 * copies the queue under the lock and runs the callbacks after releasing it, so changes made
 * during a pass do not affect that pass.
 */
package com.tg.virtualbox.baseactivity.impl;

import android.util.Log;

import androidx.annotation.RestrictTo;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * @description: 返回内存此类型 -- > 弱引用
 */

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class WeakListenerMgr<T> {
    /**
     * Entries whose listener was garbage-collected stay in the queue until the next register call
     * sweeps them out.
     */
    public final ConcurrentLinkedQueue<WeakReference<T>> mListenerQueue = new ConcurrentLinkedQueue<>();
    public void clear() {
        synchronized(this.mListenerQueue) {
            this.mListenerQueue.clear();
        }
    }
    /**
     * Compares by identity (==), not equals, and a cleared entry never matches a non-null
     * listener.
     */
    public boolean hasContain(T listener) {
        if (listener == null) {
            return false;
        } else {
            synchronized(this.mListenerQueue) {
                Iterator iterator = this.mListenerQueue.iterator();
                while(iterator.hasNext()) {
                    WeakReference<T> weak = (WeakReference)iterator.next();
                    if (weak.get() == listener) {
                        return true;
                    }
                }
                return false;
            }
        }
    }
    /**
     * Null is ignored. One scan both finds duplicates and removes cleared entries: with [A,
     * cleared, B], registering A leaves [A, B], and registering C gives [A, B, C].
     */
    public void register(T listener) {
        if (listener != null) {
            synchronized(this.mListenerQueue) {
                boolean contain = false;
                Iterator iterator = this.mListenerQueue.iterator();
                while(iterator.hasNext()) {
                    WeakReference<T> ref = (WeakReference)iterator.next();
                    T tempListener = ref.get();
                    if (tempListener == null) {
                        iterator.remove();
                    } else if (tempListener == listener) {
                        contain = true;
                    }
                }
                if (!contain) {
                    this.mListenerQueue.add(new WeakReference(listener));
                }
            }
        }
    }
    /**
     * Cleared entries are counted too, because only register removes them.
     */
    public int size() {
        synchronized(this.mListenerQueue) {
            return this.mListenerQueue.size();
        }
    }
    /**
     * A listener collected after the snapshot is skipped, and a throw from one callback is logged
     * while the remaining listeners are still notified.
     */
    public void startNotify(INotifyCallback<T> notify) {
        ConcurrentLinkedQueue<WeakReference<T>> notifyQueue = null;
        synchronized(this.mListenerQueue) {
            if (this.mListenerQueue.size() > 0) {
                notifyQueue = new ConcurrentLinkedQueue(this.mListenerQueue);
            }
        }
        if (notifyQueue != null) {
            Iterator iterator = notifyQueue.iterator();
            while(iterator.hasNext()) {
                WeakReference<T> ref = (WeakReference)iterator.next();
                T tempListener = ref.get();
                if (tempListener != null) {
                    try {
                        notify.onNotify(tempListener);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        Log.e("ListenerMgr", "startNotify:", e);
                    }
                }
            }
        }
    }
    /**
     * Removes only the first identity match, then stops, and leaves cleared entries in place.
     */
    public void unregister(T listener) {
        if (listener != null) {
            synchronized(this.mListenerQueue) {
                Iterator iterator = this.mListenerQueue.iterator();
                while(iterator.hasNext()) {
                    WeakReference<T> weak = (WeakReference)iterator.next();
                    if (weak.get() == listener) {
                        iterator.remove();
                        return;
                    }
                }
            }
        }
    }
    /**
     * startNotify calls this once for each live listener.
     */
    public interface INotifyCallback<T> {
        void onNotify(T listener);
    }
}
