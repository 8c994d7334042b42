/*
 * Holds a list of radio stations, each with a name, a picture URL and a live stream URL. It does
 * not extend BaseRes, so it carries no result code, and a missing radios key leaves the list null.
 */
package com.ralredor.tvlive.entity.resp;

import java.io.Serializable;
import java.util.List;

public class RadioDataResponse implements Serializable {

    private List<RadioData> radios;

    public RadioDataResponse() {
    }

    public List<RadioData> getRadios() {
        return this.radios;
    }

    public void setRadios(List<RadioData> radios) {
        this.radios = radios;
    }

    /**
     * Static nested with a no-arg constructor, so Gson can create each station on its own.
     */
    public static class RadioData implements Serializable {

        private String liveUrl;
        private String name;
        private String picUrl;

        public RadioData() {
        }

        public String getLiveUrl() {
            return this.liveUrl;
        }

        public String getName() {
            return this.name;
        }

        public String getPicUrl() {
            return this.picUrl;
        }

        public void setLiveUrl(String liveUrl) {
            this.liveUrl = liveUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }
}
