/*
 * Holds two header strings that Gson maps from capitalised JSON keys to camelCase fields.
 */
package com.ralredor.tvlive.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaskTitleData implements Serializable {
    /**
     * The JSON keys are "Topstatement" and "Toptitle", with only the first letter capitalised. A
     * payload using "topStatement" would leave these fields null.
     */
    @SerializedName("Topstatement")
    private String topStatement;
    @SerializedName("Toptitle")
    private String topTitle;

    public String getTopStatement() {
        return topStatement;
    }

    public String getTopTitle() {
        return topTitle;
    }

    public void setTopStatement(String topStatement) {
        this.topStatement = topStatement;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }
}
