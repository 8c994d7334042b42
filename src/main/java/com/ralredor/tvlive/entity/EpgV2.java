/*
 * Serializable holder of an id string and a list of EpgContent entries, each with a title, a
 * playTime string and long start and end times.
 */
package com.ralredor.tvlive.entity;

import java.io.Serializable;
import java.util.List;

public class EpgV2 implements Serializable {
    private List<EpgContent> content;
    private String id;

    public List<EpgContent> getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public void setContent(List<EpgContent> content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Also implements Serializable, because each element of content is written out along with its
     * parent.
     */
    public static class EpgContent implements Serializable {
        /**
         * startTime and endTime are raw long values with no unit fixed here, and nothing keeps
         * playTime in step with them.
         */
        private long endTime;
        private String playTime;
        private long startTime;
        private String title;

        public long getEndTime() {
            return endTime;
        }

        public String getPlayTime() {
            return playTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getTitle() {
            return title;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setPlayTime(String playTime) {
            this.playTime = playTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
