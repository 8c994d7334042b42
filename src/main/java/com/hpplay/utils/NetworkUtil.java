/*
 * Reports whether the device has an active network that is connected; no active network gives
 * false. The context must supply the connectivity service.
 */
package com.hpplay.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo2(context);
        return (networkInfo != null) && (networkInfo.isConnected());
    }

    private static NetworkInfo getActiveNetworkInfo2(Context context) {
        ConnectivityManager connMgr =
                (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        return connMgr.getActiveNetworkInfo();
    }
}
