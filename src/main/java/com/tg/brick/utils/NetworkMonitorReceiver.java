/*
 * Handles system broadcasts. On a connectivity change carrying a NetworkInfo extra, it refreshes
 * network state through AppNetworkUtils and then forwards the intent to NetworkMonitor.
 */
package com.tg.brick.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkMonitorReceiver extends BroadcastReceiver {
    public final static String TAG = "NetworkMonitorReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // All handling runs in a Runnable passed to ThreadManager's execIo, not directly in
        // onReceive; context and intent are final so the Runnable can capture them.
        ThreadManager.getInstance().execIo(new Runnable() {
            @Override
            public void run() {
                String action = intent.getAction();
                Log.i(TAG, "onReceive : " + action);
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    NetworkInfo netInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                    // A connectivity broadcast without the NetworkInfo extra is logged and
                    // otherwise ignored.
                    if (netInfo != null) {
                        AppNetworkUtils.refreshNetwork();
                        NetworkMonitor.getInstance().notifyConnectivityReceived(context, intent);
                    }
                }
            }
        });
    }
}
