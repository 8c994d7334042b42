package com.lanrorex.p2p.old;

/**
 * Receives the events that the p2p library reports while a channel plays.
 */
public interface P2PHandler {
    void onP2PEvent(int code, String message);
}
