package com.ralredor.tvlive.tvinstall.remote.client;

public interface ProgressCallback {
    void onSuccess(String data);

    void onError(int errorCode, String message);
}
