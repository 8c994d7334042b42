package com.ralredor.tvlive.callback;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralredor.tvlive.presenter.MainPresenter;
import com.ralredor.tvlive.presenter.MainPresenter.MainView;
import com.ralredor.tvlive.utils.DisplayUtil;

/**
 * <li> 文件描述：播放器界面手势监听器类</li>
 * <li> 内容摘要：响应播放器界面手势</li>
 */
public class PlayerGestureListener implements GestureDetector.OnGestureListener {

    private MainView callback;
    private Context context;
    private MainPresenter presenter;
    /**
     * Flips on every touch down: one touch calls showHelp, the next calls prepareSwitch, and so
     * on.
     */
    private boolean panelVisible = true;
    private int leftBound;
    private int rightBound;
    private float downY, downX;
    private boolean locked = false;// 屏幕是否被锁定
    private boolean gestureStarted;
    // 1：左侧上下滑动调节音量，2：水平滑动，3：右侧上下滑动调节亮度
    private int scrollDirection;
    private ImageView controlView;
    /**
     * what 0 calls showLoading2, what 1 calls hideLoading2; other values are ignored.
     */
    private Handler hideHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    callback.showLoading2();
                    break;
                case 1:
                    callback.hideLoading2();
                    break;
            }
        }
    };

    public PlayerGestureListener(MainView callback, MainPresenter presenter,
                                 ImageView controlView) {
        super();
        this.callback = callback;
        this.context = callback.getActivity2();
        this.presenter = presenter;
        this.controlView = controlView;
        // Density is cast to int before multiplying, so at density 1.5 leftBound is 50 pixels, not
        // 75. rightBound is screen width minus 70 times that same truncated density.
        this.leftBound = (int) DisplayUtil.getDensity(context) * 50;
        this.rightBound = DisplayUtil.getScreenWidth(context)
                - (int) DisplayUtil.getDensity(context) * 70;
    }

    private void scheduleHide() {
        // Removing the pending message first restarts the 3 second countdown instead of stacking
        // hides.
        hideHandler.removeMessages(1);
        hideHandler.sendEmptyMessageDelayed(1, 3000);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        downY = e.getY();
        downX = e.getX();
        // Marks the next onScroll as the first of this gesture, where the direction is chosen.
        gestureStarted = true;

        if (panelVisible) {
            callback.showHelp();
            panelVisible = false;
        } else {
            callback.prepareSwitch();
            panelVisible = true;
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
                           float velocityX, float velocityY) {

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        if (!locked) {
            float curX = e2.getX();
            float curY = e2.getY();
            float changeX = curX - downX;
            float changeY = curY - downY;

            // Direction is set only on the first scroll of a gesture. A mostly vertical step picks
            // 3 on the right region and 1 otherwise; anything else picks 2.
            if (gestureStarted) {
                if (Math.abs(distanceY) > Math.abs(distanceX)) {
                    if (DisplayUtil.isInRightRegion(context, curX)) {
                        scrollDirection = 3;
                    } else {
                        scrollDirection = 1;
                    }
                } else {
                    scrollDirection = 2;
                }
            }

            if (scrollDirection == 1) {
                // Steps once vertical travel since the last step exceeds 10 pixels, then moves
                // downY to the current point. Downward (positive Y) lowers, upward raises.
                if (Math.abs(changeY) > 10) {
                    if (changeY > 0) {
                        presenter.volumeDown();
                    } else {
                        presenter.volumeUp();
                    }
                    scheduleHide();
                    downY = curY;
                }
            } else if (scrollDirection == 3) {
                if (Math.abs(changeY) > 10) {
                    if (changeY > 0) {
                        presenter.adjustBrightness(false);
                    } else {
                        presenter.adjustBrightness(true);
                    }
                    scheduleHide();
                    downY = curY;
                }
            } else if (scrollDirection == 2) {
                // Each horizontal step of more than 1 pixel calls onPause2.
                if (Math.abs(changeX) > 1) {
                    callback.onPause2();


                    if (Math.abs(changeX) < 20 && changeX < 0) {
                    }

                    scheduleHide();
                    downX = curX;
                }
            }
            gestureStarted = false;

        }
        // Scroll events are consumed even while locked.
        return true;

    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Taps in portrait are consumed without toggling anything.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        }

        // Taps whose downY lies outside [leftBound, rightBound] are consumed without effect.
        if (downY < leftBound || downY > rightBound) {
            return true;
        }

        // If the control view is gone, this shows loading, cancels any pending hide, dismisses the
        // dialog and schedules a hide in 5 seconds. Otherwise it hides at once.
        if (controlView.getVisibility() == View.GONE) {
            hideHandler.sendEmptyMessage(0);
            // This does not drop the show message just queued, because that message has what 0.
            hideHandler.removeMessages(1);
            callback.dismissDialog();
            hideHandler.sendEmptyMessageDelayed(1,
                    5000);
        } else {
            hideHandler.sendEmptyMessage(1);
        }

        return true;
    }

}
