/*
 * Keeps a set of listeners through weak references and calls a caller-supplied Observer on each
 * one still alive. register adds a listener once, matched by identity, and prunes cleared
 * references while it scans. unregister removes the first entry that matches by identity. notify
 * copies the queue under the lock and then calls out without holding it, so a listener may
 * register or unregister during a round without changing who is called in that round.
 */
package com.ralredor.tvlive.dsjwidget.utility;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CommonCallbackDispatcher<T> {
    public interface Observer<T> {
        public void onNotify(T listener);
    }

    /**
     * The lock for clear, getSize, register, unregister and the snapshot in notify is this queue
     * itself, which makes the scan-then-add in register atomic.
     */
    private final ConcurrentLinkedQueue<WeakReference<T>> troops = new ConcurrentLinkedQueue<>();

    public final void clear() {
        synchronized (troops) {
            troops.clear();
        }
    }

    public final int getSize() {
        synchronized (troops) {
            return troops.size();
        }
    }

    public final void notify(Observer<T> observer) {
        ConcurrentLinkedQueue<WeakReference<T>> newTroops = null;
        synchronized (troops) {
            if (troops.size() > 0) newTroops = new ConcurrentLinkedQueue<>(troops);
        }
        if (newTroops != null) {
            // A Throwable from any onNotify ends the loop silently, so listeners after it are not
            // called in that round.
            try {
                for (WeakReference<T> weakRef : newTroops) {
                    T t = weakRef.get();
                    if (t != null) observer.onNotify(t);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    public final void register(T listener) {
        if (listener != null) {
            synchronized (troops) {
                boolean isFind = false;
                for (Iterator<WeakReference<T>> it = troops.iterator(); it.hasNext(); ) {
                    WeakReference<T> weakRef = it.next();
                    T t = weakRef.get();
                    if (t == null) {
                        it.remove();
                    } else if (t == listener) {
                        isFind = true;
                    }
                }
                // Example: registering the same object twice leaves one entry, but a separate
                // object that is equal() is added, because the comparison uses ==.
                if (!isFind) troops.add(new WeakReference<T>(listener));
            }
        }
    }

    public final void unregister(T listener) {
        if (listener != null) {
            synchronized (troops) {
                // Cleared references are not pruned here; only register removes them.
                for (Iterator<WeakReference<T>> it = troops.iterator(); it.hasNext(); ) {
                    WeakReference<T> weakRef = it.next();
                    T t = weakRef.get();
                    if (t == listener) {
                        it.remove();
                        break;
                    }
                }
            }
        }
    }
}
