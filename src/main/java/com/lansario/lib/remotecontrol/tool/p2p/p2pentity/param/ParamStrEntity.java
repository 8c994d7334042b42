package com.lansario.lib.remotecontrol.tool.p2p.p2pentity.param;

import com.lansario.lib.remotecontrol.tool.p2p.p2pentity.P2PNeighbor;

/** A text message between the phone and a device, with the device it came from. */
public class ParamStrEntity {
    private final P2PNeighbor neighbor;
    private final String content;

    public ParamStrEntity(P2PNeighbor neighbor, String content) {
        this.neighbor = neighbor;
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
