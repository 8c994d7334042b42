/*
 * RecyclerView that, when the finger lifts after a mostly horizontal drag, smooth-scrolls to the
 * item under the lift point and consumes the event. Mostly vertical gestures fall through to
 * normal RecyclerView handling. The down point is recorded in both onInterceptTouchEvent and
 * onTouchEvent, so the start is set whether or not a child takes the first touch.
 */
package com.ralredor.tvlive.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.utils.LogUtil;

public class SlidingPageRecyclerView extends RecyclerView {
    private static final String TAG = SlidingPageRecyclerView.class.getSimpleName();
    /**
     * Start point of the current gesture in this view's coordinates, compared with the lift point
     * to classify the swipe.
     */
    private float downX = 0.0f;
    private float downY = 0.0f;

    private void init() {
    }

    public SlidingPageRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SlidingPageRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingPageRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override // android.view.ViewGroup
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // ACTION_DOWN reaches here even when a child takes it, so the start point is current.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.downX = e.getX();
            this.downY = e.getY();
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override // android.view.View
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent e) {
        int childAdapterPosition;
        float x = e.getX();
        float y = e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = e.getX();
                this.downY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
                float deltaX = x - this.downX;
                float deltaY = y - this.downY;
                // Example: down at (100,200) and up at (160,220) gives deltaX 60 against deltaY
                // 20, so it counts as horizontal. Equal magnitudes count as vertical.
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    LogUtil.logDebug(TAG, "GestureDetector horizontal...");
                    try {
                        RecyclerView.LayoutManager layoutManager = getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                            // With no child under the lift point the lookup throws; the catch
                            // prints it, and the event is still consumed below.
                            childAdapterPosition = getChildViewHolder(findChildViewUnder(x, y)).getAdapterPosition();
                            smoothScrollToPosition(childAdapterPosition);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    // Returning true without calling super keeps RecyclerView from processing this
                    // ACTION_UP itself.
                    return true;
                }
                LogUtil.logDebug(TAG, "GestureDetector vertical...");
                break;
        }
        return super.onTouchEvent(e);
    }
}
