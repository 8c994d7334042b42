/*
 * Resizes an activity's root content view when the soft keyboard appears or disappears, by
 * watching global layouts and comparing the window's visible height with the root view's height.
 * assistActivity is the only entry point; the listener registered in the constructor is what keeps
 * the instance in use. The height seen on the first layout is restored when the keyboard hides.
 */
package com.ralredor.tvlive.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftInputAdjuster {
    private final View contentView;
    private final int statusBarHeight;
    private final FrameLayout.LayoutParams contentLayoutParams;
    private Activity activity;
    private int initialContentHeight;
    private boolean firstLayout = true;

    private SoftInputAdjuster(Activity activity) {
        // Looks up the platform's status bar dimension by name; the value is added back when the
        // keyboard is showing.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        this.activity = activity;
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);

        // The listener can read contentLayoutParams, which is assigned after registration, because
        // global layout callbacks run after the constructor returns.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 在第一次布局时保存初始内容高度
                if (firstLayout) {
                    // Captured once, so later height changes made here are never mistaken for the
                    // original height.
                    initialContentHeight = contentView.getHeight();
                    firstLayout = false;
                }

                resizeContentForKeyboard();
            }
        });

        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void assistActivity(Activity activity) {
        // The instance is not returned; the view tree observer holds the listener, and through it
        // this object.
        new SoftInputAdjuster(activity);
    }

    /**
     * Starts at 0, so the first layout always runs a resize pass.
     */
    private int previousVisibleHeight;

    /**
     * 获取 可视区域大小
     */
    private int getVisibleContentHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;

    }

    @SuppressLint("ObsoleteSdkInt")
    private void resizeContentForKeyboard() {

        int visibleHeight = getVisibleContentHeight();
        // Work happens only when the visible height changes, which avoids a requestLayout loop on
        // every layout pass.
        if (visibleHeight != previousVisibleHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int heightDiff = rootViewHeight - visibleHeight;

            // Example: root 2000 px and visible 1100 px give a difference of 900, which is more
            // than 500, so the keyboard counts as shown; on KITKAT or later with a 60 px status
            // bar, the height becomes 1160.
            if (heightDiff > rootViewHeight / 4) { // 如果键盘高度超过一定百分比，则认为键盘已弹出
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // 键盘弹出，调整 content 的高度
                    contentLayoutParams.height = rootViewHeight - heightDiff + statusBarHeight;
                } else {
                    contentLayoutParams.height = rootViewHeight - heightDiff;
                }
            } else {
                // 键盘隐藏，恢复原始 content 高度
                contentLayoutParams.height = initialContentHeight;
            }
            // requestLayout applies the new height held in the layout params object taken from the
            // view.
            contentView.requestLayout();
            previousVisibleHeight = visibleHeight;
        }
    }

}
