package com.ralredor.tvlive.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The app's loading indicator: the one of com.ralredor.tvlive.view, under the widget package. */
public class TvLiveProgressBar extends com.ralredor.tvlive.view.TvLiveProgressBar {
    public TvLiveProgressBar(Context context) {
        super(context);
    }

    public TvLiveProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvLiveProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
