/*
 * Holds one category record: an int id, channel count and device capacity, two name strings, an
 * identifier, and the list of ChannelEntity items it contains. All of these are read and set
 * through plain accessors that do no checks.
 */
package com.ralredor.tvlive.entity;

import java.util.List;

public class CategoryEntity {
    /**
     * channelCount is stored apart from channels, so nothing keeps it equal to channels.size(); an
     * unset count reads 0.
     */
    private int channelCount;
    private List<ChannelEntity> channels;
    private String chineseName;
    private int deviceCapacity;
    private String englishName;
    private int id;
    private String identifier;

    public int getChannelCount() {
        return channelCount;
    }

    public List<ChannelEntity> getChannels() {
        return channels;
    }

    public String getChineseName() {
        return chineseName;
    }

    public int getDeviceCapacity() {
        return deviceCapacity;
    }

    public String getEnglishName() {
        return englishName;
    }

    public int getId() {
        return id;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list show
     * through getChannels().
     */
    public void setChannels(List<ChannelEntity> channels) {
        this.channels = channels;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public void setDeviceCapacity(int deviceCapacity) {
        this.deviceCapacity = deviceCapacity;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
