package com.hpplay.callback;

public interface ConnectStateCallback {
    void onConnected();

    void onConnectError();

    void onConnectionBusy();

    void onDisConnect();
}
