package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.entity.resp.BaseRes;

import java.util.List;

/**
 * The channel tags of the service: each tag's code and display name.
 */
public class ChannelTagResponse extends BaseRes {

    private List<ChannelTag> data;

    public List<ChannelTag> getData() {
        return data;
    }

    public static class ChannelTag {
        private String tagCode;
        private String name;

        public String getTagCode() {
            return tagCode;
        }

        public String getName() {
            return name;
        }
    }
}
