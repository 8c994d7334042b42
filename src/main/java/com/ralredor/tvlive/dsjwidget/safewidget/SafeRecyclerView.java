package com.ralredor.tvlive.dsjwidget.safewidget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that survives an adapter whose data changed without a notify: the layout or
 * draw pass that finds the inconsistency is logged and skipped instead of crashing the app.
 */
public class SafeRecyclerView extends RecyclerView {
    private static final String TAG = "SafeRecyclerView";

    public SafeRecyclerView(Context context) {
        super(context);
    }

    public SafeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (IndexOutOfBoundsException | IllegalStateException e) {
            Log.w(TAG, "onLayout", e);
        }
    }

    @Override
    public void draw(Canvas c) {
        try {
            super.draw(c);
        } catch (IndexOutOfBoundsException | IllegalStateException e) {
            Log.w(TAG, "draw", e);
        }
    }
}
