/*
 * Pairs a list of RemoteAppEntity objects with the P2PNeighbor they belong to. The list starts
 * null, and it and the neighbor are stored by reference without copying.
 */
package com.ralredor.tvlive.entity;

import com.lansario.lib.remotecontrol.tool.p2p.p2pentity.P2PNeighbor;

import java.util.List;

public class VoiceSendApkListEvent {
    private List<RemoteAppEntity> entities = null;
    private P2PNeighbor neighbor;

    public List<RemoteAppEntity> getEntities() {
        return entities;
    }

    public P2PNeighbor getNeighbor() {
        return neighbor;
    }

    public void setEntities(List<RemoteAppEntity> entities) {
        this.entities = entities;
    }

    public void setNeighbor(P2PNeighbor neighbor) {
        this.neighbor = neighbor;
    }
}
