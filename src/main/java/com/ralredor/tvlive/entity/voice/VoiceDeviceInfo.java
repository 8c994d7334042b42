package com.ralredor.tvlive.entity.voice;

/**
 * A device the voice control sends to: this phone (type 0, with the local uid), a TV (type 1), or the "add device" row (type -1).
 */
public class VoiceDeviceInfo {

    public static final String LOCAL_UID = "local";
    private String uuid = LOCAL_UID;
    private String deviceName;
    private int deviceType;
    private boolean select;

    public boolean isPhone() {
        return deviceType == 0;
    }
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
