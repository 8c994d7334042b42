/*
 * Reads a device identifier from TelephonyManager, which HttpHeaders sends as hwImei. Instances
 * hold a context and a PrefsHelper over the "SYSTEM_INFO" store, but getImei is static and needs
 * only a Context.
 */
package com.ralredor.tvlive.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ralredor.tvlive.dal.PrefsHelper;

import java.lang.reflect.Method;

public class SystemInfoUtils {
    private Context context;
    private final PrefsHelper preferences;

    public SystemInfoUtils(Context context) {
        this.context = context;
        this.preferences = new PrefsHelper(context, "SYSTEM_INFO");
    }

    /**
     * Any exception from the reflective call, including the method being absent, falls back to
     * getDeviceId, and a failure there leaves "". A null result from either call or a missing
     * telephony service also ends as "" through orEmpty.
     */
    public static String getImei(Context context) {
        String GetExternalDevId = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        if (telephonyManager != null) {
            try {
                // Vendor-specific device id, falls back to the standard one when missing
                Method declaredMethod = telephonyManager.getClass().getDeclaredMethod("getLEUIDeviceId", new Class[0]);
                GetExternalDevId = (String) declaredMethod.invoke(telephonyManager, new Object[0]);

            } catch (Exception e) {
                LogUtil.debug("SystemInfoUtils", "getIMEI can't getLEUIDeviceId");
                GetExternalDevId = "";
                try {
                    GetExternalDevId = telephonyManager.getDeviceId();
                } catch (Exception e2) {
                    LogUtil.debug("SystemInfoUtils", "getIMEI err getDeviceId");
                }
            }
            LogUtil.debug("SystemInfoUtils", "imei:" + GetExternalDevId);
        }
        return StringUtils.orEmpty(GetExternalDevId);
    }

}
