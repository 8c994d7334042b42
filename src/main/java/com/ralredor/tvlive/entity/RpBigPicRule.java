/*
 * Gson-mapped rule set: a list of MappingData under the JSON key bigShowMapping and a list of
 * channel id strings under random. Each MappingData ties a category id and shown name to a
 * bigPictureChannelId and an int sort. The @SerializedName annotations give the Java fields names
 * that differ from their JSON keys, so the annotation values, not the field names, must match the
 * payload.
 */
package com.ralredor.tvlive.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RpBigPicRule implements Serializable {

    /**
     * The annotation, not the field name, sets the JSON key. Renaming this field keeps parsing
     * intact, but changing the string breaks it.
     */
    @SerializedName(value = "bigShowMapping")
    private List<MappingData> mMappingData;
    @SerializedName(value = "random")
    private List<String> mRandomChannelIds;

    public List<MappingData> getMappingData() {
        return mMappingData;
    }

    public void setMappingData(List<MappingData> mappingData) {
        mMappingData = mappingData;
    }

    public List<String> getRandomChannelIds() {
        return mRandomChannelIds;
    }

    public void setRandomChannelIds(List<String> randomChannelIds) {
        mRandomChannelIds = randomChannelIds;
    }

    /**
     * One category mapping. The sample in its comment shows ids and sort as numbers, while the ids
     * are stored here as strings.
     */
    public static class MappingData implements Serializable {
        /**
         * catId : 23
         * showName : 1688
         * sort : 1
         * bigPictureChannelId : 69
         */
        @SerializedName(value = "catId")
        private String channelCatId;
        @SerializedName(value = "showName")
        private String channelCatName;
        @SerializedName(value = "bigPictureChannelId")
        private String bigPicChannelId;
        /**
         * Primitive int, so a sort missing from the payload reads as 0.
         */
        @SerializedName(value = "sort")
        private int showSort;

        public String getChannelCatId() {
            return channelCatId;
        }

        public void setChannelCatId(String channelCatId) {
            this.channelCatId = channelCatId;
        }

        public String getChannelCatName() {
            return channelCatName;
        }

        public void setChannelCatName(String channelCatName) {
            this.channelCatName = channelCatName;
        }

        public String getBigPicChannelId() {
            return bigPicChannelId;
        }

        public void setBigPicChannelId(String bigPicChannelId) {
            this.bigPicChannelId = bigPicChannelId;
        }

        public int getShowSort() {
            return showSort;
        }

        public void setShowSort(int showSort) {
            this.showSort = showSort;
        }
    }

}
