package com.ralredor.tvlive.base;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the app's foreground/background switches, as DefaultActLifecycleCallback sees them, to
 * every registered listener. ActivityInitTask joins it to the callback.
 */
public final class AppStatusChangedObservable {
    private static final CopyOnWriteArrayList<IAppStatusChangeListener> LISTENERS = new CopyOnWriteArrayList<>();

    /** The listener DefaultActLifecycleCallback calls: it passes each switch on to all. */
    static final IAppStatusChangeListener DISPATCHER = new IAppStatusChangeListener() {
        @Override
        public void onForeground() {
            for (IAppStatusChangeListener listener : LISTENERS) {
                listener.onForeground();
            }
        }

        @Override
        public void onBackground() {
            for (IAppStatusChangeListener listener : LISTENERS) {
                listener.onBackground();
            }
        }
    };

    private AppStatusChangedObservable() {
    }

    public static void register(IAppStatusChangeListener listener) {
        if (listener != null) {
            LISTENERS.addIfAbsent(listener);
        }
    }

    public static void unregister(IAppStatusChangeListener listener) {
        LISTENERS.remove(listener);
    }
}
