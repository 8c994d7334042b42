// Stand-in for the iFlytek ad SDK (com.iflytek.voiceads, not served, not rebuilt): one native ad.
// The stand-in never fills, so no object of this type is handed out.
package com.iflytek.voiceads;

import android.view.View;

public interface NativeADDataRef {
    String getTitle();

    String getImage();

    boolean onExposured(View view);

    boolean onClicked(View view);
}
