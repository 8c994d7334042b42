// Plain stand-in for the Umeng U-Union ad SDK (com.umeng.union), which no registry serves and
// which is not rebuilt here: init only records that the app started it, so no ad is ever served.
package com.umeng.union;

import android.content.Context;

public class UMUnionSdk {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
