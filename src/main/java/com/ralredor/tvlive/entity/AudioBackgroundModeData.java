/*
 * Parcelable carrier of a program name and a color int, so the pair can pass through an Android
 * Parcel. writeToParcel writes the string and then the int, and the Parcel constructor reads them
 * back in that same order; changing one order without the other mixes up the values.
 */
package com.ralredor.tvlive.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioBackgroundModeData implements Parcelable {
    private String programName;
    private int color;

    protected AudioBackgroundModeData(Parcel in) {
        programName = in.readString();
        color = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Creator<AudioBackgroundModeData> CREATOR = new Creator<AudioBackgroundModeData>() {
        @Override
        public AudioBackgroundModeData createFromParcel(Parcel in) {
            return new AudioBackgroundModeData(in);
        }

        @Override
        public AudioBackgroundModeData[] newArray(int size) {
            return new AudioBackgroundModeData[size];
        }
    };

    public int getColor() {
        return color;
    }

    public String getProgramName() {
        return programName;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(programName);
        dest.writeInt(color);
    }

    public AudioBackgroundModeData(String programName, int color) {
        this.programName = programName;
        this.color = color;
    }
}
