// Stand-in for the TXTRecord that the casting SDK bundles under Apple's dns_sd package name
// (com.apple.dnssd), which no registry serves: a DNS-SD TXT record (length-prefixed key=value
// strings) that goes through a Parcel as its raw bytes.
package com.apple.dnssd;

import android.os.Parcel;
import android.os.Parcelable;

public class TXTRecord implements Parcelable {
    private final byte[] rawBytes;

    public TXTRecord(byte[] rawBytes) {
        this.rawBytes = rawBytes == null ? new byte[0] : rawBytes.clone();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(rawBytes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TXTRecord> CREATOR = new Creator<TXTRecord>() {
        @Override
        public TXTRecord createFromParcel(Parcel in) {
            return new TXTRecord(in.createByteArray());
        }

        @Override
        public TXTRecord[] newArray(int size) {
            return new TXTRecord[size];
        }
    };
}
