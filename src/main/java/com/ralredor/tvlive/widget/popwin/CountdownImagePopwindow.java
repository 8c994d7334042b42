/*
 * Shows a floating image popup anchored to the bottom-right corner, with an optional live
 * countdown text over it. showConfig stores the config and source, adds the image and starts the
 * countdown, and showAtLocation starts it again once the window is on screen. startCountdown keeps
 * at most one running ticker in the shared disposables, and dismiss stops it. A tap on the image
 * runs the config's jump, and a tap on the close icon closes the popup; both report an event
 * before or after dismissing.
 */
package com.ralredor.tvlive.widget.popwin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.ContentOperateConfig;
import com.ralredor.tvlive.entity.new_ad.AdJumpValue;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.ui.popupwindow.BasePopupWindow;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.event_report.ChannelEventReporter;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.theme.LoginUserManager;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.concurrent.TimeUnit;

public class CountdownImagePopwindow extends BaseContentPopwindow implements View.OnClickListener, BasePopupWindow.ConfigurationListener {

    private ViewGroup container;
    private TextView countdownView;
    private CompositeDisposable disposables;
    private ContentOperateConfig contentConfig;

    /**
     * Views are looked up right after super, so the base constructor must already have inflated
     * the layout from getLayoutId. The image container itself is the click target that triggers
     * the jump.
     */
    public CountdownImagePopwindow(Context context) {
        super(context);
        View contentView = getContentView();
        container = contentView.findViewById(R.id.fl_ad_container);
        countdownView = contentView.findViewById(R.id.tv_countdown);
        contentView.findViewById(R.id.iv_ad_close).setOnClickListener(this);
        contentView.findViewById(R.id.fl_ad_container).setOnClickListener(this);
        setTouchable(true);
        setConfigurationListener(this);
    }

    /**
     * Picks one countdown source in priority order: the ad-free remaining time first, then the
     * configured end time, otherwise the text is hidden. Returns early until showConfig has
     * supplied a config.
     */
    private void updateCountdown() {
        if (countdownView == null || contentConfig == null) {
            return;
        }
        countdownView.setText("0天0时0分0秒");
        countdownView.setVisibility(View.VISIBLE);
        if (contentConfig.getIsVeCountDown() == 1) {
            countdownView.setVisibility(View.VISIBLE);
            // The remaining time is divided by 1000, so it is taken as milliseconds and turned
            // into whole seconds. When it is zero or less, no ticker starts and the text set above
            // stays.
            int countDown = (int) (LoginUserManager.getInstance().getAdFreeRemainingTime() / 1000);
            if (countDown > 0) {
                startCountdown(countDown, countdownView);
            }
        } else if (contentConfig.getIsShowCountDown() == 1) {
            countdownView.setVisibility(View.VISIBLE);
            // The end time is compared with the current epoch time in seconds. If the end time has
            // passed, the countdown runs to the next day instead. If getIsShowETOT is 1, the value
            // is capped at that boundary: with 100000 seconds left and 3600 until tomorrow, it
            // shows 3600.
            int countDown = (int) (contentConfig.getCountDownET() - System.currentTimeMillis() / 1000);
            countDown = countDown < 0 ? DateUtil.getSecondsUntilTomorrow() : contentConfig.getIsShowETOT() == 1 ? Math.min(countDown, DateUtil.getSecondsUntilTomorrow()) : countDown;
            startCountdown(countDown, countdownView);
        } else {
            countdownView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the seconds left, counting down once a second until the last tick shows zero.
     */
    private void startCountdown(long countDown, TextView timeView) {
        DisposableObserver<Long> observer = new DisposableObserver<Long>() {

            @SuppressLint("CheckResult")
            @Override
            public void onNext(Long aLong) {
                timeView.setText(DateUtil.formatDaysHoursMinutesSeconds(aLong));
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
        Observable.interval(1, TimeUnit.SECONDS)
                .take(countDown)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) {
                        // The interval emits 0, 1, 2 and so on, and take limits it to countDown
                        // ticks. For countDown 3, the text shows 2, 1 and 0 at one, two and three
                        // seconds.
                        return countDown - aLong - 1;
                    }
                })
                .compose(RxSchedulers.applyIoMainSchedulers())
                .subscribe(observer);
        // The new ticker is subscribed before clear runs, so clear disposes only earlier tickers.
        // Only the newest one keeps writing to the shared text view.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        } else {
            disposables.clear();
        }
        disposables.add(observer);
    }

    @Override
    public void dismiss() {
        // Clearing after dismiss stops the ticker, so it no longer updates the hidden view.
        super.dismiss();
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ad_close:
            case R.id.popup_view:
                dismiss();
                ChannelEventReporter.reportPersonalizedPopupClose(source, "悬浮弹窗",
                        contentConfig.getTitle());
                break;
            case R.id.fl_ad_container:
                // With no jump value, a tap on the image does nothing: no dismiss and no report.
                // The config's jump type is copied onto the jump value before the jump.
                AdJumpValue jumpValue = contentConfig.getJumpValue();
                if (jumpValue != null) {
                    jumpValue.setJumpType(contentConfig.getJumpType());
                    IntentHelper.adJump(context, jumpValue, b -> {
                        if (b) {
                            dismiss();
                        }
                    });
                    ChannelEventReporter.reportPersonalizedPopupClick(source, "悬浮弹窗",
                            contentConfig.getTitle(),
                            jumpValue.getChannelCode(), jumpValue.getJumpType());
                    // The popup is dismissed here whether or not the jump callback reports
                    // success.
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        updateLayoutForOrientation(isLandscape, Gravity.BOTTOM | Gravity.RIGHT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popwindow_content_countdown_image;
    }

    public void showConfig(ContentOperateConfig config, String source) {
        if (config == null) {
            return;
        }
        this.contentConfig = config;
        this.source = source;
        // Each call adds one more ImageView to the container; nothing removes earlier ones.
        ImageView imageView = new ImageView(context);
        ImageLoader2.getInstance().loadImage(imageView, config.getPicUrl());
        container.addView(imageView);
        updateCountdown();
        boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        updateLayoutForOrientation(isLandscape, Gravity.BOTTOM | Gravity.RIGHT);
        if (config.getShowTime() > 0) {
            // Auto-dismiss: getShowTime is in seconds, so 5 becomes a 5000 ms delay. Zero or less
            // keeps the popup until the user closes it.
            HandlerUtils.postDelayed(() -> {
                dismiss();
            }, config.getShowTime() * 1000);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The countdown restarts when the window is shown, and the ticker started in showConfig is
        // replaced through startCountdown's clear.
        updateCountdown();
    }

    @Override
    protected boolean isBackPressDismissible() {
        // Back presses and outside touches don't close this popup; only the close icon, a tap on
        // the image or the timed dismiss do.
        return false;
    }

    @Override
    protected boolean isTouchOutsideDismissible() {
        return false;
    }
}
