package com.ralredor.tvlive.tvinstall.push;

public interface IosInstallCallback {
    void onFail(int code);

    void onSuccess();
}
