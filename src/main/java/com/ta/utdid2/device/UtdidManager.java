/*
 * Builds and caches one process-wide DeviceInfo that joins a stored identifier string with the
 * phone's IMEI, IMSI, a creation time and an Adler-32 checksum. The first getInstance call with a
 * non-null Context builds the record and keeps it in a static field; later calls return that same
 * object.
 */
package com.ta.utdid2.device;

import android.content.Context;

import com.ta.utdid2.core.utils.PhoneInfoUtils;
import com.ta.utdid2.core.utils.StringUtils;

import java.util.zip.Adler32;

public class UtdidManager {
    private static DeviceInfo deviceInfo;
    /**
     * Guards the read of the stored value and the record build, and is visible to the whole
     * package.
     */
    static final Object lock = new Object();

    /**
     * Returns 0 for a null record or an empty buffer, otherwise the Adler-32 value of the buffer's
     * bytes in the platform default charset.
     */
    static long computeChecksum(DeviceInfo info) {
        long sum = 0;
        if (info == null) {
            return sum;
        }
        String buffer = "" + String.format("", new Object[]{info.getImei(), info.getDeviceId(), Long.valueOf(info.getCreateTimestamp()), info.getImsi(), info.getUtdid()});
        if (StringUtils.isEmpty(buffer)) {
            return sum;
        }
        Adler32 local = new Adler32();
        local.reset();
        local.update(buffer.getBytes());
        return local.getValue();
    }

    /**
     * Synchronized on the class, so concurrent first calls build only once; a null build result is
     * not cached, so a later call tries again.
     */
    public synchronized static DeviceInfo getInstance(Context ctx) {
        DeviceInfo result;
        if (deviceInfo != null) {
            result = deviceInfo;
        } else if (ctx != null) {
            deviceInfo = buildDeviceInfo(ctx);
            result = deviceInfo;
        } else {
            result = null;
        }
        return result;
    }

    private static DeviceInfo buildDeviceInfo(Context ctx) {
        if (ctx == null) {
            return null;
        }
        DeviceInfo deviceInfo = null;
        synchronized (lock) {
            String value = IdentityStore.getInstance(ctx).getValue();
            // An empty stored value builds nothing and yields null.
            if (!StringUtils.isEmpty(value)) {
                // Drops one trailing newline only, so "abc\n" becomes "abc".
                if (value.endsWith("\n")) {
                    value = value.substring(0, value.length() - 1);
                }
                DeviceInfo localDeviceInfo = new DeviceInfo();
                long milliSecond = System.currentTimeMillis();
                String imei = PhoneInfoUtils.getImei(ctx);
                String imsi = PhoneInfoUtils.getImsi(ctx);
                localDeviceInfo.setImei(imei);
                localDeviceInfo.setDeviceId(imei);
                localDeviceInfo.setCreateTimestamp(milliSecond);
                localDeviceInfo.setImsi(imsi);
                localDeviceInfo.setUtdid(value);
                // Computed last so the checksum covers every field already set.
                localDeviceInfo.setCheckSum(computeChecksum(localDeviceInfo));
                deviceInfo = localDeviceInfo;
            }
        }
        return deviceInfo;
    }
}
