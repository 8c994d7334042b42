/*
 * Gson-mapped holder of five string fields, declared without any accessors.
 */
package com.ralredor.tvlive.entity;

import com.google.gson.annotations.SerializedName;

public class StartOperateEntity {
    /**
     * switch is a Java keyword, so the JSON key maps onto mSwitch.
     */
    @SerializedName("switch")
    private String mSwitch;

    private String img_url;

    private String img_size;

    private String operate_type;

    private String operate_value;
}
