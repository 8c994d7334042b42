package com.hpplay.callback;

/** Receives the screen code the user read off the TV, after the device answered 401. */
public interface AuthorizationCodeCallBack {
    void onAuthorizationCode(String authorizationCode);
}
