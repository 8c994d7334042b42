package com.hpplay.bean;

/** Network alarm from the TV, as "key=value&key=value". */
public interface NetWarningCallBack {
    void onNetWarningCallback(String params);
}
