package com.ralredor.tvlive.tvinstall.device;

/** A TV found on the LAN by one of the install scanners. */
public class DeviceInfo {
    public String name;
    public String alias;
    public String ip;
    public int port;

    public DeviceInfo() {
    }

    public DeviceInfo(String name, String ip, int port) {
        this.name = name;
        this.alias = name;
        this.ip = ip;
        this.port = port;
    }
}
