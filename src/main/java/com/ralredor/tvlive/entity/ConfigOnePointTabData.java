/*
 * Holds the parsed JSON reply for one tab's settings, with the same envelope as the other config
 * replies: an error code, message, timestamp and a list of Action entries. Unlike those replies,
 * its Data class is declared directly in this class rather than inside Action, and Action refers
 * to it by its simple name.
 */
package com.ralredor.tvlive.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ConfigOnePointTabData implements Serializable {

    private List<Action> actions;
    @SerializedName("errcode")
    private int errCode;
    private String msg;
    private String timestamp;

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


    /**
     * Action's data field resolves to this class, ConfigOnePointTabData.Data, so moving or
     * renaming it changes what Action deserializes into.
     */
    public final static class Data implements Serializable {

        /**
         * The only int field in Data, so it reads 0 when the effect_version key is missing, while
         * the string fields below read null.
         */
        @SerializedName("effect_version")
        private int effectVersion;

        /**
         * The flags below are strings, so their accepted values are whatever the caller compares
         * them against.
         */
        @SerializedName("tab_open_flag")
        private String tabOpenFlag;

        @SerializedName("radio_switch")
        private String radioSwitch;

        @SerializedName("last_type_id")
        private String lastTypeId;


        public int getEffectVersion() {
            return effectVersion;
        }

        public String getLastTypeId() {
            return lastTypeId;
        }

        public String getRadioSwitch() {
            return radioSwitch;
        }

        public String getTabOpenFlag() {
            return tabOpenFlag;
        }

        public void setEffectVersion(int effectVersion) {
            this.effectVersion = effectVersion;
        }

        public void setLastTypeId(String lastTypeId) {
            this.lastTypeId = lastTypeId;
        }

        public void setRadioSwitch(String radioSwitch) {
            this.radioSwitch = radioSwitch;
        }

        public void setTabOpenFlag(String tabOpenFlag) {
            this.tabOpenFlag = tabOpenFlag;
        }
    }

}
