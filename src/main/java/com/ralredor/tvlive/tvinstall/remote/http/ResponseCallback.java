package com.ralredor.tvlive.tvinstall.remote.http;

public interface ResponseCallback {
    void onError(String error);

    void onSuccess(String body);
}
