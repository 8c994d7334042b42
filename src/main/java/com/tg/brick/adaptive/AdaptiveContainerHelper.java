/*
 * Tracks the UISizeType of one container view and decides when its container should be told about
 * a change. onAttach registers with UISizeTypeChangeManager and with the view's global-layout
 * callback, and onDetach removes both, so the two calls must be paired. Each layout pass cancels
 * any pending mNotifyRunnable and schedules it 50 ms later, so a burst of layouts gives one check.
 * That check recomputes the type from the measured width and notifies the container if the width
 * changed or a manager event set needNotify.
 */
package com.tg.brick.adaptive;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.tg.brick.utils.TGBrickLog;

/**
 * 自适应容器辅助类
 */
public class AdaptiveContainerHelper {

    public static final String TAG = "AdaptiveContainerHelper";

    public final Handler mHandler;//主线程handler

    public UISizeType mUISizeType;//容器当前的UISizeType

    public View mView;//使用这个类的容器

    /**
     * -1 means not yet measured, and only positive widths are stored, so the first real
     * measurement always counts as a change.
     */
    public int mViewWidth = -1;//宽度

    public boolean needNotify = false;  //收到等级变化后，下次布局回调时需要通知

    public AdaptiveContainerHelper(View view) {
        mHandler = new Handler(Looper.getMainLooper());
        this.mView = view;
    }

    public void onAttach() {
        //注册等级变化的监听
        UISizeTypeChangeManager.getInstance().register(mView, mSizeTypeChangeListener);
        //注册视图树布局完成的回调
        mView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    public void onDetach() {
        //解除等级变化的监听
        UISizeTypeChangeManager.getInstance().unregister(mView, mSizeTypeChangeListener);
        //移除视图树布局完成的回调
        mView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    public void onLayout() {//尚未计算过UISizeType或宽度时，按当前视图更新一次
        if (mUISizeType != null && mViewWidth > 0) {
            return;
        }
        updateUISizeType(mView);
    }

    public UISizeType getUISizeType() {

        // Lazily fills a missing type from the hosting activity. If there is no activity, REGULAR
        // is returned without being stored, so a later call tries again.
        if (mUISizeType == null) {
            Activity activity = AdaptiveUIUtils.getViewActivity(mView);
            if (activity != null) {
                updateUISizeType(activity);
            }
        }

        return mUISizeType != null ? mUISizeType : UISizeType.REGULAR;
    }

    /**
     * Returns true only when the computed type differs from the stored one. A null result leaves
     * the stored type untouched and returns false.
     */
    public boolean updateUISizeType(Activity activity) {
        return equalAndSetSizeType(AdaptiveUIUtils.getCurrentUISizeType(activity));
    }

    /**
     * 宽度发生变化时，重新计算UISizeType
     *
     * @param view 需要测量宽度的视图
     * @return true 表示宽度发生了变化
     */
    public boolean updateUISizeType(View view) {

        if (view == null) {
            return false;
        }

        int width = view.getMeasuredWidth();
        if (TGBrickLog.DEBUG) {
            Log.i(TAG, "updateViewUISizeType: " + width + ", viewWidth=" + mViewWidth);
        }

        // Example: a first pass measuring 1080 with mViewWidth -1 stores 1080 and returns true,
        // while a second pass at 1080 returns false. The result reports a width change even when
        // the recomputed type is unchanged.
        if (width <= 0 || width == mViewWidth) {
            return false;
        }

        mViewWidth = width;

        UISizeType viewSize = AdaptiveUIUtils.getRealCurrentUISizeType(view);
        if (TGBrickLog.DEBUG) {
            Log.i(TAG, "updateViewUISizeType : " + viewSize + " " + (mUISizeType != null ? mUISizeType : ""));
        }
        equalAndSetSizeType(viewSize);
        return true;
    }

    /**
     * 比较前后两次的UISizeType，并保存新的值
     *
     * @param viewUISizeType 新的UISizeType，为null时不做修改
     * @return true 表示两次UISizeType有变化 false 表示两次保持一致
     */
    private boolean equalAndSetSizeType(UISizeType viewUISizeType) {
        if (viewUISizeType == null) {
            return false;
        }
        // The finally block stores the new value whatever the comparison yields. For example,
        // stored null and new LARGE gives equal false, stores LARGE and returns true, and
        // repeating LARGE then returns false.
        boolean equal;
        try {
            equal = viewUISizeType.equals(mUISizeType);
        } finally {
            mUISizeType = viewUISizeType;
        }
        return !equal;
    }

    /**
     * 监听视图树布局完成的回调
     */
    public final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {

            if (TGBrickLog.DEBUG) {
                Log.i(TAG, "onGlobalLayout: " + mView.getMeasuredWidth() + " " + mView.toString());
            }

            mHandler.removeCallbacks(mNotifyRunnable);//这里简单防抖动，50毫秒之后才处理通知

            mHandler.postDelayed(mNotifyRunnable, 50);
        }
    };

    /**
     * 自适应等级变化监听
     */
    public final UISizeTypeChangeManager.IUISizeTypeChangeListener2 mSizeTypeChangeListener = new UISizeTypeChangeManager.IUISizeTypeChangeListener2() {

        @Override
        public void onUISizeTypeChange(UISizeType curUISizeType, boolean configChanged) {
            if (TGBrickLog.DEBUG) {
                Log.i(TAG, "onUISizeTypeChange : " + needNotify + " " + configChanged + " " + curUISizeType + " " + (mUISizeType != null ? mUISizeType : ""));
            }
            needNotify = true;//标记需要在下次布局回调时通知
        }

        @Override
        public void onUISizeTypeChange(UISizeType uiSizeType) {

        }
    };

    /**
     * 布局变化后更新UISizeType，有变化或有待通知时通知容器
     */
    public final Runnable mNotifyRunnable = new Runnable() {

        @Override
        public void run() {
            boolean configChanged = updateUISizeType(mView);
            if (TGBrickLog.DEBUG) {
                Log.i(TAG, "mNotifyRunnable : " + needNotify + " " + (configChanged));
            }
            // needNotify is cleared before the container lookup, so a pending manager event is
            // dropped if no container is found.
            if (needNotify || configChanged) {
                needNotify = false;
                IAdaptiveContainer container = AdaptiveUIUtils.getContainer(mView);
                if (container != null) {
                    UISizeTypeChangeManager.getInstance().notify(container, getUISizeType(), configChanged);
                }
            }
        }
    };
}
