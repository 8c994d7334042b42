package com.selnofen.abs.media;

/** The player events a player view hands on to the one listener set on it. */
public interface ThinkoPlayerListener {

    void onBuffer(int percent);

    void onCompletion();

    boolean onError(int what, int extra);

    boolean onInfo(int what, int extra);

    void onNetworkSpeedUpdate(int speed);

    void onPrepared();
}
