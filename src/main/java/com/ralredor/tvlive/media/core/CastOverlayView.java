/*
 * Builds a casting overlay from an inflated layout and drives it from a cast status code.
 * showCastStatus records status 0 (connecting), 1 (failed) or 2 (casting), sets the labels and
 * decides which buttons, progress bar and tip are visible. onClick routes button taps to the
 * CastControls listener, and the same button can mean a different action depending on the stored
 * status. showWithCover puts the layout into the FrameLayout given to the constructor, and
 * detachFromParent takes it out again. Every handler skips a null listener, so setControlListener
 * must be called before clicks have any effect.
 */
package com.ralredor.tvlive.media.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.media.cast.CastControls;
import com.ralredor.tvlive.media.cast.CastStateListener;
import com.ralredor.tvlive.utils.ClickableTextHelper;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.TvLiveProgressBar;

/**
 * Serves as the click and seek listener for its own child views, so all button handling lives in
 * onClick, keyed by view id.
 */
public class CastOverlayView extends OrientationAwareBase implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {


    private TextView secondaryActionText;

    private TextView castExitText;
    private AppCompatImageView coverImage;

    private RelativeLayout playPauseButton;
    private TextView primaryActionText;

    private TextView exitActionText;

    private RelativeLayout exitCastButton;

    private TextView castExitButton;

    private TextView titleText;

    private TvLiveProgressBar progressBar;

    /**
     * Last status passed to showCastStatus: 0 connecting, 1 failed, 2 casting. onClick reads it to
     * decide what the shared action buttons do. It starts at 0.
     */
    private int castStatus = 0;
    private Context appContext;
    private RelativeLayout volumeUpButton;

    private RelativeLayout volumeDownButton;
    /**
     * Link handler for the tip text. It is only updated when showCastStatus is called with status
     * 1, and getCastInfo returns it.
     */
    private ClickableTextHelper.OnLinkClickListener castInfo;

    /**
     * Receiver of all button actions. It may be null, in which case every click is ignored.
     */
    private CastControls controlListener;
    /**
     * Frame that showWithCover adds rootView to.
     */
    private FrameLayout container;

    private TextView statusText;

    private LinearLayout actionLayout;

    private TextView timeCurrentText;

    private TextView timeTotalText;

    private RelativeLayout rootView;


    private SeekBar seekBar;

    private TextView tipText;

    /**
     * Inflates the layout without a parent, so nothing is shown until showWithCover adds rootView
     * to parent. Every clickable child is wired to this object's onClick, and the seek bar to its
     * change callbacks.
     */
    public CastOverlayView(@NonNull Context context, @NonNull FrameLayout parent) {
        appContext = context;
        container = parent;
        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(2131493591, null);

        exitCastButton = rootView.findViewById(R.id.tv_exit_cast);
        titleText = rootView.findViewById(R.id.tv_title);
        statusText = rootView.findViewById(R.id.tv_status);
        progressBar = rootView.findViewById(R.id.v_progress);
        volumeUpButton = rootView.findViewById(R.id.rl_volume_up);
        volumeDownButton = rootView.findViewById(R.id.rl_volume_down);
        primaryActionText = rootView.findViewById(R.id.tv_primary_action);
        exitActionText = rootView.findViewById(R.id.tv_exit_action);
        secondaryActionText = rootView.findViewById(R.id.tv_secondary_action);

        playPauseButton = rootView.findViewById(R.id.btn_play_pause);
        coverImage = rootView.findViewById(R.id.iv_cover_image);
        timeCurrentText = rootView.findViewById(R.id.tv_time_current);
        timeTotalText = rootView.findViewById(R.id.tv_time_total);
        seekBar = rootView.findViewById(R.id.sb_progress);
        actionLayout = rootView.findViewById(R.id.ll_action);
        castExitText = rootView.findViewById(R.id.tv_cast_exit_detail);
        castExitButton = rootView.findViewById(R.id.tv_cast_exit_detail);
        tipText = rootView.findViewById(R.id.tv_tip);


        primaryActionText.setOnClickListener(this);
        exitActionText.setOnClickListener(this);
        secondaryActionText.setOnClickListener(this);
        exitCastButton.setOnClickListener(this);
        volumeDownButton.setOnClickListener(this);
        volumeUpButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        castExitButton.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(this);

    }


    /**
     * Shows a drawable resource in coverImage through the image loader. It does nothing if the
     * layout has no cover view.
     */
    private void loadCoverImage(@NonNull Context context, @DrawableRes int res) {
        if (coverImage != null) {
            ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
            builder.resource(res);
            ImageLoader2.getInstance().displayImage(coverImage, builder.build());
        }
    }

    @Override
    public void onClick(View v) {
        // Actions on the shared text buttons depend on castStatus. For example, with status 2 the
        // primary button asks to change device, and with status 1 it retries.
        switch (v.getId()) {
            case R.id.tv_exit_cast:
                if (controlListener != null) {
                    controlListener.exitCast();
                }
                break;
            case R.id.btn_play_pause:
                if (controlListener != null) {
                    controlListener.playOrPause();
                }
                break;
            case R.id.tv_secondary_action: {
                // While casting, the secondary button exits. After a failure it switches device,
                // and while connecting it does nothing.
                if (castStatus == 2) {
                    // exit
                    CastStateListener castStateListener = controlListener;
                    if (castStateListener != null) {
                        castStateListener.exit();
                    }
                    break;
                }
                if (castStatus == 1) {
                    CastStateListener castStateListener = controlListener;
                    if (castStateListener != null) {
                        castStateListener.change();
                    }
                }
            }
            break;
            case R.id.tv_exit_action: {
                // The exit action button only acts when castStatus is 1 (failed).
                if (castStatus == 1) {
                    CastStateListener castStateListener = controlListener;
                    if (castStateListener != null) {
                        //退出投屏
                        castStateListener.exit();
                    }
                }
            }
            break;
            case R.id.tv_primary_action: {
                // The primary label reads change device while casting and retry after a failure,
                // and these branches follow those labels.
                if (castStatus == 2) {
                    CastStateListener castStateListener = controlListener;
                    if (castStateListener != null) {
                        castStateListener.change();
                    }
                    break;
                }
                if (castStatus == 1) {
                    // Retry
                    CastStateListener castStateListener = controlListener;
                    if (castStateListener != null) {
                        castStateListener.retry();
                    }
                }
                break;
            }
            // The exit link shown during connecting exits casting whatever castStatus holds.
            case R.id.tv_cast_exit_detail: {
                //退出投屏
                CastStateListener castStateListener = controlListener;
                if (castStateListener != null) {
                    castStateListener.exit();
                }
                break;
            }
            case R.id.rl_volume_up: {
                //声音调节 +
                if (controlListener != null) {
                    controlListener.volumeUp();
                }
            }
            break;
            case R.id.rl_volume_down: {
                //声音调节 -
                if (controlListener != null) {
                    controlListener.volumeDown();
                }
                break;
            }

            case R.id.iv_fullscreen: {
                if (controlListener != null) {
                    controlListener.fullscreen();
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {


    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {


    }

    public void setControlListener(CastControls controlListener) {
        this.controlListener = controlListener;
    }


    public CastControls getControlListener() {
        return controlListener;
    }

    public ClickableTextHelper.OnLinkClickListener getCastInfo() {
        return castInfo;
    }

    /**
     * Returns a String copy of the current title text.
     */
    public CharSequence getTitle() {
        return titleText.getText().toString();
    }

    /**
     * Null or empty titles are ignored, so the previous title stays.
     */
    public void setTitle(CharSequence charSequence) {
        if (charSequence != null && !TextUtils.isEmpty(charSequence)) {
            if (titleText != null) {
                titleText.setText(charSequence);
            }
        }
    }

    /**
     * Picks one of two drawable resources for the cover according to the play state.
     */
    public void setPlaying(boolean playing) {
        if (playing) {
            loadCoverImage(appContext, 2131231496);
        } else {
            loadCoverImage(appContext, 2131231497);
        }
    }

    /**
     * Updates the title, then forwards the status and link handler to onStateChanged, which a
     * subclass can override.
     */
    public void updateState(CharSequence charSequence, int status, ClickableTextHelper.OnLinkClickListener listener) {
        setTitle(charSequence);
        onStateChanged(status, listener);
    }

    /**
     * @param status 0：正在连接，1：投屏失败，2：正在投屏
     */
    public void showCastStatus(int status, ClickableTextHelper.OnLinkClickListener castInfo, boolean fullscreen) {
        // Returns before storing the status, so without a status view castStatus keeps its old
        // value.
        if (statusText == null) {
            return;
        }
        // Stored before the views change, so onClick already sees the new meaning of the buttons.
        castStatus = status;
        if (status == 0) {
            // Connecting
            statusText.setText("正在连接");


            // Connecting shows only the progress bar and the exit link; the action row and tip are
            // hidden.
            ViewUtils.showViews(progressBar, castExitButton);

            ViewUtils.hideViews(tipText, actionLayout);


        } else if (status == 2) {
            statusText.setText("正在投屏");

            primaryActionText.setText("换设备");
            secondaryActionText.setText("退出投屏");

            // Fullscreen hides the tip. Otherwise the tip is shown and filled from a string
            // resource with a clickable link.
            if (fullscreen) {
                ViewUtils.showViews(
                        actionLayout,
                        primaryActionText,
                        secondaryActionText);

                ViewUtils.hideViews(tipText,
                        progressBar,
                        castExitButton,
                        exitActionText
                );
            } else {

                ViewUtils.showViews(
                        tipText,
                        actionLayout,
                        primaryActionText,
                        secondaryActionText);

                ViewUtils.hideViews(
                        progressBar,
                        castExitButton,
                        exitActionText
                );
                // Fills the tip from a string resource, passing the two color arguments and
                // castInfo as the handler for link clicks.
                ClickableTextHelper.setTextWithLinksFromRes(
                        tipText,
                        2131755551,
                        10,
                        18,
                        com.bytedance.sdk.openadsdk.R.color.white,
                        2131099787,
                        castInfo, true);
            }
        } else if (status == 1) {
            // Only the failed status records castInfo in the field read by getCastInfo.
            this.castInfo = castInfo;
            statusText.setText("投屏失败");

            primaryActionText.setText("重试");
            exitActionText.setText("退出投屏");
            secondaryActionText.setText("换设备");


            // The failed status shows all three buttons: retry, exit and change device.
            if (fullscreen) {
                ViewUtils.showViews(
                        actionLayout,
                        primaryActionText,
                        exitActionText,
                        secondaryActionText);
                ViewUtils.hideViews(tipText,
                        progressBar,
                        castExitButton
                );
            } else {

                ViewUtils.showViews(
                        tipText,
                        actionLayout,
                        primaryActionText,
                        exitActionText,
                        secondaryActionText
                );

                ViewUtils.hideViews(
                        progressBar,
                        castExitButton
                );
                ClickableTextHelper.setTextWithLinksFromRes(
                        tipText,
                        2131755551,
                        10,
                        18,
                        com.bytedance.sdk.openadsdk.R.color.white,
                        2131099787,
                        castInfo, true);
            }

        }
    }

    /**
     * Removes rootView from whatever parent holds it. It is a no-op if the view is not attached.
     */
    public void detachFromParent() {

        if (rootView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

    }

    public int getCastStatus() {
        return castStatus;
    }

    /**
     * The removal must come first, because ViewGroup.addView throws when the child already has a
     * parent.
     */
    public void showWithCover() {
        if (rootView == null || container == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Fills the container and centers the overlay in it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        container.addView(rootView, params);
        //load image
        ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
        // Loads a drawable resource at 255x90 and sets it as the title's background when ready. A
        // cleared or failed load leaves the background unchanged.
        builder.resource(2131231622);
        builder.size(255, 90);
        ImageLoader2.getInstance().loadInto(this.titleText.getContext(), new CustomViewTarget<TextView, Drawable>(titleText) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                CastOverlayView.this.titleText.setBackground(resource);
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {

            }
        }, builder.build());

    }

    public void onStateChanged(int status, ClickableTextHelper.OnLinkClickListener castInfo) {

    }


    /**
     * Shows the action row and hides the exit link and progress bar; hideActionLayout does the
     * reverse.
     */
    public void showActionLayout() {
        ViewUtils.showViews(actionLayout);

        ViewUtils.hideViews(castExitText, progressBar);
    }

    public void hideActionLayout() {
        ViewUtils.hideViews(actionLayout);

        ViewUtils.showViews(castExitText, progressBar);
    }
}
