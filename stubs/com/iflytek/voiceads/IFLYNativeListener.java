// Stand-in for the iFlytek ad SDK (com.iflytek.voiceads, not served, not rebuilt).
package com.iflytek.voiceads;

import java.util.List;

public interface IFLYNativeListener {
    void onADLoaded(List<NativeADDataRef> ads);

    void onAdFailed(AdError error);
}
