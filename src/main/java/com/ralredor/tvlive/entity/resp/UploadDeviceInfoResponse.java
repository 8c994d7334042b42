/*
 * Carries one UploadDeviceInfoData, which holds a device id string and two int identity values.
 * The class extends BaseRes and also implements Serializable directly, so the nested data can be
 * serialized with it.
 */
package com.ralredor.tvlive.entity.resp;

import java.io.Serializable;

public class UploadDeviceInfoResponse extends BaseRes implements Serializable {

    /**
     * Null until set, so check it before reading deviceId.
     */
    private UploadDeviceInfoData data;

    public UploadDeviceInfoData getData() {
        return data;
    }

    public void setData(UploadDeviceInfoData data) {
        this.data = data;
    }

    public static class UploadDeviceInfoData implements Serializable {

        private String deviceId;
        /**
         * This is a primitive, so 0 comes back both for a real 0 and for a value never set.
         * userIdentity behaves the same way.
         */
        private int deviceIdentity;
        private int userIdentity;

        public String getDeviceId() {
            return deviceId;
        }

        public int getDeviceIdentity() {
            return deviceIdentity;
        }

        public int getUserIdentity() {
            return userIdentity;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceIdentity(int deviceIdentity) {
            this.deviceIdentity = deviceIdentity;
        }

        public void setUserIdentity(int userIdentity) {
            this.userIdentity = userIdentity;
        }
    }
}
