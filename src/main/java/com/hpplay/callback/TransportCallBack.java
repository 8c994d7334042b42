package com.hpplay.callback;

public interface TransportCallBack {
    void onTransportData(String data);
}
