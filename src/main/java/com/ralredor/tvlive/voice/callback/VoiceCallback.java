package com.ralredor.tvlive.voice.callback;

import com.ralredor.tvlive.entity.voice.VoiceBean;

/** Events of the speech engine; status STATUS_FINISHED carries the result (or the error). */
public interface VoiceCallback {
    int STATUS_READY = 2;
    int STATUS_SPEAKING = 4;
    int STATUS_FINISHED = 6;

    void onEvent(int status, VoiceBean bean);
}
