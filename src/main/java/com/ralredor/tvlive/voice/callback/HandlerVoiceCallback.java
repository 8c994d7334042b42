package com.ralredor.tvlive.voice.callback;

import android.os.Handler;

import com.ralredor.tvlive.entity.voice.VoiceBean;

/** Hands each engine event to a screen's handler as a Message (what = status, obj = VoiceBean). */
public class HandlerVoiceCallback implements VoiceCallback {
    private final Handler handler;

    public HandlerVoiceCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onEvent(int status, VoiceBean bean) {
        handler.obtainMessage(status, bean).sendToTarget();
    }
}
