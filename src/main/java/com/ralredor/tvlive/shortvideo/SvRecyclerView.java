/*
 * Feeds each touch event to a GestureDetector and turns single taps, double taps, long presses,
 * and the lift that ends a long press into calls on an OnConsumeClickEventCallback. The
 * RecyclerView still handles scrolling as usual. The longPressed flag links onLongPress to
 * onTouchEvent, so onTouchUp fires only after a long press. Separately, child attach and detach
 * notifications are forwarded to an OnItemScrollCallback with the child's adapter position and
 * ViewHolder. Both callbacks are optional and are set through their setters.
 */
package com.ralredor.tvlive.shortvideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.utils.LogUtil;

/**
 * 定制RecyclerView，触摸手势处理及子项挂载回调
 */
public class SvRecyclerView extends RecyclerView {

    /**
     * Optional receiver of child attach and detach events; while it is null, those events are not
     * forwarded.
     */
    private OnItemScrollCallback itemScrollCallback;

    /**
     * Set by onLongPress and cleared in onTouchEvent on ACTION_UP or ACTION_CANCEL, so onTouchUp
     * reports only the end of a long press.
     */
    private boolean longPressed = false;

    /**
     * These callbacks run from gestureDetector.onTouchEvent inside onTouchEvent. Each one re-reads
     * the callback field, so it can be replaced at any time.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener(){

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if(getOnConsumeClickEventCallback() != null) {
                getOnConsumeClickEventCallback().onDoubleTap2(e.getX(), e.getY());
            }
            // The base listener returns false, so the double tap is reported but not marked as
            // consumed.
            return super.onDoubleTap(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            longPressed = true;
            if(getOnConsumeClickEventCallback() != null) {
                getOnConsumeClickEventCallback().onLongPress2();
            }
        }

        // The detector calls this only after ruling out a double tap, so a double tap does not
        // also produce a single-tap callback.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if(getOnConsumeClickEventCallback() != null) {
                getOnConsumeClickEventCallback().onSingleTapConfirmed2();
            }
            return super.onSingleTapConfirmed(e);
        }
    };

    private GestureDetector gestureDetector;

    public SvRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SvRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SvRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created here because the detector needs a Context; onTouchEvent uses it for every event.
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    private OnConsumeClickEventCallback consumeClickEventCallback;

    public OnConsumeClickEventCallback getOnConsumeClickEventCallback() {
        return consumeClickEventCallback;
    }

    @Override
    public void onChildAttachedToWindow(@NonNull View child) {
        super.onChildAttachedToWindow(child);
        // Exceptions from the lookup or from the callback are logged and swallowed so they do not
        // escape RecyclerView's attach handling.
        try {
            // This can be RecyclerView.NO_POSITION when the holder has no adapter position, so
            // receivers should check it before indexing their data.
            int adapterPosition = getChildAdapterPosition(child);
            ViewHolder holder = getChildViewHolder(child);
            if(holder != null && itemScrollCallback != null) {
                itemScrollCallback.onChildAttached(adapterPosition, holder);
            }
        } catch (Throwable throwable) {
            LogUtil.i(throwable);
        }
    }

    @Override
    public void onChildDetachedFromWindow(@NonNull View child) {
        super.onChildDetachedFromWindow(child);
        try {
            // Same lookup as on attach; here too the position can be RecyclerView.NO_POSITION.
            int adapterPosition = getChildAdapterPosition(child);
            ViewHolder holder = getChildViewHolder(child);
            if(holder != null && itemScrollCallback != null) {
                itemScrollCallback.onChildDetached(adapterPosition, holder);
            }
        } catch (Throwable throwable) {
            LogUtil.i(throwable);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The detector sees every event before RecyclerView does, so gestures are recognised
        // alongside scrolling; its return value is ignored.
        gestureDetector.onTouchEvent(e);
        // Example: press, hold until onLongPress2 fires, then lift. onTouchUp is sent once and the
        // flag resets, so a later plain tap does not send onTouchUp.
        if((e.getAction() == MotionEvent.ACTION_UP
                || e.getAction() == MotionEvent.ACTION_CANCEL)
                && longPressed) {
            if(getOnConsumeClickEventCallback() != null) {
                getOnConsumeClickEventCallback().onTouchUp();
            }
            longPressed = false;
        }
        // Touch handling always continues into RecyclerView, so scrolling and flinging keep
        // working.
        return super.onTouchEvent(e);
    }

    public void setOnConsumeClickEventCallback(OnConsumeClickEventCallback callback) {
        this.consumeClickEventCallback = callback;
    }

    /**
     * Receiver for the detected gestures; onTouchUp follows onLongPress2 when the finger lifts or
     * the touch is cancelled.
     */
    public interface OnConsumeClickEventCallback {
        void onSingleTapConfirmed2();
        void onDoubleTap2(float x, float y);
        void onLongPress2();
        void onTouchUp();
    }

    public void setOnItemScrollCallback(OnItemScrollCallback callback) {
        this.itemScrollCallback = callback;
    }

    /**
     * Receives each child's adapter position and holder as the child is attached to or detached
     * from the window.
     */
    public interface OnItemScrollCallback {
        void onChildAttached(int position, ViewHolder view);
        void onChildDetached(int position, ViewHolder view);
    }
}
