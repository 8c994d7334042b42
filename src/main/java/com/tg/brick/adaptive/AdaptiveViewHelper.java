/*
 * Watches the page size across layout passes of one view, held weakly so the helper does not keep
 * it alive. The host forwards its onLayout arguments. When the page width or height differs from
 * the last recorded value, or the layout flag is set, the new size is stored and the listener is
 * called later from the view's message queue. The listener gets which page dimensions changed plus
 * the view's own width and height.
 */
package com.tg.brick.adaptive;

import android.util.DisplayMetrics;
import android.view.View;

import java.lang.ref.WeakReference;

public class AdaptiveViewHelper {

    public WeakReference<View> mViewWeakReference;
    /**
     * Starts at 0, so the first layout with real metrics reports both dimensions as changed.
     */
    public int mPageWidth;
    public int mPageHeight;

    public SizeChangeListener mSizeChangeListener;


    public AdaptiveViewHelper(View attachView) {
        mViewWeakReference= new WeakReference<>(attachView);
    }

    public interface SizeChangeListener {
        void onSizeChange(boolean widthChanged, int width, boolean heightChanged, int height);
    }


    public SizeChangeListener getSizeChangeListener() {
        return mSizeChangeListener;
    }

    public void onLayout(boolean changed, final int left, final int top, final int right, final int bottom) {
        final int width = right - left;
        final int height = bottom - top;
        final View attachView = mViewWeakReference.get();
        if (attachView == null) {
            return;
        }

        final DisplayMetrics displayMetrics = AdaptiveUIUtils.getPageDisplayMetrics(attachView);
        if (displayMetrics == null) {
            return;
        }
        final int pageWidth = displayMetrics.widthPixels;
        final int pageHeight = displayMetrics.heightPixels;
        boolean widthChanged = mPageWidth != pageWidth;
        boolean heightChanged = mPageHeight != pageHeight;
        if (widthChanged || heightChanged || changed) {

            mPageWidth = pageWidth;
            mPageHeight = pageHeight;

            if (mSizeChangeListener != null) {
                attachView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Read again when the posted task runs, so clearing the listener before
                        // then suppresses the call.
                        final SizeChangeListener listener = mSizeChangeListener;
                        if (listener != null) {
                            listener.onSizeChange(widthChanged, width, heightChanged, height);
                        }
                    }
                });
            }
        }
    }


    public void setSizeChangeListener(SizeChangeListener sizeChangeListener) {
        this.mSizeChangeListener = sizeChangeListener;
    }
}
