/*
 * Builds the cast control panel from an inflated layout, places it in the given FrameLayout and
 * forwards taps to a CastControls listener. updateCastInfo sets the title, reads the server
 * guide-ad switch and passes both to updateCastState. updateCastState stores castState (0
 * connecting, 2 casting, 1 failed), relabels the three buttons and shows or hides views to match.
 * onClick reads castState, so the same button calls different listener methods depending on the
 * last state set. The panel is not visible until show() attaches it, and taps do nothing until
 * setCastListener has supplied a listener.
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
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.ConfigGuideAdData;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.manager.ServerConfigManager;
import com.ralredor.tvlive.media.cast.CastControls;
import com.ralredor.tvlive.utils.ClickableTextHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.TvLiveProgressBar;

public class CastControlView extends OrientationAwareBase implements View.OnClickListener {

    private RelativeLayout rootView;
    private Context context;
    private FrameLayout container;
    private TextView titleText;
    private AppCompatImageView coverImage;
    private TextView statusText;
    /**
     * Receives every control action; while it is null, each click branch in onClick does nothing.
     */
    private CastControls castListener;
    private TextView adView;

    //整个投屏的取消按钮
    private RelativeLayout exitCastView;

    private TextView exitLabel;

    private LinearLayout controlLayout;

    private TextView hintText;

    private TvLiveProgressBar progressBar;

    private RelativeLayout volumeDownView;

    private RelativeLayout volumeUpView;

    private TextView firstButton;

    private TextView secondButton;

    private TextView thirdButton;

    // 0: 正在连接, 1: 投屏失败, 2: 正在投屏
    private int castState = 0;

    // 投屏失败时保存的链接点击回调
    private ClickableTextHelper.OnLinkClickListener styleCallback;

    //播放或者暂停
    private RelativeLayout playPauseView;

    //全屏播放
    private RelativeLayout fullscreenView;


    /**
     * The layout is inflated with a null parent, so the root stays detached and its XML layout
     * params are not applied; show() later adds it with its own MATCH_PARENT params.
     */
    public CastControlView(@NonNull Context context, @NonNull FrameLayout container) {
        this.context = context;
        this.container = container;
        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_cast_control, null);


        exitCastView = rootView.findViewById(R.id.cast_control_exit_cast);
        titleText = rootView.findViewById(R.id.cast_ctrl_title);
        statusText = rootView.findViewById(R.id.cast_ctrl_status_text);
        progressBar = rootView.findViewById(R.id.cast_ctrl_progress);
        volumeUpView = rootView.findViewById(R.id.cast_control_volume_up_view);
        volumeDownView = rootView.findViewById(R.id.cast_control_volume_down_view);
        firstButton = rootView.findViewById(R.id.cast_ctrl_button1);
        secondButton = rootView.findViewById(R.id.cast_ctrl_button2);
        thirdButton = rootView.findViewById(R.id.cast_ctrl_button3);
        playPauseView = rootView.findViewById(R.id.cast_control_play_pause_view);
        coverImage = rootView.findViewById(R.id.cast_ctrl_cover);
        fullscreenView = rootView.findViewById(R.id.cast_control_fullscreen_view);
        controlLayout = rootView.findViewById(R.id.cast_ctrl_control_layout);
        hintText = rootView.findViewById(R.id.cast_ctrl_exit);
        exitLabel = rootView.findViewById(R.id.cast_ctrl_exit);
        adView = rootView.findViewById(R.id.cast_ctrl_ad);

        // All listed views share this one listener, and onClick tells them apart by view id.
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);
        exitCastView.setOnClickListener(this);
        volumeDownView.setOnClickListener(this);
        volumeUpView.setOnClickListener(this);
        fullscreenView.setOnClickListener(this);
        playPauseView.setOnClickListener(this);
        exitLabel.setOnClickListener(this);
    }
    /**
     * Passes res to ImageLoader2 only as the placeholder of the options and displays into
     * coverImage; it skips the call when the cover view was not found.
     */
    private void updateCoverImage(@NonNull Context context, @DrawableRes int res) {
        if (coverImage != null) {
            ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
            builder.setPlaceholder(res);
            ImageLoader2.getInstance().display(coverImage, builder.build());
        }
    }

    public CastControls getCastListener() {
        return castListener;
    }

    public ClickableTextHelper.OnLinkClickListener getStyleCallback() {
        return styleCallback;
    }

    public int getCastState() {
        return castState;
    }

    /**
     * Returns a String copy of the current text, so later changes to the view do not affect the
     * returned value.
     */
    public CharSequence getTitle() {
        return titleText.getText().toString();
    }

    /**
     * Detaches the panel from whatever parent holds it; it does nothing when the panel is not
     * attached.
     */
    public void removeFromParent() {
        if (rootView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }

    /**
     * 更新多个组件的状态
     */
    public void updateCastInfo(CharSequence title, int state, ClickableTextHelper.OnLinkClickListener styleCallback) {
        // A null or empty title leaves the previous title on screen.
        setTitle(title);
        ConfigGuideAdData.Action.Data guideAdConfigData = ServerConfigManager.getGuideAdConfigData();
        // The switch is true only when the config exists and its castAdSwitch equals "1". A
        // missing config or any other value gives false, which makes the casting and failed states
        // show the ad text. For example, "1" hides adView and "0" shows it.
        updateCastState(state,styleCallback, guideAdConfigData != null && TextUtils.equals("1", guideAdConfigData.getCastAdSwitch()));
    }

    public void setCastListener(CastControls castListener) {
        this.castListener = castListener;
    }

    public void setTitle(CharSequence title) {
        if (title != null && !TextUtils.isEmpty(title) && titleText != null) {
            titleText.setText(title);
        }
    }

    /**
     * The state codes are 0 connecting, 1 failed and 2 casting. Any other code is stored in
     * castState but changes no view. If statusText is missing, the method returns before storing
     * the state.
     */
    public void updateCastState(int state, ClickableTextHelper.OnLinkClickListener styleCallback, boolean isGuideAdSwitch) {
        if (statusText == null) {
            return;
        }
        LogUtil.debug("CastUIBug", "curThreadName: " + Thread.currentThread().getName());
        // The state is stored before the views change, because onClick picks button actions from
        // this field.
        this.castState = state;
        switch (state) {
            // While connecting, only the progress bar and exit label show. The control row is
            // hidden, so the button labels from the previous state are not seen.
            case 0:
                statusText.setText("正在连接");
                ViewUtils.showViews(progressBar,exitLabel);
                ViewUtils.hideViews(adView,controlLayout);
                break;
            // While casting, the second button is hidden, so only the change-device (first) and
            // exit (third) buttons stay visible.
            case 2:
                statusText.setText("正在投屏");
                // 第一个按钮文本变成 “换设备”
                firstButton.setText("换设备");
                // 第三个按钮文本变成 “退出投屏”
                thirdButton.setText("退出投屏");

                // When the guide-ad switch is on, the ad text is hidden; otherwise it is filled
                // from a string resource with link styling.
                if (isGuideAdSwitch) {
                    ViewUtils.showViews(controlLayout,firstButton,thirdButton);
                    ViewUtils.hideViews(adView, progressBar,exitLabel,secondButton);
                } else {
                    ViewUtils.showViews(adView, controlLayout,firstButton,thirdButton);
                    ViewUtils.hideViews(progressBar,exitLabel,secondButton);
                    // In this state the link callback is used only for the text and is not kept in
                    // styleCallback.
                    ClickableTextHelper.setTextWithLinksFromRes(adView, R.string.str_cast_ad, 10, 18, R.color.white, R.color.white_guide_text_color, styleCallback, true);
                }
                break;

            case 1:
                // Only the failed state keeps the callback, so getStyleCallback returns it
                // afterwards.
                this.styleCallback = styleCallback;
                statusText.setText("投屏失败");
                // 第一个按钮显示为重试
                firstButton.setText("重试");
                // 第二个按钮显示为退出投屏
                secondButton.setText("退出投屏");
                // 第三个按钮显示为换设备
                thirdButton.setText("换设备");
                // In the failed state all three buttons show: retry, exit and change device.
                if (isGuideAdSwitch) {
                    ViewUtils.showViews(controlLayout,firstButton,secondButton,thirdButton);
                    ViewUtils.hideViews(adView,progressBar,exitLabel);
                } else {
                    ViewUtils.showViews(adView,controlLayout,firstButton,secondButton,thirdButton);
                    ViewUtils.hideViews(progressBar,exitLabel);
                    //更新视图
                    ClickableTextHelper.setTextWithLinksFromRes(adView, R.string.str_cast_ad, 10, 18, R.color.white, R.color.white_guide_text_color, styleCallback, true);
                }

                break;
        }
    }

    /**
     * Does nothing if the root view or container is missing.
     */
    public void show() {
        if (rootView == null || container == null) {
            return;
        }
        // A View can have only one parent, and addView throws IllegalStateException for a child
        // that is still attached. Removing it first lets show() be called again safely.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // The panel fills the container and is centered in it.
        container.addView(rootView, layoutParams);
        // 加载标题背景图
        ImageLoader2 imageLoader = ImageLoader2.getInstance();
        Context titleContext = titleText.getContext();
        // The Glide target sets the loaded drawable as the title background. The cleared and
        // failed callbacks are empty, so the current background stays on failure.
        CustomViewTarget<TextView, Drawable> target = new CustomViewTarget<TextView, Drawable>(titleText) {


                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                                                @Nullable Transition<? super Drawable> transition) {
                        titleText.setBackground(resource);
                    }

                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {

                    }
                };
        // The options use cast_bg_surface as the placeholder and ask for a size of 305 by 100.
        ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
        builder.setPlaceholder(R.drawable.cast_bg_surface);
        builder.setSize(305, 100);
        imageLoader.loadInto(titleContext, target, builder.build());
    }

    /**
     * Hides the control row and shows the hint and progress bar; hideLoading reverses exactly
     * these views.
     */
    public void showLoading() {
        ViewUtils.hideViews(controlLayout);
        ViewUtils.showViews(hintText,progressBar);
    }

    public void hideLoading() {
        ViewUtils.showViews(controlLayout);
        ViewUtils.hideViews(hintText,progressBar);
    }




    /**
     * Each branch checks castListener for null before calling it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The whole-cast cancel view calls exitCast(), which is a separate method from the
            // exit() used by the buttons.
            case R.id.cast_control_exit_cast:

                if(castListener != null){
                    castListener.exitCast();
                }

                break;
            case R.id.cast_control_volume_down_view:

                if(castListener != null){
                    castListener.volumeDown();
                }
                break;
            case R.id.cast_control_play_pause_view:

                if(castListener != null){
                    castListener.playOrPause();
                }
                break;
            case R.id.cast_control_volume_up_view:
                if(castListener != null){
                    castListener.volumeUp();
                }
                break;
            case R.id.cast_control_fullscreen_view:
                if(castListener != null){
                    castListener.fullscreen();
                }

                break;
            // In the casting state (2), the first button changes device. In the failed state (1),
            // it retries. While connecting (0), it does nothing.
            case R.id.cast_ctrl_button1:

                if(castState == 2)
                {
                    if(castListener != null){
                        castListener.change();
                    }

                    break;
                }

                if(castState == 1)
                {

                    if(castListener != null){
                        castListener.retry();
                    }
                }

                break;
            // In the casting state the third button exits, and in the failed state it changes
            // device, matching the labels set in updateCastState.
            case R.id.cast_ctrl_button3:

                if(castState == 2)
                {
                    if(castListener != null){
                        castListener.exit();
                    }

                    break;
                }

                if(castState == 1)
                {
                    if(castListener != null){
                        castListener.change();
                    }

                    break;
                }

                break;
            // The second button acts only in the failed state, which is also the only state where
            // it is visible.
            case R.id.cast_ctrl_button2:

                if(castState == 1)
                {
                    if(castListener != null){
                        castListener.exit();
                    }
                }

                break;
            // The exit label is visible only while connecting, and it calls exit().
            case R.id.cast_ctrl_exit:
                if(castListener != null){
                    castListener.exit();
                }

                break;
        }
    }

    /**
     * While playing, the cover shows the pause icon, and while paused it shows the play icon, so
     * the cover reflects what a tap would do.
     */
    public void setPlayingIcon(boolean isPlaying) {
        if (isPlaying) {
            updateCoverImage(context, R.drawable.icon_cast_control_pause);

        } else {
            updateCoverImage(context, R.drawable.icon_cast_control_play);
        }
    }


    /**
     * Shows or hides the whole-cast cancel view.
     */
    public void setExitVisible(boolean isExitVisible) {

        if(isExitVisible){
            ViewUtils.showViews(exitCastView);
        }else{
            ViewUtils.hideViews(exitCastView);
        }
    }


}
