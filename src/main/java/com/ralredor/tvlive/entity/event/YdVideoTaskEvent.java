/*
 * Holds no data; receivers can only react to its type.
 */
package com.ralredor.tvlive.entity.event;

public class YdVideoTaskEvent {
    public YdVideoTaskEvent(){

    }
}
