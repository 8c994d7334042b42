/*
 * Two public string fields, a channel id and a channel name, with no accessors or checks.
 */
package com.ralredor.tvlive.entity;

public class ReqAddFav {
    public String channelId;
    public String channelName;
}
