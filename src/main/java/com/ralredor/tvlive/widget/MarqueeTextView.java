/*
 * TextView whose marquee scrolling is switched by a flag instead of by real focus.
 */
package com.ralredor.tvlive.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {

    private boolean marqueeEnabled = false;

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * TextView runs a MARQUEE ellipsis only while it reports focus or selection, so reporting the
     * flag here starts or stops scrolling regardless of actual focus.
     */
    @Override
    public boolean isFocused() {
        return marqueeEnabled;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(marqueeEnabled, direction, previouslyFocusedRect);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(marqueeEnabled);
    }

    public void setMarqueeEnable(boolean enabled) {
        if (marqueeEnabled != enabled) {
            marqueeEnabled = enabled;
            if (enabled) {
                setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                setEllipsize(TextUtils.TruncateAt.END);
            }
            // Passes the new state through the overridden window-focus hook so scrolling starts or
            // stops at once; nothing happens if the state is unchanged.
            onWindowFocusChanged(enabled);
        }
    }
}
