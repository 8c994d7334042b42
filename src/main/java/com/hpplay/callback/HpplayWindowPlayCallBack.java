package com.hpplay.callback;

public interface HpplayWindowPlayCallBack {
    void onIsPlaySuccess(boolean success);
}
