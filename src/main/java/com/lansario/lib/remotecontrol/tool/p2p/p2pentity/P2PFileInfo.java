package com.lansario.lib.remotecontrol.tool.p2p.p2pentity;

/** A file offered by a device on the LAN. */
public class P2PFileInfo {
    public String name;
    public long size;
}
