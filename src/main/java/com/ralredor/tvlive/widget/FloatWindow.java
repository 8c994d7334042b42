/*
 * Keeps a draggable floating view in its own window, either inside an Activity's window or as a
 * system overlay, and slides it to the nearer left or right screen edge after a drag. The touch
 * listener sends down, move and up events to onTouchDown, onTouchMove and onTouchUp, which share
 * the offset and raw-coordinate fields. onTouchUp starts a ValueAnimator whose updates post
 * updateRunnable to the main-thread handler; each run calls stepSnap, which moves layoutParams.x
 * by animStep until x leaves the open range 0..screenWidth. Position changes during drag and snap
 * go through updateLayout. Feedback goes to the FloatCallback when it is non-null, else to the
 * abstract hooks a subclass implements.
 */
package com.ralredor.tvlive.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.ralredor.tvlive.callback.ClickCallback;
import com.ralredor.tvlive.manager.PipManager;
import com.ralredor.tvlive.utils.LogUtil;

public abstract class FloatWindow {

    public static String logTag = "voicefloat:";

    /**
     * 关联的Activity，或者application的Context
     */
    private Context context;
    /**
     * 关联的windowManager
     */
    private WindowManager windowManager;
    /**
     * 窗口管理器的layout参数
     */
    private WindowManager.LayoutParams layoutParams;

    private int mode = 1;

    /**
     * 吸附方向，0：left；1：right
     */
    private int snapSide = 1;
    /**
     * Display width read in initLayoutParams; it bounds the snap, its half picks the snap side,
     * and its half is the scale for the alpha progress.
     */
    private int screenWidth;

    /**
     * Touch point inside the view at ACTION_DOWN, subtracted from the raw coordinates while
     * dragging so the view keeps the grabbed point under the finger.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Latest screen coordinates of the finger; onTouchUp compares rawX with half the screen width
     * to choose the snap side.
     */
    private float rawX;
    private float rawY;

    /**
     * Animator updates are posted here, so stepSnap and its window-layout calls run on the main
     * looper.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Interpolator interpolator = new LinearInterpolator();

    /**
     * Set true by every updateLayout call and by updateRunnable, cleared on touch down, small
     * moves and the end of a snap; onTouchUp fires a click only while it is false.
     */
    private boolean animating = false;

    /**
     * Current value of snapAnimator, used by stepSnap as the number of pixels to move x in one
     * step.
     */
    private int animStep;

    /**
     * Screen position at ACTION_DOWN; the drag threshold in onTouchMove and the tap threshold in
     * onTouchUp are both measured from it.
     */
    private float downRawX;
    private float downRawY;

    private View floatView;

    /**
     * When non-null, it receives createView, onEdgeChanged and onFloatAnimate in place of the
     * abstract methods.
     */
    private FloatCallback callback;


    /**
     * initLayoutParams must run first because it sets windowManager and layoutParams; the view is
     * only inflated here and is added to a window later by show or attachToActivity.
     */
    protected FloatWindow(Context context) {

        this.context = context;
        initLayoutParams();
        initFloatView();
    }

    /**
     * Pushes layoutParams to the window manager unless layoutPaused is set. When y minus half the
     * view height is at or above the top, y is reset to 25: with a view 100 px tall and y at 40,
     * 40 - 50 = -10, so y becomes 25. Exceptions from the window manager are printed and dropped.
     */
    private void updateLayout() {

        animating = true;

        try {
            if (!layoutPaused) {
                if (layoutParams.y - (floatView.getHeight() / 2) <= 0) {
                    layoutParams.y = 25;
                    animating = true;
                }
                windowManager.updateViewLayout(floatView, layoutParams);
                LogUtil.log(logTag, "updateViewLayout:" + context.getClass().getName());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * One snap step. While x is strictly between 0 and screenWidth it moves x by animStep toward
     * snapSide, lays out again and reports progress as the distance from the nearest edge over
     * half the width. With width 1080 and x 270: half 540, distance 540 - |270 - 540| = 270, alpha
     * 0.5; alpha is 1.0 at the centre and 0 at either edge. Once x reaches or passes an edge, the
     * animator is cancelled so no further steps are posted.
     */
    private void stepSnap() {

        if (layoutParams.x > 0
                && layoutParams.x < screenWidth) {
            if (snapSide == 0)
                layoutParams.x = (layoutParams.x - animStep);
            else
                layoutParams.x = (layoutParams.x + animStep);

            updateLayout();

            // screenWidth / 2 is integer division done before widening, so an odd width such as
            // 1081 gives 540.
            double sideDistance = screenWidth / 2;
            double distance = sideDistance - Math.abs(layoutParams.x - sideDistance);
            float alpha = (float) (distance / sideDistance);

            if (callback == null)
                onFloatAnimate(floatView, false, true, 0, null);
            else
                callback.onFloatAnimate(floatView, animating, true, alpha, null);
        }
        //Border
        else {
            if (Math.abs(layoutParams.x) < 0)
                layoutParams.x = 0;
            else if (Math.abs(layoutParams.x) > screenWidth)
                layoutParams.x = screenWidth;

            // Cancelling fires the listener's cancel and end callbacks below, which lay out once
            // more and report the final edge.
            if (snapAnimator.isRunning())
                snapAnimator.cancel();

            updateLayout();
            animating = false;
        }
    }

    /**
     * Returns false so the event is not consumed and the view's own touch handling still runs.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onTouchDown(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    onTouchMove(event);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    onTouchUp();
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Clears animating so a tap can still fire a click, and reports the current edge before the
     * drag starts.
     */
    private void onTouchDown(MotionEvent event) {

        animating = false;

        if (callback == null)
            onEdgeChanged(snapSide, floatView);
        else
            callback.onEdgeChanged(snapSide, floatView);

        //Get the difference between initial contact to old position
        offsetX = event.getX();
        offsetY = event.getY();

        downRawX = event.getRawX();
        downRawY = event.getRawY();

        rawX = event.getRawX();
        rawY = event.getRawY();
    }

    /**
     * Drags only once the finger has moved more than a quarter of the view width on either axis;
     * the vertical check also uses the width, so a view 120 px wide needs 30 px of movement.
     * Smaller moves report a finished state with progress 0 and leave the window where it is.
     */
    private void onTouchMove(MotionEvent event) {

        rawX = event.getRawX();
        rawY = event.getRawY();

        //大范围滑动
        if (Math.abs(rawX - downRawX) > (floatView.getWidth() / 4) ||
                Math.abs(rawY - downRawY) > (floatView.getWidth() / 4)) {
            //Move the FloatActionButtonto follow the touch point
            layoutParams.x = ((int) (rawX - offsetX));
            // Half the view height is subtracted so the grabbed point sits lower in the window. A
            // y below 50 is set to 90, which keeps the view clear of the top.
            layoutParams.y = ((int) (rawY - offsetY)) - (floatView.getHeight() / 2);

            if (layoutParams.y < 50) {
                layoutParams.y = 90;
            }

            updateLayout();

            double sideDistance = screenWidth / 2;

            double distance = sideDistance - Math.abs(layoutParams.x - sideDistance);
            float alpha = (float) (distance / sideDistance);

            if (callback == null)
                onFloatAnimate(floatView, animating, false, alpha, null);
            else
                callback.onFloatAnimate(floatView, animating, false, alpha, null);
        } else {
            animating = false;
            if (callback == null)
                onFloatAnimate(floatView, false, true, 0, null);
            else
                callback.onFloatAnimate(floatView, false, true, 0, null);
        }

    }

    /**
     * Built again on each touch up; stepSnap reads it only from updateRunnable, which this
     * animator posts, so it is set by the time stepSnap needs it.
     */
    ValueAnimator snapAnimator = null;

    /**
     * Chooses the snap side from the release point: with width 1080, rawX 600 is at or past 540,
     * so snapSide is 1 (right). A new 1000 ms linear animator then drives stepSnap.
     */
    private void onTouchUp() {

        if (rawX < screenWidth / 2)
            snapSide = 0;
        else
            snapSide = 1;

        snapAnimator = ValueAnimator.ofInt(64);
        snapAnimator.setInterpolator(interpolator);
        snapAnimator.setDuration(1000);
        snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The cast matches ofInt, which produces Integer values.
                animStep = (Integer) valueAnimator.getAnimatedValue();
                // Posts rather than calling stepSnap directly, so each step runs as a separate
                // main-thread task.
                handler.post(updateRunnable);
            }
        });
        snapAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Final layout after the animation ends; the report passes rightEdge as true for
                // snapSide 1 and false for 0.
                if (Math.abs(layoutParams.x) < 0)
                    layoutParams.x = 0;
                else if (Math.abs(layoutParams.x) > screenWidth)
                    layoutParams.x = screenWidth;
                updateLayout();

                animating = false;

                if (callback == null)
                    onFloatAnimate(floatView, false, true, 0, snapSide == 1 ? true : false);
                else
                    callback.onFloatAnimate(floatView, false, true, 0, snapSide == 1 ? true : false);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (Math.abs(layoutParams.x) < 0)
                    layoutParams.x = 0;
                else if (Math.abs(layoutParams.x) > screenWidth)
                    layoutParams.x = screenWidth;
                updateLayout();

                animating = false;

                if (callback == null)
                    onFloatAnimate(floatView, false, true, 0, snapSide == 1 ? true : false);
                else
                    callback.onFloatAnimate(floatView, false, true, 0, snapSide == 1 ? true : false);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        if (!snapAnimator.isRunning())
            snapAnimator.start();

        // A release within a fifth of the view size on both axes counts as a tap; for a 120 by 120
        // view that is 24 px. The snap animator has already been started either way.
        if (Math.abs(rawX - downRawX) > (floatView.getWidth() / 5) ||
                Math.abs(rawY - downRawY) > (floatView.getHeight() / 5)) {
            animating = false;
        } else {
            if (clickListener != null && !animating)
                clickListener.click();
        }
    }

    /**
     * 初始化view
     */
    private void initFloatView() {

        // The view comes from the callback when it is set, else from the subclass's createView;
        // the touch listener is attached so drags and taps reach this class.
        LayoutInflater inflater = LayoutInflater.from(context);

        if (callback == null)
            floatView = createView(inflater);
        else
            floatView = callback.createView(inflater);

        LogUtil.log(logTag, "initFloatView:" + context.getClass().getName());

        floatView.setOnTouchListener(touchListener);
    }

    /**
     * 初始化WindowManager及LayoutParams
     */
    private void initLayoutParams() {

        // An Activity context uses the Activity's own window manager with TYPE_APPLICATION. Any
        // other context uses the system window service with an overlay type chosen by API level: O
        // and later use TYPE_APPLICATION_OVERLAY, levels above M and below O use TYPE_PHONE,
        // KITKAT through M use TYPE_TOAST, and levels below KITKAT use TYPE_PHONE.
        layoutParams = new WindowManager.LayoutParams();

        if (context instanceof Activity) {
            windowManager = ((Activity) context).getWindowManager();
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else {
            windowManager = (WindowManager) context.getSystemService(
                    Context.WINDOW_SERVICE);
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
                if (currentapiVersion >= Build.VERSION_CODES.O)
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                else if (currentapiVersion > Build.VERSION_CODES.M)
                    layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                else
                    layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }

        }

        // The size is read again on every call, so attachToActivity picks up the display of the
        // new window manager.
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        layoutParams.format = PixelFormat.RGBA_8888;

        layoutParams.gravity = Gravity.TOP | Gravity.START;

        // FLAG_NOT_FOCUSABLE keeps the floating window from taking key input from the window
        // beneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        // A fresh window starts at the current snap edge, which is the right edge (x =
        // screenWidth) unless a drag has changed snapSide, and at half the screen height.
        if (snapSide == 0)
            layoutParams.x = 0;
        else
            layoutParams.x = screenWidth;

        layoutParams.y = screenHeight / 2;

        layoutParams.alpha = 1.0f;

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 将floatWindow重新添加到指定的Activity中并显示
     *
     * @param activity 指定的Activity
     */
    public void attachToActivity(Activity activity) {

        try {


            // While PipManager reports isPipPageEnabled, the view is hidden and not moved to the
            // new Activity.
            if (PipManager.getInstance().isPipPageEnabled()) {
                hide();
                return;
            }
            context = activity;

            // initLayoutParams resets x and y, so the current position is saved here and restored
            // after the rebuild.
            final int oldX = layoutParams.x;
            final int oldY = layoutParams.y;
            // The old window is removed first, except when isOnePlusDevice is true; removal errors
            // are logged and the re-attach goes on.
            if (windowManager != null)
                try {
                    //一加手机上不移除旧的view
                    if (!isOnePlusDevice()) {
                        windowManager.removeView(floatView);
                    }
                } catch (Exception ex) {
                    LogUtil.logThrowable(ex);
                }
            initLayoutParams();
            layoutParams.x = oldX;
            layoutParams.y = oldY;
            if (windowManager != null && layoutParams != null && floatView != null) {
                // Any exception in this method, including one from addView, is dropped without
                // logging.
                windowManager.addView(floatView, layoutParams);
            }

            floatView.setVisibility(View.VISIBLE);
            LogUtil.log(logTag, "notifyUpdate:" + context.getClass().getName());
        } catch (Exception e) {
        }
    }

    private ClickCallback clickListener = null;

    /**
     * The callback is invoked from onTouchUp when a release counts as a tap.
     */
    public void setClickListener(ClickCallback callback) {
        clickListener = callback;
    }

    /**
     * 显示floatWindow
     */
    public void show() {
        // A hidden view is made visible, and the method stops there when the view still has a
        // parent. Otherwise the view is added to the window manager; an exception from addView is
        // printed and dropped.
        try {
            if (PipManager.getInstance().isPipPageEnabled()) {
                hide();
                return;
            }

            if (floatView != null && floatView.getVisibility() != View.VISIBLE) {
                floatView.setVisibility(View.VISIBLE);
                if (floatView.getParent() != null)
                    return;
            }

            if (windowManager != null && layoutParams != null && floatView != null) {
                windowManager.addView(floatView, layoutParams);
            }
            LogUtil.log(logTag, "show==:" + context.getClass().getName());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only makes the view visible; unlike show, it never adds the view to a window.
     */
    public void showDetector() {
        if (PipManager.getInstance().isPipPageEnabled()) {
            hide();
            return;
        }
        if (floatView != null) {
            floatView.setVisibility(View.VISIBLE);
            LogUtil.log(logTag, "showDector:" + context.getClass().getName());
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Runs on the main looper for each animator update and performs one stepSnap.
     */
    Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            animating = true;
            stepSnap();
        }
    };

    /**
     * When true, updateLayout skips its window updates; destroy resets it to false.
     */
    boolean layoutPaused = false;

    /**
     * Moves the window sideways by a third of the view width: right when isPlaying is true, left
     * otherwise. A view 90 px wide moves 30 px. It calls the window manager directly, so
     * updateLayout's top clamp and flag are not applied.
     */
    public void nudge(boolean isPlaying) {
        try {
            if (isPlaying) {
                layoutParams.x = layoutParams.x + floatView.getWidth() / 3;
            } else {
                layoutParams.x = layoutParams.x - floatView.getWidth() / 3;
            }
            windowManager.updateViewLayout(floatView, layoutParams);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * removeViewImmediate removes the view synchronously. The flags are reset in finally, so they
     * are cleared even when removal throws.
     */
    public void destroy() {

        try {
            floatView.clearAnimation();
            windowManager.removeViewImmediate(floatView);
        } catch (Exception ex) {
            LogUtil.logThrowable(ex);
        } finally {
            layoutPaused = false;
            animating = false;
        }
    }

    /**
     * GONE keeps the view in its window, so show can make it visible again without adding it.
     */
    public void hide() {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
    }

    /**
     * Joins BOARD, BRAND and MODEL, logs them and matches the lower-cased text as a substring.
     */
    public boolean isOnePlusDevice() {
        String brand = android.os.Build.BOARD + android.os.Build.BRAND + android.os.Build.MODEL;
        LogUtil.log(logTag, "brand =" + brand);
        if (brand.toLowerCase().contains("oneplus")) {
            return true;
        }
        return false;
    }

    protected abstract View createView(LayoutInflater inflater);

    protected abstract void onEdgeChanged(int edge, View view);

    /**
     * progress is the alpha computed during moves and 0 otherwise; rightEdge is null until a snap
     * ends, then true for the right side.
     */
    protected abstract void onFloatAnimate(View view, boolean animating, boolean isFinished, float progress, Boolean rightEdge);

    /**
     * Same three hooks as the abstract methods; a non-null callback field takes precedence over
     * them.
     */
    public interface FloatCallback {
        View createView(LayoutInflater inflater);

        void onEdgeChanged(int edge, View view);

        void onFloatAnimate(View view, boolean animating, boolean isFinished, float progress, Boolean rightEdge);
    }
}
