/*
 * Groups the guide items under one date string, deserialized by Gson. The constructor starts with
 * an empty list so an omitted key yields an empty page rather than null. getTops picks out ad
 * images from the items.
 */
package com.ralredor.tvlive.liveguide.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GuideEntity implements Serializable {
    @SerializedName("date")
    private String date;

    @SerializedName("advanceInfos")
    private List<GuideChannel> advanceInfos;

    public GuideEntity() {
        this.date = "";
        this.advanceInfos = new ArrayList();
    }

    public List<GuideChannel> getAdvanceInfos() {
        return advanceInfos;
    }

    public String getDate() {
        return date;
    }

    /**
     * Returns null when there are no items, otherwise up to two non-empty ad image URLs in list
     * order. With images on items 0, 2 and 3, the loop stops after item 2 and returns those two.
     * Items without an image are skipped, so the result may be an empty list.
     */
    public List<String> getTops() {
        if (this.advanceInfos == null || this.advanceInfos.isEmpty()) {
            return null;
        }
        List<String> tops = new ArrayList();
        for (GuideChannel info : advanceInfos) {
            String advanceUrl = info.getAdImg();
            if (!TextUtils.isEmpty(advanceUrl)) {
                tops.add(advanceUrl);
            }
            if (tops.size() > 1) {
                break;
            }
        }
        return tops;
    }

    public void setAdvanceInfos(List<GuideChannel> advanceInfos) {
        this.advanceInfos = advanceInfos;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
