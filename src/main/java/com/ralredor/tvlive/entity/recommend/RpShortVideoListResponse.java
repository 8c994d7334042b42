/*
 * Response body for recommendation-page short videos: the BaseRes result code and message plus a
 * list of categories. Each category has an id, a name and its videos.
 */
package com.ralredor.tvlive.entity.recommend;

import com.ralredor.tvlive.entity.resp.BaseRes;
import com.ralredor.tvlive.entity.shortvideo.ShortVideo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RpShortVideoListResponse extends BaseRes{

    private List<RecommendPageShortVideoData> data;

    public List<RecommendPageShortVideoData> getData(){
        return this.data;
    }

    public void setData(List<RecommendPageShortVideoData> data){
        this.data = data;
    }

    /**
     * Static nested with a no-arg constructor, so Gson can build each category without an outer
     * instance.
     */
    public static class RecommendPageShortVideoData implements Serializable {

        private String cateId;
        private String cateName;
        /**
         * Gson reads the list from the key "videos" and also accepts "Videos"; if both appear, the
         * one parsed last is kept.
         */
        @SerializedName(alternate = {"Videos"},value = "videos")
        private List<ShortVideo> videos;

        public RecommendPageShortVideoData() {
        }

        public String getCateId() {
            return this.cateId;
        }

        public String getCateName() {
            return this.cateName;
        }

        public List<ShortVideo> getVideos() {
            return this.videos;
        }

        public void setCateId(String cateId) {
            this.cateId = cateId;
        }

        public void setCateName(String cateName) {
            this.cateName = cateName;
        }

        public void setVideos(List<ShortVideo> videos) {
            this.videos = videos;
        }
    }
}
