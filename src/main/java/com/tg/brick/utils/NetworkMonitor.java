package com.tg.brick.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Tells its listeners how the network changes, as AppNetworkUtils.refreshNetwork finds it:
 * connected, disconnected, or switched from one kind to another. Listeners are held weakly.
 */
public class NetworkMonitor {
    public interface INetworkListener {
        void onConnected(APN apn);

        void onDisconnected(APN lastApn);

        void onChanged(APN lastApn, APN apn);

        /** Every connectivity broadcast, after the refresh. */
        void onConnectivityReceived(Context context, Intent intent);
    }

    private static final NetworkMonitor INSTANCE = new NetworkMonitor();
    private final ListenerMgr<INetworkListener> mListenerMgr = new ListenerMgr<>();

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public void register(INetworkListener listener) {
        mListenerMgr.register(listener);
    }

    public void unregister(INetworkListener listener) {
        mListenerMgr.unregister(listener);
    }

    public void notifyConnected(final APN apn) {
        mListenerMgr.startNotify(listener -> listener.onConnected(apn));
    }

    public void notifyDisconnected(final APN lastApn) {
        mListenerMgr.startNotify(listener -> listener.onDisconnected(lastApn));
    }

    public void notifyChanged(final APN lastApn, final APN apn) {
        mListenerMgr.startNotify(listener -> listener.onChanged(lastApn, apn));
    }

    public void notifyConnectivityReceived(final Context context, final Intent intent) {
        mListenerMgr.startNotify(listener -> listener.onConnectivityReceived(context, intent));
    }
}
