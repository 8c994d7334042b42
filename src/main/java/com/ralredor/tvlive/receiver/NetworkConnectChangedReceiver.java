/*
 * Turns connectivity broadcasts into a status string. It reads the mobile and Wi-Fi network states
 * and stores the result in the shared static WifiStatus.wifiDisconnect. It then reports the same
 * string to a listener that callers set separately. With no listener set, only the static field
 * changes.
 */
package com.ralredor.tvlive.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralredor.tvlive.status.WifiStatus;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    /**
     * Called on the receiver's thread with one of the three status strings also written to
     * WifiStatus.wifiDisconnect.
     */
    public interface NetworkStatusListener {
        void onStatusChanged(String status);
    }

    private NetworkStatusListener listener;

    public void setListener(NetworkStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception here is printed and swallowed, so it does not leave onReceive.
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // getNetworkInfo returns null for a network type the device lacks. If either type
                // is missing, the broadcast is ignored and the previous status stays.
                if (gprs != null && wifi != null) {
                    if (!gprs.isConnected() && !wifi.isConnected()) {
                        WifiStatus.wifiDisconnect = "WIFI_STATUS_DISCONNECT";
                        if (listener != null) {
                            listener.onStatusChanged("WIFI_STATUS_DISCONNECT");
                        }
                    } else {
                        // When both networks are connected, the Wi-Fi branch and then the mobile
                        // branch both run. The listener gets two calls, and the stored status ends
                        // as WIFI_STATUS_MOBILE.
                        if (wifi.isConnected()) {
                            WifiStatus.wifiDisconnect = "WIFI_STATUS_WIFI";
                            if (listener != null) {
                                listener.onStatusChanged("WIFI_STATUS_WIFI");
                            }
                        }
                        if (gprs.isConnected()) {
                            WifiStatus.wifiDisconnect = "WIFI_STATUS_MOBILE";
                            if (listener != null) {
                                listener.onStatusChanged("WIFI_STATUS_MOBILE");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
