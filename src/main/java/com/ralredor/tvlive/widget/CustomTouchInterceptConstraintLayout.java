/*
 * A ConstraintLayout that notifies a callback whenever it is asked whether to intercept a touch
 * event. It still leaves the interception decision to the default behavior.
 */
package com.ralredor.tvlive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class CustomTouchInterceptConstraintLayout extends ConstraintLayout {

    private TouchCallback touchCallback;

    public CustomTouchInterceptConstraintLayout(Context context) {
        this(context, null);
    }

    public CustomTouchInterceptConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTouchInterceptConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The callback fires before the default check and cannot change the result. It runs only
        // for the events that Android routes through onInterceptTouchEvent, not for every touch.
        if (touchCallback != null) {
            touchCallback.onTouchIntercepted();
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 设置触摸回调
     * @param touchCallback 触摸回调实例
     */
    public void setOnTouchCallBack(TouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }

    /**
     * 触摸回调接口
     */
    public interface TouchCallback {
        /**
         * 当触摸事件被拦截时调用
         */
        void onTouchIntercepted();
    }
}
