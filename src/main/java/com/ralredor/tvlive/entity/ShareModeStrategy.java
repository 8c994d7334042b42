/*
 * Models a response with an error code, a message, a timestamp and a list of actions. Each action
 * has a version and a Data object whose only field is an integer share mode. Gson's SerializedName
 * maps the errcode and share_mode keys onto the camel-case fields. Every class implements
 * Serializable, so the whole tree can go through Java serialization.
 */
package com.ralredor.tvlive.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShareModeStrategy implements Serializable {

    private List<Action> actions;
    /**
     * Gson reads and writes this field under the key errcode, so renaming the Java field does not
     * change the JSON mapping.
     */
    @SerializedName("errcode")
    private int errCode;
    private String msg;
    private String timestamp;

    public List<Action> getActions() {
        return actions;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setActions(List<Action> actions) {
        this.actions = actions;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public static class Action implements Serializable {
        private Data data;
        private String version;

        public Data getData() {
            return data;
        }

        public String getVersion() {
            return version;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    public static final class Data implements Serializable{
        /**
         * Bound to share_mode by Gson; it stays 0 when the key is absent from the JSON.
         */
        @SerializedName("share_mode")
        private int shareMode;

        public int getShareMode() {
            return shareMode;
        }

        public void setShareMode(int shareMode) {
            this.shareMode = shareMode;
        }
    }
}
