package com.hpplay.sdk.source.api;

/** Stand-in for the cast source SDK's bind result listener. */
public interface IBindSdkListener {
    void onBindCallback(boolean success);
}
