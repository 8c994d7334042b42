// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served, not rebuilt): the frame a
// mediated native ad is drawn in (layouts hold it).
package com.bytedance.msdk.api.format;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TTNativeAdView extends FrameLayout {
    public TTNativeAdView(Context context) {
        super(context);
    }

    public TTNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
