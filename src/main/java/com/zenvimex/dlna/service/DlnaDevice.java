package com.zenvimex.dlna.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One UPnP device seen by the control point: a media server (DMS) or renderer (DMR). stateNow is
 * 1 while the device is online and 0 once it has left.
 */
public class DlnaDevice implements Parcelable, Serializable {
    public static final int DEVICE_TYPE_UNKNOWN = 0;
    public static final int DEVICE_TYPE_DMS = 1;
    public static final int DEVICE_TYPE_DMR = 2;
    /** Every root device on the network. */
    public static final int DEVICE_TYPE_EXIST = 3;

    public static final String CDS_TYPEString = "urn:schemas-upnp-org:service:ContentDirectory:1";
    public static final String AVT_TYPEString = "urn:schemas-upnp-org:service:AVTransport:1";
    public static final String RCS_TYPEString = "urn:schemas-upnp-org:service:RenderingControl:1";

    public int type;
    public String udnString;
    public String nameString;
    public String baseUrlString;
    public int stateNow;

    public DlnaDevice(int type, String udnString, String nameString, String baseUrlString, int stateNow) {
        this.type = type;
        this.udnString = udnString;
        this.nameString = nameString;
        this.baseUrlString = baseUrlString;
        this.stateNow = stateNow;
    }

    protected DlnaDevice(Parcel in) {
        type = in.readInt();
        udnString = in.readString();
        nameString = in.readString();
        baseUrlString = in.readString();
        stateNow = in.readInt();
    }

    public int getDeviceMediaType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(udnString);
        dest.writeString(nameString);
        dest.writeString(baseUrlString);
        dest.writeInt(stateNow);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DlnaDevice> CREATOR = new Creator<DlnaDevice>() {
        @Override
        public DlnaDevice createFromParcel(Parcel in) {
            return new DlnaDevice(in);
        }

        @Override
        public DlnaDevice[] newArray(int size) {
            return new DlnaDevice[size];
        }
    };
}
