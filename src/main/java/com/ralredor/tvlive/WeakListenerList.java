/*
 * Keeps listeners through weak references, so a listener in the list can still be
 * garbage-collected. dispatch copies the queue under a lock, then runs the callback outside the
 * lock for each element whose reference is still live.
 */
package com.ralredor.tvlive;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class WeakListenerList<T> {
    private final ConcurrentLinkedQueue<WeakReference<T>> listeners = new ConcurrentLinkedQueue();

    public WeakListenerList() {
    }

    public final void dispatch(WeakListenerList.Listener<T> listener) {
        // The copy is taken under the lock, so callbacks run without holding it. Cleared
        // references are skipped but never removed. Any Throwable from a callback silently ends
        // that dispatch: with three entries where the second has been collected and the third
        // throws, only the first is notified.
        ConcurrentLinkedQueue dispatchers = null;
        synchronized (this.listeners) {
            if (this.listeners.size() > 0) {
                dispatchers = new ConcurrentLinkedQueue(this.listeners);
            }
        }

        if (dispatchers != null) {
            try {
                Iterator iterator = dispatchers.iterator();

                while (iterator.hasNext()) {
                    WeakReference weakRef = (WeakReference) iterator.next();
                    Object strongRef = weakRef.get();
                    if (strongRef != null) {
                        listener.onNotify((T) strongRef);
                    }
                }
            } catch (Throwable ignored) {
            }

        }
    }

    /**
     * The callback dispatch calls once for each element that is still reachable.
     */
    public interface Listener<T> {
        void onNotify(T item);
    }
}
