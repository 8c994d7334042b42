// Stand-in for the phone identifiers of the Alibaba UTDID SDK (com.ta.utdid2), which no registry
// serves: the IMEI and IMSI as the telephony service gives them, "" where it refuses (no
// permission, no SIM, or a system that no longer hands them to apps).
package com.ta.utdid2.core.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneInfoUtils {

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Throwable e) {
            return "";
        }
    }
}
