/*
 * Exposes the constructor's product code through a public, mutable field.
 */
package com.ralredor.tvlive.entity.event;

public class ClickRandomPacketEvent {

    public String producCode = "";

    public ClickRandomPacketEvent(String producCode) {
        this.producCode = producCode;
    }
}
