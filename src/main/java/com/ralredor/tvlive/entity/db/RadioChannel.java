/*
 * Describes one radio station with a name, a picture URL and a stream URL, persisted by ORMLite in
 * table tb_radio_channel. Equality needs all three strings to match. The hash is built from a
 * subset of them.
 */
package com.ralredor.tvlive.entity.db;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "tb_radio_channel")
public class RadioChannel implements Serializable {

    /**
     * Assigned by ORMLite on insert and null before that. It is ignored by equals and hashCode.
     */
    @DatabaseField(generatedId = true)
    private Long tbId;

    /**
     * The column names differ from the field names, so queries must use channel_name, channel_pic
     * and channel_url.
     */
    @DatabaseField(columnName = "channel_name")
    private String name;

    @DatabaseField(columnName = "channel_pic")
    private String picUrl;

    @DatabaseField(columnName = "channel_url")
    private String liveUrl;

    public Long getTbId() {
        return tbId;
    }

    public void setTbId(Long tbId) {
        this.tbId = tbId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    /**
     * Two channels are equal only when picUrl, name and liveUrl all match. TextUtils.equals counts
     * null and null as a match.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null || !(obj instanceof RadioChannel)) {
            return false;
        }

        RadioChannel item = (RadioChannel) obj;
        boolean isEquals = TextUtils.equals(picUrl, item.picUrl);
        isEquals = isEquals && TextUtils.equals(name, item.name);
        isEquals = isEquals && TextUtils.equals(liveUrl, item.liveUrl);
        return isEquals;
    }

    /**
     * With a non-empty picUrl the hash depends only on that URL. Otherwise it is built from
     * name and liveUrl.
     */
    @Override
    public int hashCode() {
        if (!TextUtils.isEmpty(picUrl)) {
            return picUrl.hashCode();
        } else {
            // For example, with name and liveUrl both null the hash is 0. Objects that are equal
            // share picUrl, so they always take the same branch here.
            return 31 * (name == null ? 0 : name.hashCode())
                    + (liveUrl == null ? 0 : liveUrl.hashCode());
        }
    }
}
