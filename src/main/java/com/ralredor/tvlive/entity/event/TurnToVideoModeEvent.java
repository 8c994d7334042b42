/*
 * Holds no fields; receivers can only react to its type.
 */
package com.ralredor.tvlive.entity.event;

public class TurnToVideoModeEvent {
    public TurnToVideoModeEvent(){

    }
}
