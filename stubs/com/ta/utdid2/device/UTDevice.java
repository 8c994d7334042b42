// Stand-in for the entry point of the Alibaba UTDID SDK (com.ta.utdid2), which no registry serves.
package com.ta.utdid2.device;

import android.content.Context;

public class UTDevice {

    /**
     * The device's utdid, the same on every call; "" without a context.
     */
    public static String getUtdid(Context context) {
        DeviceInfo info = UtdidManager.getInstance(context);
        return info == null || info.getUtdid() == null ? "" : info.getUtdid();
    }
}
