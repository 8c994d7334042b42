/*
 * Maps a JSON response that carries its own errcode, msg and timestamp instead of extending
 * BaseRes, plus a list of actions. Each Action pairs a version string with a Data object whose
 * five label strings come from snake_case JSON keys through Gson's @SerializedName. All members
 * are plain fields behind getters and setters.
 */
package com.ralredor.tvlive.entity.coin;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CoinWelcomeLabelResponse implements Serializable {

    /**
     * Gson matches the JSON key errcode, not the field name errCode, so renaming the field is
     * harmless but changing this string breaks the mapping.
     */
    @SerializedName("errcode")
    private int errCode;
    private String msg;
    private String timestamp;
    /**
     * Null when the JSON has no actions key, so check it before iterating.
     */
    private List<Action> actions;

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

        public Data getData() { return data; }
        public String getVersion() { return version; }
        public void setData(Data data) { this.data = data; }
        public void setVersion(String version) {this.version = version;}
    }

    /**
     * Declared final, so it cannot be subclassed, unlike the Data class in
     * CoinWelfareConfigResponse.
     */
    public final static class Data implements Serializable {

        /**
         * Each annotation string is the JSON key Gson reads, so the Java field names, including
         * taskFitstInstallAppLabel, can change without affecting parsing.
         */
        @SerializedName("task_coin_unclaimed")
        private String taskCoinUnClaimedLabel;
        @SerializedName("task_first_install_app")
        private String taskFitstInstallAppLabel;
        @SerializedName("task_no_completed")
        private String taskNoCompletedLabel;
        @SerializedName("task_no_campaign")
        private String taskNoCampaignLabel;
        @SerializedName("task_no_share")
        private String taskNoShareLabel;

        public String getTaskCoinUnClaimedLabel() { return taskCoinUnClaimedLabel; }
        public String getTaskFitstInstallAppLabel() { return taskFitstInstallAppLabel; }
        public String getTaskNoCampaignLabel() { return taskNoCampaignLabel; }
        public String getTaskNoCompletedLabel() { return taskNoCompletedLabel; }
        public String getTaskNoShareLabel() { return taskNoShareLabel; }
        public void setTaskCoinUnClaimedLabel(String taskCoinUnClaimedLabel) {this.taskCoinUnClaimedLabel = taskCoinUnClaimedLabel;}
        public void setTaskFitstInstallAppLabel(String taskFitstInstallAppLabel) {this.taskFitstInstallAppLabel = taskFitstInstallAppLabel;}
        public void setTaskNoCampaignLabel(String taskNoCampaignLabel) {this.taskNoCampaignLabel = taskNoCampaignLabel;}
        public void setTaskNoCompletedLabel(String taskNoCompletedLabel) {this.taskNoCompletedLabel = taskNoCompletedLabel;}
        public void setTaskNoShareLabel(String taskNoShareLabel) {this.taskNoShareLabel = taskNoShareLabel;}
    }
}
