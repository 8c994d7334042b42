/*
 * Lists operator intranet channels, each with an id, a name and a list of stream addresses that
 * differ by definition and carry an index. The outer list, each channel's stream list and every
 * field can be null when unset. Nothing here sorts streams by index or picks one.
 */
package com.ralredor.tvlive.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 运营商内网流
 */
public class MobileOperatorIntranetStream implements Serializable {
    /**
     * Null when unset. getChannels returns the field itself rather than a copy, so changes made
     * through it affect this object.
     */
    private List<MobileOperatorIntranetStreamData> channels;

    public List<MobileOperatorIntranetStreamData> getChannels() {
        return channels;
    }

    public void setChannels(List<MobileOperatorIntranetStreamData> channels) {
        this.channels = channels;
    }

    /**
     * 流地址
     */
    public static class MobileOperatorIntranetStreamInfo implements Serializable {
        private String definition; //清晰度
        private int index;
        private String url; //流地址

        public String getDefinition() {
            return definition;
        }

        public int getIndex() {
            return index;
        }

        public String getUrl() {
            return url;
        }

        public void setDefinition(String definition) {
            this.definition = definition;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * 运营商内网流频道数据
     */
    public static class MobileOperatorIntranetStreamData implements Serializable {
        private String id; //内网频道id
        private String name; //内网频道名称
        /**
         * One channel's stream entries; null when unset, and getStreams hands back this same list.
         */
        private List<MobileOperatorIntranetStreamInfo> streams;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<MobileOperatorIntranetStreamInfo> getStreams() {
            return streams;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStreams(List<MobileOperatorIntranetStreamInfo> streams) {
            this.streams = streams;
        }
    }
}
