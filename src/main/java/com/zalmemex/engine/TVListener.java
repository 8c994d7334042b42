package com.zalmemex.engine;

/**
 * Events of the p2p live engine (TVCore), called on the engine's thread. Each argument is the
 * engine's JSON text; onPrepared carries the local play addresses ("http", "hls").
 */
public interface TVListener {
    void onInited(String arg);

    void onStart(String arg);

    void onPrepared(String arg);

    void onInfo(String arg);

    void onStop(String arg);

    void onQuit(String arg);
}
