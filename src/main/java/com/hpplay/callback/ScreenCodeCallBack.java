package com.hpplay.callback;

/**
 * Host hook for the screen code: the library hands a callback that the host calls with the code
 * the user typed, and tells the host when the device refused the connection (1 link, 2 AirPlay).
 */
public interface ScreenCodeCallBack {
    void onAuthorizationCode(AuthorizationCodeCallBack callBack);

    void onConnectRefuse(int code);
}
