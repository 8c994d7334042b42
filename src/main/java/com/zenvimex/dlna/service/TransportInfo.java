package com.zenvimex.dlna.service;

import android.os.Parcel;
import android.os.Parcelable;

/** AVTransport GetTransportInfo answer (state such as PLAYING, status OK or ERROR_OCCURRED). */
public class TransportInfo implements Parcelable {
    public String state;
    public String status;
    public String speed;

    public TransportInfo() {
    }

    protected TransportInfo(Parcel in) {
        state = in.readString();
        status = in.readString();
        speed = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(state);
        dest.writeString(status);
        dest.writeString(speed);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TransportInfo> CREATOR = new Creator<TransportInfo>() {
        @Override
        public TransportInfo createFromParcel(Parcel in) {
            return new TransportInfo(in);
        }

        @Override
        public TransportInfo[] newArray(int size) {
            return new TransportInfo[size];
        }
    };
}
