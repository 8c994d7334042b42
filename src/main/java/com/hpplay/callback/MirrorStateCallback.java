package com.hpplay.callback;

public interface MirrorStateCallback {
    void onMirrorStarting();

    void onMirrorFailed();
}
