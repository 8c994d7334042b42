/*
 * Runs the trial banner shown over the player: a pre-trial countdown, the remaining-time display
 * during a trial, and a timed end tip that offers an upgrade. The view tree is inflated in the
 * constructor and enters the layout only after attachToContainer. Boolean flags record the phase
 * (trialUsing, endingTrial, countdownActive) and decide which payment path an upgrade click takes
 * and whether updateLayout swaps layouts. trialConfig, set by showTrial, must exist before
 * showTrialEnd or the non-trial upgrade path can work. Upgrade clicks go through login first and
 * then a payment screen whose result may resume playback through PlayerControls, and the end-tip
 * countdown stays in disposables until clearDisposables.
 */
package com.ralredor.tvlive.media.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseCallback;
import com.ralredor.tvlive.entity.TrialConfigModel;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.VideoUltraClearTrialManager;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.event_report.VipEventReporter;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.theme.LoginUserManager;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.concurrent.TimeUnit;

public class TrialBannerView extends OrientationAwareBase implements View.OnClickListener {

    private Context context;
    private ViewGroup rootView;
    private FrameLayout container;
    private AppCompatImageView iconImage;
    private TextView tipText;
    private TextView titleText;
    private TextView timeText;

    private LinearLayout trialInfoLayout;
    private ViewGroup endTipLayout;
    private TextView upgradeButton;
    private TextView continueButton;
    private ImageView closeButton;

    /**
     * Written only through setState; this class sets 4 when the end tip is closed or its countdown
     * finishes.
     */
    private int state = 0;
    private boolean trialUsing;   // during trial
    private boolean endingTrial = false;  // trial end tip
    private boolean countdownActive; // countdown before the trial starts
    private DsjLoginMgr.OnLoginListener loginListener;

    private TrialConfigModel trialConfig;
    private CompositeDisposable disposables;
    private BaseCallback callback;
    private PlayerControls playerControls;


    public TrialBannerView(@NonNull Context context, @NonNull FrameLayout container, boolean portrait) {
        this.container = container;
        this.context = context;
        // The views must exist before bindClicks, which resizes them through updateLayout.
        inflateViews(portrait);
        bindClicks();
    }

    private void bindClicks() {
        // Sizes the views for the configuration orientation at construction time; this class does
        // not call updateLayout again on its own.
        updateLayout(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        // Shared by the upgrade and continue buttons. A logged-out click only starts login and
        // replaces any earlier login listener, so just one stays registered; the payment flow does
        // not run on that click.
        final View.OnClickListener clickListener = v -> {
            if(!LoginUserManager.getInstance().isLogin()){
                if(loginListener != null){
                    DsjLoginMgr.getInstance().unregisterLoginListener(loginListener);
                    loginListener = null;
                }
                loginListener = new UltraClearTrialLoginListener(this);
                DsjLoginMgr.getInstance().registerLoginListener(loginListener);
                LoginUserManager.getInstance().loginWithWechat(GlobalApplication.appContext, 0);
                return;
            }
            onUpgradeClicked();
        };
        upgradeButton.setOnClickListener(clickListener);
        continueButton.setOnClickListener(clickListener);
    }

    @SuppressLint("InflateParams")
    private void inflateViews(boolean isSmallWindow) {
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_trial_view, null);
        iconImage = rootView.findViewById(R.id.iv_icon);
        tipText = rootView.findViewById(R.id.tv_tip);
        titleText = rootView.findViewById(R.id.tv_content);
        timeText = rootView.findViewById(R.id.tv_time);
        upgradeButton = rootView.findViewById(R.id.tv_upgrade);

        trialInfoLayout = rootView.findViewById(R.id.ly_trial);
        endTipLayout = rootView.findViewById(R.id.ly_trial_end);
        continueButton = rootView.findViewById(R.id.tv_continue);
        closeButton = rootView.findViewById(R.id.iv_close);
    }

    /**
     * Two payment paths. While trialUsing is set, the pay shop opens and success hides the trial
     * layout. Otherwise the end jump URL from trialConfig opens, so trialConfig must already be
     * set. Both paths resume playback through PlayerControls when it is not in a trial; in the
     * second path this also happens when payment fails.
     */
    final void onUpgradeClicked() {
        if (isTrialUsing()) { // handle clicks during a trial
            if(playerControls != null){
                VipEventReporter.reportVipTryClick(playerControls.getChannel(), playerControls.getContent(), 2, "回看试看中");
            }
            IntentHelper.startPayShopWithSource(context, "回看试看小", paySuccess -> {
                if (paySuccess) {
                    if(!playerControls.isInTrial()){
                        playerControls.resumeTrial();
                    }
                    hideTrialLayout();
                }
            });
        } else {
            if(playerControls != null){
                VipEventReporter.reportVipTryClick(playerControls.getChannel(), null, trialConfig.getType(), endingTrial ? "试看结束提示会员按钮" : "试看期间会员按钮");
            }
            IntentHelper.jumpToPayWithCallback(context, trialConfig.getEndJumpUrl(), success -> {
                ToastUtil.show(success ? "支付成功啦！" : "支付失败了");
                if(!playerControls.isInTrial()){
                    playerControls.resumeTrial();
                }
                if (success) {
                    hideTrialViews();
                    VideoUltraClearTrialManager.getInstance().setTrialUsing(false);
                }
            });
        }
        // Clears the field only; no unregister call happens here.
        loginListener = null;
    }

    public void setCallback(BaseCallback callback) {
        this.callback = callback;
    }

    public void setPlayerControls(PlayerControls playerControls) {
        this.playerControls = playerControls;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void showRoot() {
        ViewUtils.showViews(rootView);
    }

    /**
     * True shows the end tip and hides the trial info, false does the reverse; callers in this
     * class pass the landscape or full-screen flag.
     */
    public void switchLayout(boolean isSmallWindow) {
        if (isSmallWindow) {
            ViewUtils.showViews(endTipLayout);
            ViewUtils.hideViews(trialInfoLayout);
        } else {
            ViewUtils.hideViews(endTipLayout);
            ViewUtils.showViews(trialInfoLayout);
        }
    }

    /**
     * A single shared instance lets showTip cancel the pending hide; for example, tips shown at 0
     * s and at 2 s stay up until 5 s.
     */
    private Runnable hideTipRunnable = this::hideTip;

    public void showTip(String tip) {
        ViewUtils.showViews(tipText);
        tipText.setText(Html.fromHtml(tip));
        HandlerUtils.removeCallbacks(hideTipRunnable);
        HandlerUtils.postDelayed(hideTipRunnable, 3000);
    }

    public void showTrial(TrialConfigModel trialConfigModel) {
        // Null input is ignored and keeps any earlier trialConfig.
        if (trialConfigModel == null) {
            return;
        }

        ViewUtils.showViews(trialInfoLayout);
        trialConfig = trialConfigModel;
        titleText.setText(trialConfigModel.getTryTxt());
        // Trial time and used time are in seconds; for example, 300 and 120 give 180000 ms for
        // DateUtil to format.
        timeText.setText(DateUtil.formatDuration((trialConfigModel.getTrialTime() - trialConfigModel.getUseTime()) * 1000L));

        VideoUltraClearTrialManager.getInstance().setCurrentChannel(trialConfigModel.getCurChannelId());
        ViewUtils.showViews(upgradeButton);
        if(playerControls != null){
            VipEventReporter.reportVipTryShow(playerControls.getChannel(), trialConfig.getType(), "试看期间会员按钮");
        }
    }

    public void showTrialEnd() {
        // Does nothing until showTrial has stored a config.
        if(trialConfig == null) {
            return;
        }
        // The manager's using flag is cleared only when a callback is set.
        if(callback != null){
            callback.call(1);
            VideoUltraClearTrialManager.getInstance().setTrialUsing(false);
        }

        ViewUtils.showViews(trialInfoLayout);
        ViewUtils.showViews(endTipLayout);
        onTrialEnded();
        // Lets updateLayout keep switching between the end tip and the trial info on rotation
        // until the tip closes.
        endingTrial = true;
        titleText.setText(trialConfig.getEndTradeShowTitle());
        closeButton.setOnClickListener(v -> {
            setState(4);
            endingTrial = false;
            hideTrialViews();
            if(playerControls != null){
                VipEventReporter.reportVipTryClose(playerControls.getChannel(), 0);
            }
        });

        // counts down the seconds left on the end tip
        DisposableObserver<Long> observer = new DisposableObserver<Long>() {
            @Override
            public void onNext(@NonNull Long time) {
                timeText.setText("(" + time + "s)");
                continueButton.setText("继续超清观看(" + time + "s)");
            }

            // Errors leave the tip showing with its last count.
            @Override
            public void onError(@NonNull Throwable e) {

            }

            // Same effect as tapping close, without the report.
            @Override
            public void onComplete() {
                setState(4);
                endingTrial = false;
                hideTrialViews();
            }
        };

        long showTime = trialConfig.getEndTradeShowTime();

        timeText.setText("(" + showTime + "s)");
        // Emits showTime - 1 down to 0, one value per second after an initial 1 s wait; for
        // example, showTime 5 shows "(5s)" at once, then 4, 3, 2, 1, 0, and completes right after
        // 0. A showTime of 0 completes at once and hides the tip.
        Observable.interval(1, TimeUnit.SECONDS).take(showTime)
                .map(aLong -> showTime - aLong - 1)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(observer);

        // Clearing disposes any earlier countdown before the new one is added; doing these steps
        // the other way round would dispose the new countdown too.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        } else {
            disposables.clear();
        }
        disposables.add(observer);

        if(playerControls != null){
            VipEventReporter.reportVipTryShow(playerControls.getChannel(), trialConfig.getType(), "试看结束提示会员按钮");
        }
        // Leaves exactly one of the two layouts shown above visible: the end tip or the trial
        // info.
        switchLayout(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Marks the trial as in use, which sends the next upgrade click to the pay shop; the upgrade
     * button shows only in landscape.
     */
    public void showUsingTrial(String timeText) {
        ViewUtils.showViews(trialInfoLayout);
        trialUsing = true;

        titleText.setText("您正在体验会员专享回看");
        this.timeText.setText(timeText);
        if(playerControls != null){
            VipEventReporter.reportReviewPayShow(playerControls.getChannel(), playerControls.getContent(), "回看试看中");
        }
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewUtils.showViews(upgradeButton);
        } else {
            ViewUtils.hideViews(upgradeButton);
        }
    }

    /**
     * Full screen: padding 50 dp, title width = longer screen side - 2 × padding - 160 dp, text 14
     * sp with a 15 sp button. Otherwise: padding 10 dp, the shorter side, 12 sp. For example, a
     * 1080 × 2340 px screen at density 3 gives 2340 - 300 - 480 = 1560 px full screen and 1080 -
     * 60 - 480 = 540 px otherwise.
     */
    public void updateLayout(boolean isFullScreen) {
        final int padding;
        final int maxWidth;
        final int size;
        final int upgradeWidth;
        final int upgradeHeight;
        if (isFullScreen) {
            padding = DisplayUtil.dpToPx(50);
            maxWidth = Math.max(DisplayUtil.getScreenWidth(context),
                    DisplayUtil.getScreenHeight(context)) - padding * 2 - DisplayUtil.dpToPx(160);
            size = 14;
            upgradeButton.setTextSize(15);
            upgradeWidth = DisplayUtil.dpToPx(100);
            upgradeHeight = DisplayUtil.dpToPx(30);
        } else {
            padding = DisplayUtil.dpToPx(10);
            maxWidth = Math.min(DisplayUtil.getScreenWidth(context),
                    DisplayUtil.getScreenHeight(context)) - padding * 2 - DisplayUtil.dpToPx(160);
            size = 12;
            upgradeButton.setTextSize(12);
            upgradeWidth = DisplayUtil.dpToPx(72);
            upgradeHeight = DisplayUtil.dpToPx(22);
        }
        // Changes the button's existing params object in place.
        ViewGroup.LayoutParams params = upgradeButton.getLayoutParams();
        params.width = upgradeWidth;
        params.height = upgradeHeight;
        trialInfoLayout.setPadding(padding, 0, padding, DisplayUtil.dpToPx(10));
        titleText.setMaxWidth(maxWidth);
        titleText.setTextSize(size);
        timeText.setTextSize(size);
        // Only the end tip depends on orientation.
        if (endingTrial) {
            switchLayout(isFullScreen);
        }
    }

    /**
     * Uses the same landscape-only rule for the upgrade button as showUsingTrial.
     */
    public void updateTimeText(String text) {
        timeText.setText(text);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewUtils.showViews(upgradeButton);
        } else {
            ViewUtils.hideViews(upgradeButton);
        }
    }

    /**
     * Persists the use time for the channel on every update; remainingTime is in seconds.
     */
    public void onTrialTimeUpdate(String channelId, long remainingTime, long useTime) {
        VideoUltraClearTrialManager.getInstance().saveUseTime(channelId, useTime);
        if (timeText != null) {
            timeText.setText(DateUtil.formatDuration(remainingTime * 1000));
        }
    }

    /**
     * Zero or a negative value ends the pre-trial countdown and hides the info layout; a positive
     * value shows the layout with the upgrade button hidden and the count in the title.
     */
    public void showAdCountdown(long countdown) {
        if (countdown <= 0) {
            ViewUtils.hideViews(trialInfoLayout);
            countdownActive = false;
            return;
        }
        countdownActive = true;
        if (trialInfoLayout.getVisibility() != View.VISIBLE) {
            ViewUtils.showViews(trialInfoLayout);
        }
        ViewUtils.hideViews(upgradeButton);
        timeText.setText(null);
        titleText.setText("即将体验会员超清画质（" + countdown + "s）");
    }

    private void onTrialEnded() {
    }

    /**
     * Disposes the end-tip countdown; the composite stays usable for the next showTrialEnd.
     */
    public void clearDisposables() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    public int getState() {
        return state;
    }

    public void hideRoot() {
        ViewUtils.hideViews(rootView);
    }

    public void hideTip() {
        ViewUtils.hideViews(tipText);
    }

    /**
     * Does nothing before a config is stored; unlike hideTrialLayout, it leaves trialUsing as it
     * is.
     */
    public void hideTrialViews() {
        if (trialConfig != null) {
            if (trialInfoLayout.getVisibility() == View.VISIBLE) {
                ViewUtils.hideViews(trialInfoLayout);
            }
            if (endTipLayout.getVisibility() == View.VISIBLE) {
                ViewUtils.hideViews(endTipLayout);
            }
        }
    }

    public void hideTrialLayout() {
        if (trialInfoLayout.getVisibility() == View.VISIBLE) {
            ViewUtils.hideViews(trialInfoLayout);
            // trialUsing is reset only when the layout was visible.
            trialUsing = false;
        }
    }


    public void attachToContainer() {
        if (container != null && rootView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The root is first removed from any old parent, because addView rejects a view that
            // already has one.
            ViewUtils.removeFromParent(rootView);
            container.addView(rootView, params);
        }
    }

    public boolean isTrialUsing() {
        return trialUsing;
    }

    public boolean isEndingTrial() {
        return endingTrial;
    }

    public boolean isCountdownActive() {
        return countdownActive;
    }

    public void resetRootLayout() {
        // Detaches the root; attachToContainer adds it back.
        ViewUtils.removeFromParent(rootView);
    }

    /**
     * Clears the manager's using flag. Then, if this channel is not yet marked as used, records
     * either the full trial time (when more than 10 s were used) or 0; for example, useTime 15
     * with trialTime 300 saves 300, and useTime 8 saves 0.
     */
    public void saveTrialUsage(){
        VideoUltraClearTrialManager.getInstance().setTrialUsing(false);
        if(trialConfig != null && !TextUtils.isEmpty(trialConfig.getCurChannelId()) && !VideoUltraClearTrialManager.getInstance().isUse(trialConfig.getCurChannelId())){
            VideoUltraClearTrialManager.getInstance().saveUseTime(trialConfig.getCurChannelId(), trialConfig.getUseTime() > 10 ? trialConfig.getTrialTime() : 0);
        }
    }

    @Override
    public void onClick(View view) {
    }
}
