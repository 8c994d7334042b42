package com.ralredor.tvlive.callback;

import com.ralredor.tvlive.entity.resp.BaseRes;

/** Answer of the server to a voice directive sent for a TV. */
public interface VoiceSendCallback {
    void onResponse(BaseRes res);

    void onFailure(String message);
}
