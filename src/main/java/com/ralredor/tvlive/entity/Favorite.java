/*
 * Plain serializable favourite-channel record whose public fields are read and written directly,
 * without accessors or checks.
 */
package com.ralredor.tvlive.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Favorite implements Serializable {
    public int id;
    public String channelId;
    public long ctime;
    @SerializedName("ChannelName")//使用 SerializedName ，和接口返回的属性名保持一致
    public String channelName;
}
