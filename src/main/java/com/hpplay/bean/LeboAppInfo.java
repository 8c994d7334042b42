/*
 * Plain holder of an app's icon, user server, version code, package name and flag, with matching
 * getters and setters and no checks. The strings start as null and versionCode starts as 0 until
 * they are set.
 */
package com.hpplay.bean;

public class LeboAppInfo {
    private String icon;
    private String userServer;
    private int versionCode;
    private String packageName;
    private String flag;

    public String getFlag() {
        return flag;
    }

    public String getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUserServer() {
        return userServer;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUserServer(String userServer) {
        this.userServer = userServer;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
