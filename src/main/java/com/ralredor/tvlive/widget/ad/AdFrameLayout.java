/*
 * A FrameLayout that calls one registered listener when the view is detached from its window;
 * setListener replaces any earlier listener.
 */
package com.ralredor.tvlive.widget.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AdFrameLayout extends FrameLayout {
    public interface DetachListener {
        void onDetached();
    }

    private DetachListener listener = null;

    public AdFrameLayout(@NonNull Context context) {
        super(context);
    }

    public AdFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onDetached();
            // Clearing after the call makes each registration fire at most once, so a later detach
            // is silent until setListener is called again.
            listener = null;
        }
    }

    public void setListener(DetachListener listener) {
        this.listener = listener;
    }
}
