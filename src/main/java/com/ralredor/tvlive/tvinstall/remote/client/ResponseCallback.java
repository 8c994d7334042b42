package com.ralredor.tvlive.tvinstall.remote.client;

public interface ResponseCallback {
    void onError(String error);

    void onSuccess(String body);
}
