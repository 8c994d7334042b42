package com.ralredor.tvlive.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralredor.tvlive.callback.RemoteKeyListener;

/**
 * Round direction pad of the remote: a tap in the centre circle is OK (5); elsewhere the side the
 * tap lies towards gives up (1), left (2), down (3) or right (4).
 */
public class KeyboardCtrlView extends View {
    public static final int KEY_UP = 1;
    public static final int KEY_LEFT = 2;
    public static final int KEY_DOWN = 3;
    public static final int KEY_RIGHT = 4;
    public static final int KEY_OK = 5;
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint center = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RemoteKeyListener listener;

    public KeyboardCtrlView(Context context) {
        this(context, null);
    }

    public KeyboardCtrlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setColor(0xFFE5E5E5);
        center.setColor(0xFF2469FE);
    }

    public void setListener(RemoteKeyListener listener) {
        this.listener = listener;
    }

    /** Which key a point of the view is on. */
    int keyAt(float x, float y) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float dx = x - cx;
        float dy = y - cy;
        float radius = Math.min(cx, cy);
        if (Math.hypot(dx, dy) <= radius / 3f) {
            return KEY_OK;
        }
        if (Math.abs(dx) > Math.abs(dy)) {
            return dx > 0 ? KEY_RIGHT : KEY_LEFT;
        }
        return dy > 0 ? KEY_DOWN : KEY_UP;
    }

    /** Reports the key under a finger that was lifted. */
    public boolean handleTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            listener.onKey(keyAt(event.getX(), event.getY()));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, ring);
        canvas.drawCircle(cx, cy, radius / 3f, center);
    }
}
