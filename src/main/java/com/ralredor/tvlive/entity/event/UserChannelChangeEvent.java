/*
 * Fieldless event; an instance differs from another only by identity.
 */
package com.ralredor.tvlive.entity.event;

public class UserChannelChangeEvent {
    public UserChannelChangeEvent() {
    }
}
