package com.ralredor.tvlive.tvinstall.manager;

public interface PushCallback {
    void onFailure();

    void onSuccess();
}
