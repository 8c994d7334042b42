// Stand-in for the Baidu ad SDK (com.baidu.mobads, not served, not rebuilt), under the names the app
// calls: a banner that requests its ad once it is on screen; no ad network is behind it, so the
// listener hears onAdFailed.
package com.baidu.mobads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
    private final String placeId;
    private AdViewListener listener;

    public AdView(Context context, String placeId) {
        super(context);
        this.placeId = placeId;
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdViewListener l = listener;
        if (l != null) {
            post(() -> l.onAdFailed("no ad"));
        }
    }
}
