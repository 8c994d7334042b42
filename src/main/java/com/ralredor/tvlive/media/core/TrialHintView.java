/*
 * Runs a full-screen overlay on the player that shows one of three prompts in the same views: a
 * trial-ended membership offer, a replay-trial-ended offer, and a share-to-unlock offer. The two
 * can-show checks gate these prompts using the shareShowing and trialEnded flags. The show methods
 * set those flags, and reset, payment success and the listener classes in this package clear them.
 * Each show method makes the root visible, fills the title and button, blurs an optional frame
 * into the background and rewires the action button. When a tap finds the user logged out, one
 * login listener is registered and login is started instead of payment.
 */
package com.ralredor.tvlive.media.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.R;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.base.BaseCallback;
import com.ralredor.tvlive.entity.TrialConfigModel;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.loader.VideoDetailDataManager;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.VideoHintManager;
import com.ralredor.tvlive.share.lib.ShareManager;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.tools.PortraitSharePopup;
import com.ralredor.tvlive.utils.adutil.AdUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.event_report.VipEventReporter;
import com.ralredor.tvlive.widget.toast.ToastUtil;

import jp.wasabeef.blurry.Blurry;

public class TrialHintView extends OrientationAwareBase implements View.OnClickListener {

    private FrameLayout container;
    private ViewGroup rootView, contentLayout;
    /**
     * Package-private, because ReplayTrialLoginListener passes it to the pay shop.
     */
    Context context;
    private View closeButton, shareIcon;
    private TextView titleText, hintText, actionButton;
    /**
     * This may be null until setPlaybackController runs. Every use here and in the listener
     * classes checks it first.
     */
    PlayerControls playbackController;
    private ImageView backgroundImage;
    /**
     * showShareUnlockHint sets shareShowing, and both ended prompts set trialEnded. Either flag
     * blocks the trial-end prompt, and trialEnded also blocks the share prompt.
     */
    boolean shareShowing, trialEnded;
    /**
     * Holds at most one pending login listener. A new logged-out tap unregisters the previous
     * listener before registering its own.
     */
    private DsjLoginMgr.OnLoginListener loginListener;

    public TrialHintView(@NonNull Context context, @NonNull FrameLayout container, boolean landscape) {
        this.container = container;
        this.context = context;
        initView(landscape);
    }

    @SuppressLint("InflateParams")
    private void initView(boolean isLandscape) {
        // Inflated without a parent. attachToContainer adds it to the container later.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_dialog_trial, null);
        // The empty click listener and a touch listener that returns true consume all touches on
        // the overlay, so taps do not reach the player beneath it.
        rootView.setOnClickListener(v -> {});
        rootView.setOnTouchListener((v, event) -> true);

        titleText = rootView.findViewById(R.id.title_text);
        hintText = rootView.findViewById(R.id.hint_text);
        actionButton = rootView.findViewById(R.id.action_button);
        contentLayout = rootView.findViewById(R.id.content_layout);
        shareIcon = rootView.findViewById(R.id.share_icon);
        closeButton = rootView.findViewById(R.id.close_button);
        backgroundImage = rootView.findViewById(R.id.background_image);
        backgroundImage.setBackgroundColor(Color.parseColor("#0A152C"));
        actionButton.setTextColor(Color.WHITE);
        boolean isLandscape2 = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The close button size follows the current configuration's orientation.
        updateCloseButtonSize(isLandscape2);
        ((RelativeLayout.LayoutParams)closeButton.getLayoutParams()).setMargins(DisplayUtil.getStatusBarHeight(context),0,
                DisplayUtil.getStatusBarHeight(context),0);
        closeButton.setOnClickListener(v -> {
            if (playbackController != null) {
                playbackController.exitPlayer();
            }
        });
        // reset acts only on a visible root. It hides the root, hides the hint line and clears
        // both flags.
        reset();
    }

    /**
     * Landscape gives a 44dp button with side margins equal to the status bar height. Portrait
     * gives 35dp with no side margins.
     */
    public void updateCloseButtonSize(boolean isLandscape2) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)closeButton.getLayoutParams();
        int margin, size;
        if (isLandscape2) {
            margin = DisplayUtil.getStatusBarHeight(context);
            size = DisplayUtil.dpToPx(44F);
        } else {
            margin = 0;
            size = DisplayUtil.dpToPx(35F);
        }
        layoutParams.setMargins(margin, 0, margin, 0);
        layoutParams.width = size;
        layoutParams.height = size;
    }

    /**
     * Compact mode hides the close button and title and shrinks the content bar to 38dp with 10dp
     * padding. Full mode restores them at 45dp with 35dp padding and resizes the close button for
     * the orientation.
     */
    public void setCompactLayout(boolean isCompact) {
        int padding;
        if (isCompact) {
            padding = DisplayUtil.dpToPx(10F);
            closeButton.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            contentLayout.getLayoutParams().height = DisplayUtil.dpToPx(38F);
        } else {
            padding = DisplayUtil.dpToPx(35F);
            closeButton.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            updateCloseButtonSize(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
            contentLayout.getLayoutParams().height = DisplayUtil.dpToPx(45F);
        }
        contentLayout.setPadding(padding,0,padding,0);
    }

    public void hide() {
        // Only detaches the root. It leaves the flags and visibility as they are.
        ViewUtils.removeFromParent(rootView);
    }

    public void reset() {
        // When the root is not visible, this returns at once and both flags keep their values.
        if (rootView.getVisibility() != View.VISIBLE) {
            return;
        }
        ViewUtils.hideViews(rootView);

        if (hintText != null && hintText.getVisibility() == View.VISIBLE) hintText.setVisibility(View.GONE);
        shareShowing = false;
        trialEnded = false;

    }

    public void attachToContainer() {
        if (container == null || rootView == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Detaching first lets this run repeatedly without adding a view that already has a
        // parent.
        ViewUtils.removeFromParent(rootView);
        container.addView(rootView, layoutParams);
    }

    public void showView() {
        if (rootView.getVisibility() != View.VISIBLE) {
            ViewUtils.showViews(rootView);
        }
    }

    /**
     * Returns true only on the main thread, when AdUtil.isAdClosed is false, neither flag is set
     * and a model is given. Any exception is logged and counts as false.
     */
    public boolean canShowTrialEndPrompt(TrialConfigModel model) {
        try {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                return false;
            }
            if (AdUtil.isAdClosed()) {
                return false;
            }
            if (shareShowing) return false;
            if (trialEnded) return false;
            if (model == null) return false;
            return true;
        } catch (Exception e) {
            LogUtil.i(e);
        }
        return false;
    }

    public boolean isTrialEnded() {
        return trialEnded;
    }

    /**
     * Returns true only on the main thread, with ads not closed, a channel given, no trial ended,
     * the channel neither share-unlocked nor at its max count, no share prompt showing, and
     * VideoHintManager saying it needs unlocking. The checks return false in that order.
     */
    public boolean canShowShareUnlock(ChannelEntity channel, Long playTimeL) {
        try {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                return false;
            }
            if (AdUtil.isAdClosed()) {
                return false;
            }
            if (channel == null) return false;
            if (trialEnded) return false;
            String channelId = channel.getChannelId();
            if (VideoHintManager.getInstance().isShareUnlocked(channelId)) return false;
            if (VideoHintManager.getInstance().isReachMaxCount(channelId, null)) return false;

            // As a side effect, each call made during a trial with a positive play time records
            // play time for the channel. This happens only after the unlocked and max-count checks
            // pass.
            if (playbackController != null && playbackController.isInTrial() && playTimeL != null && playTimeL > 0) {
                VideoHintManager.getInstance().addPlayTime(channelId);
            }

            if (!shareShowing && VideoHintManager.getInstance().isNeedShareUnlock(channelId)) return true;

        } catch (Exception e) {
            LogUtil.i(e);
        }
        return false;
    }

    public boolean isShareShowing() {
        return shareShowing;
    }

    /**
     * Opens the pay page for the URL. A successful payment clears trialEnded, resets the overlay,
     * reports true and resumes the trial when the controller is not in one. The held login
     * listener reference is also dropped.
     */
    final void jumpToPay(String url, BaseCallback<Boolean> callback) {
        IntentHelper.jumpToPayWithCallback(context, url, success -> {
            ToastUtil.j(success ? "支付成功啦！" : "支付失败了");
            if (success) {
                trialEnded = false;
                reset();
                if (callback != null) callback.call(true);
                if (playbackController != null && !playbackController.isInTrial()) {
                    playbackController.resumeTrial();
                }
            }
        });
        loginListener = null;
    }

    /**
     * Unlike showReplayEndedHint, this has no early return when trialEnded is already set.
     * canShowTrialEndPrompt is the gate for that case.
     */
    public void showTrialEndedPrompt(TrialConfigModel model, BaseCallback<Boolean> callback, Bitmap bitmap) {
        try {
            showView();
            trialEnded = true;
            titleText.setText(model.getEndTradeShowTitle());
            actionButton.setText("开通会员");
            actionButton.setTextColor(context.getResources().getColor(R.color.main_blue));
            contentLayout.setBackgroundResource(R.drawable.bg_trial_vip);
            shareIcon.setVisibility(View.GONE);
            // Blurry blurs the frame with radius 10 and sampling 4, animates over 500 ms, and
            // delivers the result asynchronously to the lambda that sets backgroundImage.
            if (bitmap != null) {
                Blurry.Composer composer = Blurry.with(context);
                composer.radius(10);
                composer.sampling(4);
                composer.async(drawable -> backgroundImage.setImageDrawable(drawable));
                composer.animate(500);
                composer.from(bitmap).into(backgroundImage);
            }
            // Here resumeTrial runs only when the controller reports that it is in a trial.
            if (playbackController != null && playbackController.isInTrial()) playbackController.resumeTrial();
            actionButton.setOnClickListener(v -> {
                if (playbackController != null) {
                    VipEventReporter.reportVipTryClick(playbackController.getChannel(), null, model.getType(), "试看结束提示会员按钮");
                }
                // When the user is logged out, the TrialEndLoginListener finishes the flow after
                // login, and this tap returns without paying.
                if (!LoginUserManager.getInstance().isLoggedIn()) {
                    if (loginListener != null) {
                        DsjLoginMgr.getInstance().unregisterLoginListener(loginListener);
                        loginListener = null;
                    }
                    loginListener = new TrialEndLoginListener(this, callback, model);
                    DsjLoginMgr.getInstance().registerLoginListener(loginListener);
                    LoginUserManager.getInstance().loginWithWechat(GlobalApplication.appContext, 0);
                    return;
                }
                jumpToPay(model.getEndJumpUrl(), callback);
            });

            if (playbackController != null) {
                VipEventReporter.reportVipTryShow(playbackController.getChannel(), model.getType(), "试看结束提示会员按钮");
            }
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    public void showReplayEndedHint(BaseCallback<Boolean> callback, Bitmap bitmap) {
        try {
            // A second call after the prompt is already up returns before touching any views.
            if (trialEnded) return;
            showView();
            trialEnded = true;
            titleText.setText("云朵TV会员专享回看试看已结束");
            hintText.setText("开通会员继续观看");
            hintText.setVisibility(View.VISIBLE);
            actionButton.setText("开通会员");
            actionButton.setTextColor(context.getResources().getColor(R.color.main_blue));
            contentLayout.setBackgroundResource(R.drawable.bg_trial_replay);
            shareIcon.setVisibility(View.GONE);
            if (bitmap != null) {
                Blurry.Composer composer = Blurry.with(context);
                composer.radius(10);
                composer.sampling(4);
                composer.async(drawable -> backgroundImage.setImageDrawable(drawable));
                composer.animate(500);
                composer.from(bitmap).into(backgroundImage);
            }
            if (playbackController != null && playbackController.isInTrial()) playbackController.resumeTrial();
            actionButton.setOnClickListener(v -> {
                if (playbackController != null) {
                    VipEventReporter.reportVipTryClick(playbackController.getChannel(), playbackController.getContent(), 2, "回看试看结束");
                }
                if (!LoginUserManager.getInstance().isLoggedIn()) {
                    if (loginListener != null) {
                        DsjLoginMgr.getInstance().unregisterLoginListener(loginListener);
                        loginListener = null;
                    }
                    // After login, ReplayTrialLoginListener either resumes the trial or opens the
                    // pay shop.
                    loginListener = new ReplayTrialLoginListener(this, callback);
                    DsjLoginMgr.getInstance().registerLoginListener(loginListener);
                    LoginUserManager.getInstance().loginWithWechat(GlobalApplication.appContext, 0);
                    return;
                }
                IntentHelper.startPayShopWithSource(context, "回看试看贴片按钮", callback);
            });

            if (playbackController != null) {
                VipEventReporter.reportReviewPayShow(playbackController.getChannel(), playbackController.getContent(), "回看试看结束");
            }
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    public void showShareUnlockHint(ChannelEntity channel, Bitmap bitmap) {
        try {
            VipEventReporter.reportChannelShareShow(channel);
            showView();
            shareShowing = true;
            // The value is divided by 60 twice to split it into hours and minutes. For example,
            // 5400 gives shareTime 90 and hour "1", producing 1小时30分钟. A value of 1800 gives 30
            // and hour "0", producing only 30分钟.
            int shareTime = VideoHintManager.getInstance().getShareUnlockTime() / 60;
            String hour = String.valueOf(shareTime / 60);
            StringBuilder timeTextBuilder = new StringBuilder();
            timeTextBuilder.append("<font color=\"#0095FF\">");

            if ("0".equals(hour)) {
                timeTextBuilder.append((shareTime % 60) + "分钟");
            } else {
                timeTextBuilder.append(hour + "小时" + (shareTime % 60) + "分钟");
            }
            timeTextBuilder.append("</font>");
            // The coloured font fragment is inserted into share_hint_text, and the result is
            // parsed with Html.fromHtml so the colour applies.
            String text = context.getResources().getString(R.string.share_hint_text, timeTextBuilder);
            titleText.setText(Html.fromHtml(text));
            actionButton.setText("立马分享");
            actionButton.setTextColor(context.getResources().getColor(R.color.white));
            contentLayout.setBackgroundResource(R.drawable.bg_trial_share);
            shareIcon.setVisibility(View.VISIBLE);
            if (bitmap != null) {
                Blurry.Composer composer = Blurry.with(context);
                composer.radius(10);
                composer.sampling(4);
                composer.async(drawable -> backgroundImage.setImageDrawable(drawable));
                composer.animate(500);
                composer.from(bitmap).into(backgroundImage);
            }
            if (playbackController != null && playbackController.isInTrial()) playbackController.resumeTrial();
            actionButton.setOnClickListener(v -> {
                VipEventReporter.reportChannelShareClick(channel);
                // Each tap adds a new ShareUnlockListener. It removes itself on success, cancel or
                // error.
                ShareManager.getInstance().addCallback(new ShareUnlockListener(this, channel));
                PortraitSharePopup sharePopup = new PortraitSharePopup(context, rootView);
                channel.setAboutChannels(VideoDetailDataManager.getInstance().getRelatedChannels());
                sharePopup.setChannelEntity(channel);
                // The share is started only when the context is an Activity. Otherwise the popup
                // is built but nothing is shared.
                if (context instanceof Activity) {
                    sharePopup.shareToWeChat((Activity) context);
                }
            });

            // The show count is raised on every display, which feeds the max-count check in
            // canShowShareUnlock.
            VideoHintManager.getInstance().addShowCount(channel.getChannelId());

        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    public void setPlaybackController(PlayerControls playbackController) {
        this.playbackController = playbackController;
    }

    @Override
    public void onClick(View v) {
    }

}
