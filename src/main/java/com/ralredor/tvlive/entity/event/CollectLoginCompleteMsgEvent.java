/*
 * Carries one message string, final, so it cannot change after construction.
 */
package com.ralredor.tvlive.entity.event;

public class CollectLoginCompleteMsgEvent {

    public final String message;

    public CollectLoginCompleteMsgEvent(String message) {

        this.message = message;
    }
}
