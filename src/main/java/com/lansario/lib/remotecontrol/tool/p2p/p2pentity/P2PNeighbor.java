package com.lansario.lib.remotecontrol.tool.p2p.p2pentity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A device found on the local network that takes files and key presses: its name and its
 * address. Two reports of the same name at the same address are the same device.
 */
public class P2PNeighbor implements Serializable {

    public String alias;
    public String ip;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof P2PNeighbor)) {
            return false;
        }
        P2PNeighbor other = (P2PNeighbor) o;
        return TextUtils.equals(alias, other.alias) && TextUtils.equals(ip, other.ip);
    }

    @Override
    public int hashCode() {
        return (alias != null ? alias.hashCode() : 0) * 31 + (ip != null ? ip.hashCode() : 0);
    }
}
