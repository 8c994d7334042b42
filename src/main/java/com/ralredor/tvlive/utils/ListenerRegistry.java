/*
 * Holds listeners through weak references, so registering a listener does not keep it alive, and
 * lets callers visit each live listener through a Listener callback. Add and remove lock the queue
 * while they change it. Notify copies the queue under the same lock and calls the listeners
 * outside it, so a listener may register or unregister during a notification without changing the
 * current pass.
 */
package com.ralredor.tvlive.utils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ListenerRegistry<T> {
    private final ConcurrentLinkedQueue<WeakReference<T>> listeners = new ConcurrentLinkedQueue<WeakReference<T>>();
    /**
     * Prunes entries whose listener has been collected, then adds the listener only if the same
     * instance, compared by identity, is not already present. A null listener is ignored.
     */
    public final void addListener(T listener) {
        if (listener != null) {
            synchronized (listeners) {
                boolean isExist = false;
                Iterator<WeakReference<T>> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    T existListener = iterator.next().get();
                    if (existListener == null) {
                        iterator.remove();
                        continue;
                    }
                    if (existListener == listener) {
                        isExist = true;
                    }
                }
                if (!isExist) {
                    listeners.add(new WeakReference<T>(listener));
                }
            }
        }
    }

    public final void notifyListeners(Listener<T> notifier) {
        final ConcurrentLinkedQueue<WeakReference<T>> clonedListeners;
        synchronized (listeners) {
            if (listeners.size() > 0) {
                // The copy is iterated after the lock is released, so callbacks never run while
                // the lock is held.
                clonedListeners = new ConcurrentLinkedQueue<WeakReference<T>>(listeners);
            } else {
                clonedListeners = null;
            }
        }
        if (clonedListeners != null) {
            // An exception from one listener ends the loop, so listeners later in the queue are
            // not notified on this call. The error is only logged.
            try {
                for (WeakReference<T> reference : clonedListeners) {
                    T listener = reference.get();
                    if (listener != null) {
                        notifier.onNotify(listener);
                    }
                }
            } catch (Throwable ex) {
                LogUtil.logException(ex);
            }
        }
    }

    /**
     * Stops at the first entry holding this instance, which is enough because addListener never
     * stores the same instance twice.
     */
    public final void removeListener(T listener) {
        if (listener != null) {
            synchronized (listeners) {
                Iterator<WeakReference<T>> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().get() == listener) {
                        iterator.remove();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Receives each live listener in turn from notifyListeners.
     */
    public interface Listener<T> {
        public void onNotify(T listener);
    }
}
