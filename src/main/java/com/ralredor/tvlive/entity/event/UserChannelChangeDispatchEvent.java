/*
 * Contains nothing beyond a no-argument constructor, so only its type matters.
 */
package com.ralredor.tvlive.entity.event;

public class UserChannelChangeDispatchEvent {
    public UserChannelChangeDispatchEvent(){

    }
}
