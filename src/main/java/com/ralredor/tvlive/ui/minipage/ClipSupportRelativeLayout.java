/*
 * A RelativeLayout that shows children only inside a rectangle inset from its edges by a
 * ClipPadding. The rectangle is rebuilt whenever the size or the padding changes. On API 21 and
 * later it is applied through setClipBounds. On older versions dispatchDraw clips the canvas
 * itself. On every version, touch gestures that start outside the rectangle are refused.
 */
package com.ralredor.tvlive.ui.minipage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.ralredor.tvlive.utils.LogUtil;

public class ClipSupportRelativeLayout extends RelativeLayout {
    //针对 API 21 以下的低版本实现裁剪效果
    private Rect clipRect = new Rect();
    /**
     * Holds a private copy of the insets; all zeros means clip to the full view size.
     */
    private ClipPadding clipPadding = new ClipPadding(0, 0, 0, 0);
    private static final boolean supportsClipBounds = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    public ClipSupportRelativeLayout(Context context) {
        super(context);
    }

    /**
     * Does nothing until the view has a non-zero size, and onSizeChanged calls it again once it
     * does. Example: at 300x200 with insets left 10, top 20, right 30, bottom 40, the rectangle is
     * (10, 20, 270, 160).
     */
    private void applyClipBounds() {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        if (!clipPadding.isEmpty()) {
            clipRect.set(clipPadding.left, clipPadding.top, width - clipPadding.right, height - clipPadding.bottom);
        } else {
            clipRect.set(0, 0, width, height);
        }
        if (supportsClipBounds) {
            setClipBounds(clipRect);
        } else {
            // Older versions have no setClipBounds, so a redraw is forced and dispatchDraw applies
            // clipRect.
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // An empty rect means the view is not yet sized, so drawing is left unclipped.
            if (!supportsClipBounds && !clipRect.isEmpty()) {
                // save and restore keep the clip from affecting anything drawn on the canvas after
                // the children.
                canvas.save();
                canvas.clipRect(clipRect);
                super.dispatchDraw(canvas);
                canvas.restore();
            } else {
                super.dispatchDraw(canvas);
            }
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. Returning false refuses the whole gesture, so later events
        // of a gesture that starts outside the visible area never reach the children.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !clipRect.isEmpty() && !clipRect.contains((int) ev.getX(), (int) ev.getY())) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyClipBounds();
    }

    /**
     * The values are copied, so later edits to the caller's object have no effect until this is
     * called again. Null resets to no insets.
     */
    public void setClipBoundsRelativeCompatibility(ClipPadding clipPadding) {
        if (clipPadding != null) {
            this.clipPadding.copyFrom(clipPadding);
        } else {
            this.clipPadding.reset();
        }
        applyClipBounds();
    }

    /**
     * Distances in pixels cut from each edge of the layout.
     */
    public static class ClipPadding {
        public int left;
        public int top;
        public int right;
        public int bottom;

        public ClipPadding(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public void reset() {
            set(0, 0, 0, 0);
        }

        public boolean isEmpty() {
            return left == 0 && top == 0
                    && right == 0 && bottom == 0;
        }

        public void set(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public void copyFrom(ClipPadding clipPadding) {
            this.left = clipPadding.left;
            this.top = clipPadding.top;
            this.right = clipPadding.right;
            this.bottom = clipPadding.bottom;

        }
    }


}
