package com.ralredor.tvlive.tvinstall.remote.client;

public interface ClientListener {
    void onResult(String version, String serial, boolean status);

    void onError(int errorCode, String message);
}
