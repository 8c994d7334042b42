package com.ralredor.tvlive.tvinstall.remote.listener;

public interface InstallListener {
    void onFailure();

    void onSuccess();
}
