package com.hpplay.callback;

/**
 * Result of one command to the cast device, delivered on the main thread. result is usually a
 * Boolean; requestId is the number the caller passed with the command.
 */
public interface ExecuteResultCallBack {
    void onResultDate(Object result, int requestId);
}
