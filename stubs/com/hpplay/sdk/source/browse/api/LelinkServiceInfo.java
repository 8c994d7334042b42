package com.hpplay.sdk.source.browse.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the cast source SDK's device entry (the SDK is not served and drives a TV). A
 * device is found through LelinkSourceSDK's device list.
 */
public class LelinkServiceInfo implements Parcelable {
    private String name;
    private String ip;
    private String uid;
    private String deviceBrand;
    private int types = 1;
    private boolean onLine = true;
    private boolean connect;

    public LelinkServiceInfo() {
    }

    public LelinkServiceInfo(String name, String ip, String uid) {
        this.name = name;
        this.ip = ip;
        this.uid = uid;
    }

    protected LelinkServiceInfo(Parcel in) {
        name = in.readString();
        ip = in.readString();
        uid = in.readString();
        deviceBrand = in.readString();
        types = in.readInt();
        onLine = in.readInt() != 0;
        connect = in.readInt() != 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceBrand(String brand) {
        this.deviceBrand = brand;
    }

    public String getUid() {
        return uid;
    }

    /** Protocols the device speaks (1 LeLink, 3 DLNA). */
    public int getTypes() {
        return types;
    }

    public boolean isOnLine() {
        return onLine;
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LelinkServiceInfo)) {
            return false;
        }
        LelinkServiceInfo other = (LelinkServiceInfo) o;
        return uid != null ? uid.equals(other.uid) : other.uid == null && ip != null && ip.equals(other.ip);
    }

    @Override
    public int hashCode() {
        return uid != null ? uid.hashCode() : (ip != null ? ip.hashCode() : 0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(ip);
        dest.writeString(uid);
        dest.writeString(deviceBrand);
        dest.writeInt(types);
        dest.writeInt(onLine ? 1 : 0);
        dest.writeInt(connect ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LelinkServiceInfo> CREATOR = new Creator<LelinkServiceInfo>() {
        @Override
        public LelinkServiceInfo createFromParcel(Parcel in) {
            return new LelinkServiceInfo(in);
        }

        @Override
        public LelinkServiceInfo[] newArray(int size) {
            return new LelinkServiceInfo[size];
        }
    };
}
