/*
 * Holds a topic-detail payload: page and player display fields, an id, a ChannelEntity slot and a
 * list of content sections, each holding its own list of items. Only getBackgroundColor has logic;
 * every other member stores or returns a field as is. The nested SpecialTopicConfigContent and
 * SpecialTopicConfigContentInfo classes are the section and item levels of contents.
 */
package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.utils.DeviceInfoUtil;

import java.io.Serializable;
import java.util.List;

public class GoodEpisodeSubjectDetail implements Serializable {
    private String cover;
    private String playerCover;
    private String playerStyle;
    private String playerTarget;
    private int playerType;
    private String title;
    private String backgroundColor;
    private String background;
    private String footMark;
    private long id;
    /**
     * The class does not fill this, so it stays null unless a caller sets it.
     */
    private ChannelEntity channelEntity;

    /**
     * Null until set, not an empty list.
     */
    private List<SpecialTopicConfigContent> contents;

    public String getBackground() {
        return background;
    }

    /**
     * Returns a '#'-prefixed colour where it can. A value that DeviceInfoUtil.isHexColor accepts
     * is returned unchanged. A value that only isHexColorNoPrefix accepts gets '#' prepended in
     * the returned string, while the field keeps the bare value.
     */
    public String getBackgroundColor() {
        if (DeviceInfoUtil.isHexColor(backgroundColor)) return backgroundColor;
        if (DeviceInfoUtil.isHexColorNoPrefix(backgroundColor))
            return "#" + backgroundColor;
        // Any other value is overwritten in the field by the fallback, so this getter changes
        // state, and later reads and serialization see the fallback.
        backgroundColor = "#7A5842";
        return backgroundColor;
    }

    public ChannelEntity getChannelEntity() {
        return channelEntity;
    }

    public List<SpecialTopicConfigContent> getContents() {
        return contents;
    }

    public String getCover() {
        return cover;
    }

    public String getFootMark() {
        return footMark;
    }

    public long getId() {
        return id;
    }

    public String getPlayerCover() {
        return playerCover;
    }

    public String getPlayerStyle() {
        return playerStyle;
    }

    public String getPlayerTarget() {
        return playerTarget;
    }

    public int getPlayerType() {
        return playerType;
    }

    public String getTitle() {
        return title;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setChannelEntity(ChannelEntity channelEntity) {
        this.channelEntity = channelEntity;
    }

    public void setContents(List<SpecialTopicConfigContent> contents) {
        this.contents = contents;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setFootMark(String footMark) {
        this.footMark = footMark;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPlayerCover(String playerCover) {
        this.playerCover = playerCover;
    }

    public void setPlayerStyle(String playerStyle) {
        this.playerStyle = playerStyle;
    }

    public void setPlayerTarget(String playerTarget) {
        this.playerTarget = playerTarget;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * One section of contents: a titleType code, a target string and its item list, none of which
     * the class interprets.
     */
    public static class SpecialTopicConfigContent implements Serializable {
        private int titleType;


        private String target;

        private List<SpecialTopicConfigContentInfo> subContents;

        public List<SpecialTopicConfigContentInfo> getSubContents() {
            return subContents;
        }

        public String getTarget() {
            return target;
        }

        public int getTitleType() {
            return titleType;
        }

        public void setSubContents(List<SpecialTopicConfigContentInfo> subContents) {
            this.subContents = subContents;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public void setTitleType(int titleType) {
            this.titleType = titleType;
        }
    }

    /**
     * One item of a section: title, description, cover, a channelCode and a ChannelEntity slot.
     * The class does not link channelCode to channelEntity.
     */
    public static class SpecialTopicConfigContentInfo implements Serializable {
        private String cover;
        private String channelCode;
        private String description;
        private String title;
        private ChannelEntity channelEntity;

        public String getChannelCode() {
            return channelCode;
        }

        public ChannelEntity getChannelEntity() {
            return channelEntity;
        }

        public String getCover() {
            return cover;
        }

        public String getDescription() {
            return description;
        }

        public String getTitle() {
            return title;
        }

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }

        public void setChannelEntity(ChannelEntity channelEntity) {
            this.channelEntity = channelEntity;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
