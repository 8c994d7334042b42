/*
 * Holds one update entry: a download URL, a version code, an int type, a package name, an activity
 * and an icon, each with a getter and a setter. Nothing checks or combines the values; the strings
 * start as null and the two ints as 0.
 */
package com.hpplay.bean;

public class UpdatePackageInfo {
    private String updateurl;
    private int versioncode;
    /**
     * type is kept as a raw int, and this class defines no named constants for it.
     */
    private int type;
    private String packagename;

    private String activity;
    private String icon;

    public String getActivity() {
        return activity;
    }

    public String getIcon() {
        return icon;
    }

    public String getPackagename() {
        return packagename;
    }

    public int getType() {
        return type;
    }

    public String getUpdateurl() {
        return updateurl;
    }

    public int getVersioncode() {
        return versioncode;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }
}
