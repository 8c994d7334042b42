/*
 * Response type extending BaseRes whose data holds two lists of recommended channels, cctv and
 * weishi. Each channel carries only an id and a name, and the data's isEmpty lets a caller tell
 * when neither list has any entry, whether null or empty.
 */
package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.entity.resp.BaseRes;

import java.io.Serializable;
import java.util.List;

public class RecommendChannelRes extends BaseRes {

    private RecommendChannelData data;

    public RecommendChannelData getData() {
        return data;
    }

    public void setData(RecommendChannelData data) {
        this.data = data;
    }

    public static class RecommendChannelData implements Serializable {
        private List<RecommendChannel> cctv;
        private List<RecommendChannel> weishi;

        /**
         * True only when both lists are null or empty. One non-empty list makes it false.
         */
        public boolean isEmpty() {
            return (cctv == null || cctv.isEmpty()) && (weishi == null || weishi.isEmpty());
        }

        public List<RecommendChannel> getCctv() {
            return cctv;
        }

        public void setCctv(List<RecommendChannel> cctv) {
            this.cctv = cctv;
        }

        public List<RecommendChannel> getWeishi() {
            return weishi;
        }

        public void setWeishi(List<RecommendChannel> weishi) {
            this.weishi = weishi;
        }
    }

    /** A channel of the recommend lists: its id and name. */
    public static class RecommendChannel implements Serializable {
        private String channelId;
        private String name;

        public String getChannelId() {
            return channelId;
        }

        public String getName() {
            return name;
        }
    }
}
