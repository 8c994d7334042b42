package com.apple.dnssd;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TXTRecord of Apple's DNS-SD Java API (not served): the raw bytes of a DNS TXT
 * record (length-prefixed "key=value" strings). The cast library keeps one per TV and carries it
 * in a Parcel, so it is Parcelable.
 */
public class TXTRecord implements Parcelable {
    private final byte[] raw;

    public TXTRecord() {
        this(new byte[0]);
    }

    public TXTRecord(byte[] raw) {
        this.raw = raw == null ? new byte[0] : raw.clone();
    }

    protected TXTRecord(Parcel in) {
        this(in.createByteArray());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(raw);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TXTRecord> CREATOR = new Creator<TXTRecord>() {
        @Override
        public TXTRecord createFromParcel(Parcel in) {
            return new TXTRecord(in);
        }

        @Override
        public TXTRecord[] newArray(int size) {
            return new TXTRecord[size];
        }
    };
}
