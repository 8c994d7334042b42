package com.ralredor.tvlive.tvinstall.push.device;

/** What the TV's receiver told about itself in its /connect answer. */
public class IosDeviceInfo {
    public String devMark;
    public String devModel;
    public String devNum;
    public String pkgName;
}
