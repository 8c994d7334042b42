/*
 * Keeps a list of size type listeners for each adaptive container and lets the owner broadcast a
 * new UISizeType to them. Register and unregister take an Activity, a View or a Context and
 * resolve it to an IAdaptiveContainer; anything that does not resolve is ignored without error.
 * One shared instance is reached through getInstance, and its map holds containers weakly, so a
 * registration does not keep an Activity alive.
 */
package com.tg.brick.adaptive;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tg.brick.utils.ListenerMgr;

import java.util.WeakHashMap;

public class UISizeTypeChangeManager {

    public final String TAG = "UISizeTypeChangeManager";

    public static class InstanceHolder {
        /**
         * Created on the first getInstance call, through class initialization.
         */
        public static final UISizeTypeChangeManager INSTANCE = new UISizeTypeChangeManager();
    }

    public static UISizeTypeChangeManager getInstance() {
        return UISizeTypeChangeManager.InstanceHolder.INSTANCE;
    }

    /**
     * Entries vanish once their container is collected; unregistering alone leaves an empty entry
     * in place.
     */
    public WeakHashMap<Object, ListenerMgr<IUISizeTypeChangeListener>> mListenerMgrMap = new WeakHashMap<>();

    public interface IUISizeTypeChangeListener {
        void onUISizeTypeChange(UISizeType type);
    }

    public interface IUISizeTypeChangeListener2 extends IUISizeTypeChangeListener {
        /**
         * Receives the force flag in addition to the plain callback, not instead of it.
         */
        void onUISizeTypeChange(UISizeType type, boolean forcePost);
    }

    @Deprecated
    public void register(Context context, IUISizeTypeChangeListener listener) {
        // Only Activities are accepted here, and they must also be containers.
        if (context instanceof Activity) {
            register((Activity) context, listener);
        }
    }

    public void registerContainer(View view, IUISizeTypeChangeListener listener) {
        // Uses the nearest container around the view, which may be a nested view rather than the
        // Activity.
        final IAdaptiveContainer container = AdaptiveUIUtils.getContainer(view);
        register(container, listener);
    }

    public void register(Activity activity, IUISizeTypeChangeListener listener) {
        if (activity instanceof IAdaptiveContainer) {
            register((IAdaptiveContainer) activity, listener);
        }
    }

    private void register(IAdaptiveContainer container, IUISizeTypeChangeListener listener) {
        if (container != null) {
            // Lists are created on demand, one per container.
            ListenerMgr<IUISizeTypeChangeListener> listenerMgr = mListenerMgrMap.get(container);
            if (listenerMgr == null) {
                listenerMgr = new ListenerMgr<>();
                mListenerMgrMap.put(container, listenerMgr);
            }
            listenerMgr.register(listener);
        }
    }

    @Deprecated
    public void unregister(Context context, IUISizeTypeChangeListener listener) {
        // Unlike the deprecated register, this accepts any context that implements
        // IAdaptiveContainer, whether or not it is an Activity.
        if (context instanceof IAdaptiveContainer) {
            IAdaptiveContainer activity = (IAdaptiveContainer) context;
            unregister(activity, listener);
        }
    }

    public void unregisterContainer(View view, IUISizeTypeChangeListener listener) {
        final IAdaptiveContainer container = AdaptiveUIUtils.getContainer(view);
        unregister(container, listener);
    }

    public void unregister(Activity activity, IUISizeTypeChangeListener listener) {
        if (activity instanceof IAdaptiveContainer) {
            unregister((IAdaptiveContainer) activity, listener);
        }
    }

    private void unregister(IAdaptiveContainer container, IUISizeTypeChangeListener listener) {
        if (container != null) {
            // Without an entry for the container there is nothing to remove.
            ListenerMgr<IUISizeTypeChangeListener> listenerMgr = mListenerMgrMap.get(container);
            if (listenerMgr != null) {
                listenerMgr.unregister(listener);
            }
        }
    }

    public void unregister(View view, IUISizeTypeChangeListener listener) {
        // Resolves through the view's Activity, while unregisterContainer uses the nearest
        // container; a listener added by registerContainer on a nested container must be removed
        // with unregisterContainer.
        Activity activity = AdaptiveUIUtils.getViewActivity(view);
        unregister(activity, listener);
    }


    @SuppressWarnings("ConstantConditions")
    @Deprecated
    public void notify(IAdaptiveContainer container, final UISizeType type) {
        // A container with no registered listeners is skipped.
        ListenerMgr<IUISizeTypeChangeListener> listenerMgr = mListenerMgrMap.get(container);
        if (listenerMgr != null) {
            listenerMgr.startNotify(new ListenerMgr.INotifyCallback<IUISizeTypeChangeListener>() {
                @Override
                public void onNotify(IUISizeTypeChangeListener listener) {
                    listener.onUISizeTypeChange(type);
                }
            });
        }
    }

    @SuppressWarnings("ConstantConditions")
    public void notify(IAdaptiveContainer container, final UISizeType type, final boolean force) {
        ListenerMgr<IUISizeTypeChangeListener> listenerMgr = mListenerMgrMap.get(container);
        if (listenerMgr != null) {
            listenerMgr.startNotify(new ListenerMgr.INotifyCallback<IUISizeTypeChangeListener>() {
                @Override
                public void onNotify(IUISizeTypeChangeListener listener) {
                    // Two-argument listeners get the plain callback first, then the one with the
                    // force flag.
                    listener.onUISizeTypeChange(type);
                    if (listener instanceof IUISizeTypeChangeListener2) {
                        IUISizeTypeChangeListener2 listener2 = (IUISizeTypeChangeListener2) listener;
                        listener2.onUISizeTypeChange(type, force);
                    }
                }
            });
        }
    }

    public void register(View view, IUISizeTypeChangeListener listener) {
        // Uses the same Activity lookup as unregister(View), so both resolve to the same
        // container.
        Activity activity = AdaptiveUIUtils.getViewActivity(view);
        register(activity, listener);
    }
}
