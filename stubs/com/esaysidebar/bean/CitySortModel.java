// Stand-in for EasySideBar (com.esaysidebar), a city chooser library that no registry serves: a
// city (name, short name, code and the code of its province), passed between screens as a
// Parcelable.
package com.esaysidebar.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CitySortModel implements Parcelable {
    private String name;
    private String shortName;
    private String code;
    private String parentCode;

    public CitySortModel() {
    }

    protected CitySortModel(Parcel in) {
        name = in.readString();
        shortName = in.readString();
        code = in.readString();
        parentCode = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(shortName);
        dest.writeString(code);
        dest.writeString(parentCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CitySortModel> CREATOR = new Creator<CitySortModel>() {
        @Override
        public CitySortModel createFromParcel(Parcel in) {
            return new CitySortModel(in);
        }

        @Override
        public CitySortModel[] newArray(int size) {
            return new CitySortModel[size];
        }
    };
}
