/*
 * ConstraintLayout that turns a mostly horizontal swipe into at most one page-switch callback per
 * gesture. While interception is on, which is the default, touch events reaching
 * onInterceptTouchEvent or onTouchEvent go to a GestureDetector whose listener watches scroll
 * distances. With interception off, both methods defer to ConstraintLayout. The callback's
 * argument gives the swipe direction.
 */
package com.ralredor.tvlive.livevideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.constraintlayout.widget.ConstraintLayout;

public class PageSwitchLayout extends ConstraintLayout {
    private boolean isShouldIntercept;
    private GestureDetector mGestureDetector;
    private OnPageSwitchCallback mOnPageSwitchCallback;
    private int mScaledTouchSlop;
    private GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener;

    public interface OnPageSwitchCallback {
        void onPageSwitch(boolean swipeRight);
    }

    public PageSwitchLayout(Context context) {
        this(context, null);
    }

    @Override // android.view.ViewGroup
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // The detector's answer decides interception. SimpleOnGestureListener.onDown returns
        // false, so taps still reach the children. A scroll that triggers a switch returns true
        // and takes the rest of the gesture away from them.
        return this.isShouldIntercept ? this.mGestureDetector.onTouchEvent(motionEvent) : super.onInterceptTouchEvent(motionEvent);
    }

    @Override // android.view.View
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returns true so the layout keeps receiving the rest of a gesture that no child consumed.
        if (this.isShouldIntercept) {
            this.mGestureDetector.onTouchEvent(motionEvent);
            return true;
        }
        return super.onTouchEvent(motionEvent);
    }

    public void setOnPageSwitchCallback(OnPageSwitchCallback onPageSwitchCallback) {
        this.mOnPageSwitchCallback = onPageSwitchCallback;
    }

    public void setShouldIntercept(boolean shouldIntercept) {
        this.isShouldIntercept = shouldIntercept;
    }

    public PageSwitchLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PageSwitchLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.isShouldIntercept = true;
        this.mSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
            // Set once a page switch has been reported for the current gesture
            private boolean mSwitchedThisGesture;

            @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
            public boolean onDown(MotionEvent motionEvent) {
                // Reset on every new down, so each gesture can switch once.
                this.mSwitchedThisGesture = false;
                return super.onDown(motionEvent);
            }

            @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
                if (this.mSwitchedThisGesture) {
                    return true;
                }
                // Only a mostly horizontal scroll of at least four touch slops switches the page
                if (Math.abs(distanceX) <= Math.abs(distanceY) || Math.abs(distanceX) < PageSwitchLayout.this.mScaledTouchSlop * 4) {
                    return super.onScroll(motionEvent, motionEvent2, distanceX, distanceY);
                }
                // Without a callback nothing is recorded, and the scroll is still consumed.
                if (PageSwitchLayout.this.mOnPageSwitchCallback != null) {
                    this.mSwitchedThisGesture = true;
                    // distanceX is the previous x minus the current x, so a negative value means
                    // the finger moved right.
                    PageSwitchLayout.this.mOnPageSwitchCallback.onPageSwitch(distanceX < 0.0f);
                }
                return true;
            }
        };
        this.mGestureDetector = new GestureDetector(this.mSimpleOnGestureListener);
        // The slop is the platform's scaled value for this display. onScroll reads it only during
        // a gesture, after construction has finished.
        this.mScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
}
