package com.ralredor.tvlive.tvinstall.push.device;

/** A TV whose receiver answered /connect. */
public class IosDevice {
    public String name;
    public String host;
    public int port;
    public IosDeviceInfo info;
}
