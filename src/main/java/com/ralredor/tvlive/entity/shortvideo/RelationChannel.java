/*
 * Holds one channel entry whose ad_img and view_count keys fill pic and count through Gson's
 * SerializedName mapping, and turns the viewer count into a display line through getWatchStr.
 */
package com.ralredor.tvlive.entity.shortvideo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DecimalFormat;

public class RelationChannel implements Serializable {

    private String code;

    private String title;

    @SerializedName("ad_img")
    private String pic;

    @SerializedName("view_count")
    private int count;

    public String getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Counts below 10000 are printed as they are; larger counts are divided by 10000, shown with
     * one decimal and given the 万 suffix, so 12345 gives 1.2万 and 99999 rounds up to 10.0万.
     */
    public String getWatchStr() {
        String watchCountStr;
        if (count < 10000) {
            watchCountStr = String.valueOf(count);
        } else {
            watchCountStr = new DecimalFormat("#.0").format(count * 1f / 10000) + "万";
        }
        return String.format("%s人正在观看", watchCountStr);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
