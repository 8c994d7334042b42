/*
 * Describes one cast receiver: its name, address, a set of port numbers, screen size and refresh
 * rate, two long feature values, a version, a TXTRecord, a DlnaDevice and a few identity strings.
 * writeToParcel flattens the object into an Android Parcel, and CREATOR rebuilds it through the
 * protected Parcel constructor, which reads the same fields in the same order. updateCastDevice
 * overwrites this instance's values from another instance, so one object can be refreshed in place
 * while keeping its own DLNA device.
 */
package com.hpplay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.apple.dnssd.TXTRecord;
import com.zenvimex.dlna.service.DlnaDevice;

import java.io.Serializable;

public class CastDeviceInfo implements Parcelable, Serializable {
    private TXTRecord leboremotetxt;
    private String hpplayLinkName = "";
    private String deviceIp = "";
    /**
     * These port defaults hold until a setter, a Parcel read or updateCastDevice replaces them;
     * lelinkPort has no initializer and starts at 0.
     */
    private int raopPort = 52244;
    private int remotePort = 8080;
    private int hpplayPort = 7000;
    private int mirrorPort = 7100;
    private int mirrorNTPPort = 7010;
    private int lelinkPort;
    private String tvMac;
    /**
     * The screen defaults are 1280 by 720 at 60, kept when no source supplies other values.
     */
    private int width = 1280;
    private int height = 720;
    private float refreshRate = 60;
    private long features = 0;
    private long raopFT = 0;
    private int version = 0;
    /**
     * channel, packageName, domain, deviceid and tvMac have no initializer and stay null until
     * set, while hpplayLinkName and deviceIp start as empty strings.
     */
    private String channel;
    private String packageName;
    /**
     * Set only by the DlnaDevice constructor, setDLNADevice or a Parcel read; updateCastDevice
     * leaves it untouched.
     */
    private DlnaDevice mDLNADevice;
    private String domain;
    private String deviceid;

    /**
     * Leaves every field at its declared default.
     */
    public CastDeviceInfo() {
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel. Each read must match the write
     * at the same position in both type and order, because a Parcel carries no field names and one
     * shifted read misaligns every value after it.
     */
    protected CastDeviceInfo(Parcel in) {
        hpplayLinkName = in.readString();
        deviceIp = in.readString();
        raopPort = in.readInt();
        remotePort = in.readInt();
        hpplayPort = in.readInt();
        mirrorPort = in.readInt();
        mirrorNTPPort = in.readInt();
        lelinkPort = in.readInt();
        tvMac = in.readString();
        width = in.readInt();
        height = in.readInt();
        refreshRate = in.readFloat();
        features = in.readLong();
        raopFT = in.readLong();
        // The class loader of TXTRecord lets the Parcel find that type's creator; a null written
        // by writeParcelable comes back as null.
        leboremotetxt = in.readParcelable(TXTRecord.class.getClassLoader());
        version = in.readInt();
        channel = in.readString();
        packageName = in.readString();
        mDLNADevice = in.readParcelable(DlnaDevice.class.getClassLoader());
        domain = in.readString();
        deviceid = in.readString();
    }

    /**
     * Wraps a known DLNA device; every other field keeps its declared default, for example
     * raopPort 52244 and a 1280 by 720 size.
     */
    public CastDeviceInfo(DlnaDevice mDLNADevice) {
        this.mDLNADevice = mDLNADevice;
    }

    /**
     * Writes fields in the exact order the Parcel constructor reads them, so a new field must be
     * added at the same position in both places. flags is passed on to the two nested Parcelable
     * values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hpplayLinkName);
        dest.writeString(deviceIp);
        dest.writeInt(raopPort);
        dest.writeInt(remotePort);
        dest.writeInt(hpplayPort);
        dest.writeInt(mirrorPort);
        dest.writeInt(mirrorNTPPort);
        dest.writeInt(lelinkPort);
        dest.writeString(tvMac);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeFloat(refreshRate);
        dest.writeLong(features);
        dest.writeLong(raopFT);
        dest.writeParcelable(leboremotetxt, flags);
        dest.writeInt(version);
        dest.writeString(channel);
        dest.writeString(packageName);
        dest.writeParcelable(mDLNADevice, flags);
        dest.writeString(domain);
        dest.writeString(deviceid);
    }

    /**
     * Returning 0 declares that the flattened content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by name to unparcel CastDeviceInfo objects;
     * createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Creator<CastDeviceInfo> CREATOR = new Creator<CastDeviceInfo>() {
        @Override
        public CastDeviceInfo createFromParcel(Parcel in) {
            return new CastDeviceInfo(in);
        }

        @Override
        public CastDeviceInfo[] newArray(int size) {
            // The slots of the new array start as null.
            return new CastDeviceInfo[size];
        }
    };

    public String getChannel() {
        return channel;
    }

    public DlnaDevice getDLNADevice() {
        return mDLNADevice;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getDomain() {
        return domain;
    }

    public long getFeatures() {
        return features;
    }

    public int getHeight() {
        return height;
    }

    public String getHpplayLinkName() {
        return hpplayLinkName;
    }

    public int getHpplayPort() {
        return hpplayPort;
    }

    public TXTRecord getLeboremotetxt() {
        return leboremotetxt;
    }

    public int getLelinkPort() {
        return lelinkPort;
    }

    public int getMirrorNTPPort() {
        return mirrorNTPPort;
    }

    public int getMirrorPort() {
        return mirrorPort;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getRaopFT() {
        return raopFT;
    }

    public int getRaopPort() {
        return raopPort;
    }

    public float getRefreshRate() {
        return refreshRate;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public String getTvMac() {
        return tvMac;
    }

    public int getVersion() {
        return version;
    }

    public int getWidth() {
        return width;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDLNADevice(DlnaDevice leboDevice) {
        this.mDLNADevice = leboDevice;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setFeatures(long features) {
        this.features = features;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHpplayLinkName(String hpplayLinkName) {
        this.hpplayLinkName = hpplayLinkName;
    }

    public void setHpplayPort(int hpplayPort) {
        this.hpplayPort = hpplayPort;
    }

    public void setLeboremotetxt(TXTRecord leboremotetxt) {
        this.leboremotetxt = leboremotetxt;
    }

    public void setLelinkPort(int lelinkPort) {
        this.lelinkPort = lelinkPort;
    }

    public void setMirrorNTPPort(int mirrorNTPPort) {
        this.mirrorNTPPort = mirrorNTPPort;
    }

    public void setMirrorPort(int mirrorPort) {
        this.mirrorPort = mirrorPort;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRaopFT(long raopFT) {
        this.raopFT = raopFT;
    }

    public void setRaopPort(int raopPort) {
        this.raopPort = raopPort;
    }

    public void setRefreshRate(float refreshRate) {
        this.refreshRate = refreshRate;
    }

    public void setRemotePort(int remotePort) {
        this.remotePort = remotePort;
    }

    public void setTvMac(String tvMac) {
        this.tvMac = tvMac;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * leboremotetxt is left out of the text, and mDLNADevice is rendered through its own toString.
     */
    @Override
    public String toString() {
        return "CastDeviceInfo{" +
                "hpplayLinkName='" + hpplayLinkName + '\'' +
                ", deviceIp='" + deviceIp + '\'' +
                ", raopPort=" + raopPort +
                ", remotePort=" + remotePort +
                ", hpplayPort=" + hpplayPort +
                ", mirrorPort=" + mirrorPort +
                ", mirrorNTPPort=" + mirrorNTPPort +
                ", lelinkPort=" + lelinkPort +
                ", tvMac='" + tvMac + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", refreshRate=" + refreshRate +
                ", features=" + features +
                ", raopFT=" + raopFT +
                ", version=" + version +
                ", channel='" + channel + '\'' +
                ", packageName='" + packageName + '\'' +
                ", mDLNADevice=" + mDLNADevice +
                ", domain='" + domain + '\'' +
                ", deviceid='" + deviceid + '\'' +
                '}';
    }

    /**
     * Copies each value of info into this instance, so holders of a reference to this object see
     * the new values. A null info returns with nothing changed. mDLNADevice is not copied, so this
     * instance keeps its own DLNA device. leboremotetxt is assigned by reference, so both objects
     * then share one TXTRecord.
     */
    public void updateCastDevice(CastDeviceInfo info) {
        if (info == null) {
            return;
        }
        hpplayLinkName = info.getHpplayLinkName();
        deviceIp = info.getDeviceIp();
        raopPort = info.getRaopPort();
        remotePort = info.getRemotePort();
        hpplayPort = info.getHpplayPort();
        mirrorNTPPort = info.getMirrorNTPPort();
        mirrorPort = info.getMirrorPort();
        lelinkPort = info.getLelinkPort();
        tvMac = info.getTvMac();
        width = info.getWidth();
        height = info.getHeight();
        refreshRate = info.getRefreshRate();
        features = info.getFeatures();
        raopFT = info.getRaopFT();
        leboremotetxt = info.getLeboremotetxt();
        version = info.getVersion();
        channel = info.getChannel();
        packageName = info.getPackageName();
        domain = info.getDomain();
        deviceid = info.getDeviceid();
    }
}
