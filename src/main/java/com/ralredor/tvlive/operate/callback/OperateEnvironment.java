package com.ralredor.tvlive.operate.callback;

import android.content.Context;

/**
 * What the operation module asks the program about the user, the device and the page shown.
 */
public interface OperateEnvironment {

    /** The server tags the signed-in user for the new-user materials. */
    boolean isVipUser();

    boolean isAppInstalled(String jumpValue);

    boolean isXiaomanEnabled();

    /** The entry of key for the page that context shows: 0 home, 1 short video, 3 mine, 4 TV, 5 guide, 6 short-video play, 7 play page; "" for others. */
    String getPageKey(Context context, String[] key);

    boolean isDebug();
}
