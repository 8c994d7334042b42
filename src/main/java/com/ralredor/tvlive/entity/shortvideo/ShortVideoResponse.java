package com.ralredor.tvlive.entity.shortvideo;

import com.ralredor.tvlive.entity.resp.BaseRes;

import java.util.List;

/**
 * A page of local short videos, and the status the next page is asked with.
 */
public class ShortVideoResponse extends BaseRes {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<ShortVideo> videos;
        private int status;

        public List<ShortVideo> getVideos() {
            return videos;
        }

        public int getStatus() {
            return status;
        }
    }
}
