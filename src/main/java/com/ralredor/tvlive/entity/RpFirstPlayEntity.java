/*
 * Gson-mapped start-up response. It holds a boot channel id with a time, an update config with an
 * int type, an audit block with a long online version, a timestamp string, a message, an int error
 * code read from the key errcode, and a list of market name strings. The nested classes each hold
 * one JSON object's fields and do nothing beyond get and set.
 */
package com.ralredor.tvlive.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RpFirstPlayEntity implements Serializable {

    /**
     * bootChannel : {"id":"CCTV1","time":"30000"}
     * blackMarkets : ["CUSTOM","MOJI","HUAWEI","QUICK","XIAOMI"]
     * updateConfig : {"updateType":2}
     * iphoneAudit : {"onlineVersion":3021428}
     * timestamp : 1591601828237
     * errcode : 200
     */

    private BootChannel bootChannel;
    private UpdateConfig updateConfig;
    private IphoneAudit iphoneAudit;
    /**
     * Stored as a String, so callers must parse it before any numeric comparison.
     */
    private String timestamp;
    private String msg;
    /**
     * The payload key is lower-case errcode. Without this annotation Gson would look for errCode
     * and leave the field at 0.
     */
    @SerializedName(value = "errcode")
    private int errCode;
    /**
     * Null when the key is absent from the payload.
     */
    private List<String> blackMarkets;

    public BootChannel getBootChannel() {
        return bootChannel;
    }

    public void setBootChannel(BootChannel bootChannel) {
        this.bootChannel = bootChannel;
    }

    public UpdateConfig getUpdateConfig() {
        return updateConfig;
    }

    public void setUpdateConfig(UpdateConfig updateConfig) {
        this.updateConfig = updateConfig;
    }

    public IphoneAudit getIphoneAudit() {
        return iphoneAudit;
    }

    public void setIphoneAudit(IphoneAudit iphoneAudit) {
        this.iphoneAudit = iphoneAudit;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public List<String> getBlackMarkets() {
        return blackMarkets;
    }

    public void setBlackMarkets(List<String> blackMarkets) {
        this.blackMarkets = blackMarkets;
    }

    public static class BootChannel implements Serializable {
        /**
         * id : CCTV1
         * time : 30000
         */

        @SerializedName(value = "id")
        private String channelId;
        /**
         * Stored as a String even though the sample shows a number, so callers must parse it
         * before use.
         */
        private String time;

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    public static class UpdateConfig implements Serializable {
        /**
         * updateType : 2
         */

        private int updateType;

        public int getUpdateType() {
            return updateType;
        }

        public void setUpdateType(int updateType) {
            this.updateType = updateType;
        }
    }

    /**
     * Holds a single long read from the key onlineVersion, 0 when absent.
     */
    public static class IphoneAudit implements Serializable {
        /**
         * onlineVersion : 3021428
         */

        private long onlineVersion;

        public long getOnlineVersion() {
            return onlineVersion;
        }

        public void setOnlineVersion(long onlineVersion) {
            this.onlineVersion = onlineVersion;
        }
    }
}
