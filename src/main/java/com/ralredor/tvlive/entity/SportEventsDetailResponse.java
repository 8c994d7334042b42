/*
 * Gson-mapped response model for a sports event detail screen. It carries a plan description, a
 * playback list and a total list of clips. getCateMap groups the total list into an
 * insertion-ordered map. The first key is a "全部" bucket that holds every clip, followed by one
 * bucket per non-empty point name in order of first appearance. getFirstJjSportEventsDetail and
 * getFirstTabList both read that map, and SportEventsDetail.copy clones one clip through Java
 * serialization.
 */
package com.ralredor.tvlive.entity;

import android.text.TextUtils;

import com.ralredor.tvlive.entity.resp.BaseRes;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SportEventsDetailResponse extends BaseRes implements Serializable {

    /**
     * Payload of the response; stays null when the JSON has no data object, so callers must check
     * before use.
     */
    private SportEventsDetailData data;

    public SportEventsDetailData getData() {
        return data;
    }

    public void setData(SportEventsDetailData data) {
        this.data = data;
    }

    /**
     * Holds the raw lists from the JSON plus a lazily built grouping of totalList that is never
     * serialized.
     */
    public static class SportEventsDetailData implements Serializable {
        private SportEventsDesc plan;
        /**
         * Gson accepts either the camelCase or the snake_case key for this list, and likewise for
         * totalList below.
         */
        @SerializedName(value = "playbackList", alternate = {"playback_list"})
        private List<SportEventsDetail> playbackList;
        @SerializedName(value = "totalList", alternate = {"total_list"})
        private List<SportEventsDetail> totalList;
        /**
         * Transient keeps the grouping out of both Gson and Java serialization, so every
         * deserialized instance starts with null and rebuilds it on first getCateMap call.
         */
        private transient Map<String, List<SportEventsDetail>> cateMap;

        /**
         * Builds the grouping only while the map is empty and totalList has items. Once built,
         * later setTotalList calls are not reflected. Example: totalList [A(point "goal"), B(point
         * ""), C(point "goal")] gives {"全部":[A,B,C], "goal":[A,C]}. A null or empty totalList
         * returns an empty map and is re-checked on the next call.
         */
        public Map<String, List<SportEventsDetail>> getCateMap() {
            if (cateMap == null) {
                cateMap = new LinkedHashMap<>();
            }

            if (cateMap.isEmpty() && getTotalList() != null && !getTotalList().isEmpty()) {
                for (SportEventsDetail sportEventsDetail : getTotalList()) {
                    String key = sportEventsDetail.getPointName();
                    // The "全部" bucket is created on the first clip, so it is always the first key
                    // in the LinkedHashMap's iteration order.
                    if (cateMap.containsKey("全部")) {
                        List<SportEventsDetail> list = cateMap.get("全部");
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        list.add(sportEventsDetail);
                        cateMap.put("全部", list);
                    } else {
                        List<SportEventsDetail> list = new ArrayList<>();
                        list.add(sportEventsDetail);
                        cateMap.put("全部", list);
                    }

                    // Clips with a null or empty point name are placed only in the "全部" bucket.
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    if (cateMap.containsKey(key)) {
                        List<SportEventsDetail> list = cateMap.get(key);
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        list.add(sportEventsDetail);
                        cateMap.put(key, list);
                    } else {
                        List<SportEventsDetail> list = new ArrayList<>();
                        list.add(sportEventsDetail);
                        cateMap.put(key, list);
                    }
                }
            }
            return cateMap;
        }

        public SportEventsDesc getPlan() {
            return plan;
        }

        public List<SportEventsDetail> getPlaybackList() {
            return playbackList;
        }

        public List<SportEventsDetail> getTotalList() {
            return totalList;
        }

        public void setPlan(SportEventsDesc plan) {
            this.plan = plan;
        }

        public void setPlaybackList(List<SportEventsDetail> playbackList) {
            this.playbackList = playbackList;
        }

        public void setTotalList(List<SportEventsDetail> totalList) {
            this.totalList = totalList;
        }

        /**
         * Returns the first element of the first non-empty bucket. Because "全部" comes first and
         * holds every clip, this is totalList's first element, or null when totalList is null or
         * empty.
         */
        public SportEventsDetail getFirstJjSportEventsDetail() {
            if (!getCateMap().isEmpty()) {
                for (Map.Entry<String, List<SportEventsDetail>> entry : getCateMap().entrySet()) {
                    List<SportEventsDetail> sportEventsDetailList = entry.getValue();
                    if (sportEventsDetailList != null && !sportEventsDetailList.isEmpty()) {
                        return sportEventsDetailList.get(0);
                    }
                }
            }
            return null;
        }

        /**
         * Returns the first entry's list, which is the "全部" bucket holding all clips in totalList
         * order, or null when there is nothing to group.
         */
        public List<SportEventsDetail> getFirstTabList() {
            if (!getCateMap().isEmpty()) {
                Iterator<Map.Entry<String, List<SportEventsDetail>>> iterator = getCateMap().entrySet().iterator();
                if (iterator.hasNext()) {
                    return iterator.next().getValue();
                }
            }
            return null;
        }
    }

    /**
     * Plan fields, all kept as strings exactly as the JSON delivers them, with no parsing of the
     * times.
     */
    public static class SportEventsDesc implements Serializable {
        private String competitionId;
        private String endTime;
        private String matchDesc;
        private String mid;
        private String startTime;

        public String getCompetitionId() {
            return competitionId;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getMatchDesc() {
            return matchDesc;
        }

        public String getMid() {
            return mid;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setCompetitionId(String competitionId) {
            this.competitionId = competitionId;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setMatchDesc(String matchDesc) {
            this.matchDesc = matchDesc;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }

    /**
     * One clip entry. It is serializable so copy() can clone it through an object stream.
     */
    public static class SportEventsDetail implements Serializable {
        /**
         * A fixed UID keeps the serialized form compatible if the class's fields change.
         */
        private static final long serialVersionUID = 6098694917984051357L;

        /**
         * The JSON key cateDesc is stored in subTitle.
         */
        @SerializedName("cateDesc")
        private String subTitle;
        /**
         * Gson fills cover from either "cover" or "pic".
         */
        @SerializedName(value = "cover", alternate = {"pic"})
        private String cover;
        private int duration;
        @SerializedName(value = "playUrl", alternate = {"play_url"})
        private String videoUrl;
        @SerializedName(value = "pointName", alternate = {"point_name"})
        private String pointName;
        private String title;
        /**
         * Gson fills viewsNumStr from either "viewsNumStr" or "view".
         */
        @SerializedName(value = "viewsNumStr", alternate = {"view"})
        private String viewsNumStr;
        /**
         * UI selection state. It is transient, so it is absent from the JSON and reset to false in
         * any copy() result.
         */
        private transient boolean isChecked;

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public String getCover() {
            return cover;
        }

        public int getDuration() {
            return duration;
        }

        public String getPointName() {
            return pointName;
        }

        /**
         * Null or empty values come back as "", so display code needs no null check; getTitle
         * behaves the same way.
         */
        public String getSubTitle() {
            if (TextUtils.isEmpty(subTitle)) return "";
            else return subTitle;
        }

        public String getTitle() {
            if (TextUtils.isEmpty(title)) return "";
            else return title;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getViewsNumStr() {
            return viewsNumStr;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public void setViewsNumStr(String viewsNumStr) {
            this.viewsNumStr = viewsNumStr;
        }

        /**
         * Deep copy: writes this object to a byte buffer and reads it back as an independent
         * instance. An IOException or ClassNotFoundException is printed and null is returned.
         */
        public SportEventsDetail copy() {
            try {
                ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
                ObjectOutputStream objectOut = new ObjectOutputStream(byteArrayOut);
                objectOut.writeObject(this);
                ByteArrayInputStream byteArrayIn = new ByteArrayInputStream(byteArrayOut.toByteArray());
                ObjectInputStream objectIn = new ObjectInputStream(byteArrayIn);
                return (SportEventsDetail) objectIn.readObject();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
