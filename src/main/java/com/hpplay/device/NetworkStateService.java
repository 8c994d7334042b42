package com.hpplay.device;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.hpplay.utils.LeLog;
import com.hpplay.utils.SystemUtils;

/**
 * Watches the phone's network while the cast library is up. When the network drops, the
 * disconnect broadcast stops mirroring and AirPlay sessions, which cannot survive it.
 */
public class NetworkStateService extends Service {
    private static final String TAG = NetworkStateService.class.getSimpleName();
    private BroadcastReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    LeLog.i(TAG, "network lost");
                    SystemUtils.sendBroadcastAction("com.hpplaysdk.happycast.disconnectdevice");
                }
            }
        };
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
