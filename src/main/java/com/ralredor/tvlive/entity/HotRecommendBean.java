/*
 * Describes one recommendation block: a type code, a title and an ArrayList of Channels entries.
 * Each entry holds program and channel display data, a rank and a ChannelEntity slot. Every member
 * is a plain accessor with no defaults, so channels stays null until set.
 */
package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.entity.db.ChannelEntity;

import java.util.ArrayList;

public class HotRecommendBean {
    private int type;
    private String title;
    private ArrayList<Channels> channels;

    public ArrayList<Channels> getChannels() {
        return channels;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setChannels(ArrayList<Channels> channels) {
        this.channels = channels;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * One entry of a block; its accessors store and return values as received, with no check that
     * cCode matches the ChannelEntity.
     */
    public static class Channels {
        private String programName;
        private String title;
        private String cCode;
        /**
         * sTime, rank and type are primitives, so an unset value reads as 0 and cannot be told
         * apart from a real 0.
         */
        private int sTime;
        private String cover;
        /**
         * Declared as a CharSequence, so it can hold styled text as well as a plain String.
         */
        private CharSequence desc;
        private int type;
        private int rank;
        private ChannelEntity channelEntity;

        public String getCCode() {
            return cCode;
        }

        public String getCover() {
            return cover;
        }

        public CharSequence getDesc() {
            return desc;
        }

        public ChannelEntity getEntity() {
            return channelEntity;
        }

        public String getProgramName() {
            return programName;
        }

        public int getRank() {
            return rank;
        }

        public int getSTime() {
            return sTime;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public void setCCode(String cCode) {
            this.cCode = cCode;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setDesc(CharSequence desc) {
            this.desc = desc;
        }

        public void setEntity(ChannelEntity channelEntity) {
            this.channelEntity = channelEntity;
        }

        public void setProgramName(String programName) {
            this.programName = programName;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setSTime(int sTime) {
            this.sTime = sTime;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
