/*
 * A ViewPager whose swiping can be switched off and whose one-argument setCurrentItem jumps
 * without animation. Any exception thrown while it decides whether to intercept a touch is logged,
 * and the touch is left to the children.
 */
package com.ralredor.tvlive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.ralredor.tvlive.utils.LogUtil;

public class FixFlashViewPager extends ViewPager {

    private boolean scrollEnabled;

    public FixFlashViewPager(Context context) {
        super(context);
        scrollEnabled = true;
    }

    public FixFlashViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollEnabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //主要是下方的消耗触碰事件避免闪退
        try {
            if (scrollEnabled) {
                return super.onInterceptTouchEvent(ev);
            } else {
                return false;
            }
        } catch (Throwable e) {
            LogUtil.i(e);
            return false;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When scrolling is disabled, both touch methods return false, so children get every touch
        // and a drag never moves the pager.
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    // Enables or disables swiping between pages
    public void setCanScroll(boolean scroll) {
        this.scrollEnabled = scroll;
    }

    @Override
    public void setCurrentItem(int item) {
        // The one-argument form always jumps; a caller that wants animation must pass smoothScroll
        // as true.
        super.setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

}
