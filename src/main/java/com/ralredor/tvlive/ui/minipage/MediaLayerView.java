/*
 * A RelativeLayout with only a context constructor and no added behaviour.
 */
package com.ralredor.tvlive.ui.minipage;

import android.content.Context;
import android.widget.RelativeLayout;

public class MediaLayerView extends RelativeLayout {
    public MediaLayerView(Context context) {
        super(context);
    }
}
