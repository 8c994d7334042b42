/*
 * Carries a list of channel id and name pairs as the data of a BaseRes response. The list has no
 * default, so getData returns null when the payload omits it.
 */
package com.ralredor.tvlive.entity.sports;

import com.ralredor.tvlive.entity.resp.BaseRes;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 频道的接口
 */
public class SportsChannelSortResponse extends BaseRes implements Serializable {
    private List<SportsChannelSortData> data;


    /**
     * Serializable so that each entry can be passed on its own as well as inside the response.
     */
    public static class SportsChannelSortData implements Serializable {
        private String channelId;
        private String channelName;


        public String getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }
    }

    public List<SportsChannelSortData> getData() {
        return data;
    }

    public void setData(List<SportsChannelSortData> data) {
        this.data = data;
    }
}
