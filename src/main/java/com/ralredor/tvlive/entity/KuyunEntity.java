/*
 * Models a response with an errCode and a data block. The data block holds a title, a type and a
 * list of ChannelsBean entries, each with display fields, a rank and a slot for a ChannelEntity.
 * Every numeric field is a boxed Integer, so an absent value stays null instead of 0, and unboxing
 * it into an int throws NullPointerException. The class sets no defaults and makes no check on
 * errCode.
 */
package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.entity.db.ChannelEntity;

import java.util.List;

public class KuyunEntity {
    private DataBean data;
    private Integer errCode;

    public DataBean getData() {
        return data;
    }

    public Integer getErrCode() {
        return errCode;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setErrCode(Integer errCode) {
        this.errCode = errCode;
    }

    /**
     * channels is null until set, not an empty list.
     */
    public static class DataBean {
        private String title;
        private Integer type;
        private List<ChannelsBean> channels;

        public String getTitle() {
            return title;
        }

        public Integer getType() {
            return type;
        }

        public List<ChannelsBean> getChannels() {
            return channels;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setChannels(List<ChannelsBean> channels) {
            this.channels = channels;
        }

        /**
         * Each entry carries a channelId and a channelName as given, plus entity, which nothing in
         * this class links to channelId; whoever fills the entry must keep them consistent.
         */
        public static class ChannelsBean {
            private Integer id;
            private String programName;
            private String title;
            private String channelId;
            private String channelName;
            private String cover;
            /**
             * Code that sorts or compares by rank must handle null, since rank is an Integer with
             * no default.
             */
            private Integer rank;
            private String desc;
            private ChannelEntity entity;

            public Integer getId() {
                return id;
            }

            public String getProgramName() {
                return programName;
            }

            public String getTitle() {
                return title;
            }

            public String getChannelId() {
                return channelId;
            }

            public String getChannelName() {
                return channelName;
            }

            public String getCover() {
                return cover;
            }

            public Integer getRank() {
                return rank;
            }

            public String getDesc() {
                return desc;
            }

            public ChannelEntity getEntity() {
                return entity;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public void setProgramName(String programName) {
                this.programName = programName;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setChannelId(String channelId) {
                this.channelId = channelId;
            }

            public void setChannelName(String channelName) {
                this.channelName = channelName;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setRank(Integer rank) {
                this.rank = rank;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setEntity(ChannelEntity entity) {
                this.entity = entity;
            }
        }
    }
}
