/*
 * Manages the layers drawn over a video container: a loading layer with a Lottie view and an
 * optional bottom picture, a full-screen stream picture, a bottom tip bar, an error overlay, and
 * an ad layout whose rings pulse and throw out stars. All views are inflated once in the
 * constructor and then attached to or detached from the container as the state changes.
 * showLoadingWithBitmap picks the loading background from a captured video frame, a configured
 * bottom picture loaded through ImageLoadTask and BitmapApplyTask, or a bare progress indicator.
 * The overlayShown flag, set by showErrorState and cleared by hideOverlay, suppresses loading in
 * between. resetViews tears down the ad layout and its animators.
 */
package com.ralredor.tvlive.media.core;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralredor.player.ijkwidget.TextureRenderView;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.DsjShareEvent;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.ui.minipage.ShareVideoContext;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.DownloadFileUtils;
import com.ralredor.tvlive.utils.LogUtil;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.DsjImageView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * @description 视频加载组件
 */

public class VideoLoadingViewController extends OrientationAwareBase {
    public static String TAG = "VideoLoadingViewController:";
    /**
     * Tips string from the last showErrorState; it is used as the error logo URL and is reused by
     * updateErrorState.
     */
    private String tipText = "";
    private WeakReference<Context> contextRef;
    /**
     * Package-private, like loadingLayout, isBtPic and adClickListener, because BitmapApplyTask
     * reads these fields directly.
     */
    LottieAnimationView lottieView;
    /**
     * Error kind from showErrorState. 1 shows the primary panel, 2 shows the secondary panel, and
     * any other value hides both; 1 and 2 also select the network error icon.
     */
    private int loadingState;
    private ChannelEntity channel;
    /**
     * When true, getBottomPicUrl skips the TrackFix poster lookup and goes straight to the ad_cut
     * configuration.
     */
    private boolean trackFixDisabled;
    /**
     * pulseAnimator loops the ring scaling without end; waveAnimator plays one 1200 ms star burst
     * and is rebuilt on every second pulse repeat.
     */
    private AnimatorSet pulseAnimator;
    private AnimatorSet waveAnimator;

    // views
    private FrameLayout container;
    private FrameLayout streamLayout;
    private DsjImageView streamPic = null;
    private LinearLayout tipLayout;
    private FrameLayout overlayLayout;
    /**
     * The two alternative error panels inside overlayLayout, chosen by loadingState.
     */
    private RelativeLayout primaryLayout;
    private RelativeLayout secondaryLayout;
    /**
     * Ad layout holding the centre image and the two rings that pulse and emit stars.
     */
    private LinearLayout adLayout;
    private RelativeLayout ringContainer;
    private ImageView centerImage;
    private RelativeLayout leftRing;
    /**
     * Three stars per side, created by prepareRings. A slot becomes null when removeViews recycles
     * it and is rebuilt on the next wave.
     */
    private ImageView[] leftRings;
    private RelativeLayout rightRing;
    private ImageView[] rightRings;
    private ImageView shareButton;
    private TextView hintText;
    /**
     * One builder shared by every image load in this class; each use calls reset() first so
     * options from an earlier load do not carry over.
     */
    private ImageOptions.ImageOptionsBuilder imageOptions;

    private TextView bottomText;
    private TextView titleText;
    private TextView subtitleText;
    private ImageView logoImage;

    /**
     * Set on loadingLayout by BitmapApplyTask only when getBottomPicUrl has set isBtPic.
     */
    View.OnClickListener adClickListener;

    /**
     * Counts repeats of the left ring's X scale animation. It is reset to 0 when a wave starts and
     * whenever the ad layout is shown or resized.
     */
    private int pulseCount;//循环次数
    private LayoutInflater inflater;
    FrameLayout loadingLayout;
    /**
     * Reset to false by every getBottomPicUrl call; set to true when the ad_cut config has
     * switch_btpic_sign equal to "1".
     */
    boolean isBtPic = false;
    /**
     * True between showErrorState and hideOverlay; while it is set, showLoadingWithBitmap only
     * hides the loading layer. It is volatile, so a write on one thread is seen by reads on
     * another.
     */
    private volatile boolean overlayShown = false;


    /**
     * Callback for the gift button in the ad layout.
     */
    public interface BottomButtonListener {
        void onClick();
    }

    /**
     * Callback for taps on the bottom tip text.
     */
    public interface TextClickListener {
        void onClick();
    }

    /**
     * Callback for taps on the title text of error state 2.
     */
    public interface ActionClickListener {
        void onClick();
    }

    /**
     * Inflates every layout with a null root, so none of them carries parent layout params; each
     * one gets MATCH_PARENT params when it is attached to the container. Throws
     * IllegalArgumentException on a null context or container. Only a weak reference to the
     * context is kept, so the controller does not keep it reachable.
     */
    @SuppressLint("InflateParams")
    VideoLoadingViewController(@NonNull Context context, @NonNull FrameLayout containerView) {
        super();
        imageOptions = new ImageOptions.ImageOptionsBuilder();
        if (context == null || containerView == null) {
            throw new IllegalArgumentException("Context|Container is null!");
        }
        contextRef = new WeakReference<>(context);
        this.container = containerView;
        inflater = LayoutInflater.from(context);
        // create views
        loadingLayout = (FrameLayout) inflater.inflate(R.layout.view_loading, null);
        // streamLayout holds a full-screen picture, tipLayout a bottom text bar, and overlayLayout
        // the error screen.
        streamLayout = (FrameLayout) inflater.inflate(R.layout.view_stream_pic, null);
        tipLayout = (LinearLayout) inflater.inflate(R.layout.view_botton_text, null);
        overlayLayout = (FrameLayout) inflater.inflate(R.layout.view_loading_state, null);
        bottomText = (TextView) tipLayout.findViewById(R.id.bottom_text);
        primaryLayout = (RelativeLayout) overlayLayout.findViewById(R.id.layout_primary);
        secondaryLayout = (RelativeLayout) overlayLayout.findViewById(R.id.layout_secondary);
        titleText = (TextView) overlayLayout.findViewById(R.id.text_title);
        subtitleText = (TextView) overlayLayout.findViewById(R.id.text_subtitle);
        logoImage = (ImageView) overlayLayout.findViewById(R.id.image_icon);
        shareButton = (ImageView) overlayLayout.findViewById(R.id.image_share);
        adLayout = (LinearLayout) inflater.inflate(R.layout.view_ad, null);
        ringContainer = (RelativeLayout) adLayout.findViewById(R.id.layout_ring);
        centerImage = (ImageView) adLayout.findViewById(R.id.image_center);
        leftRing = (RelativeLayout) adLayout.findViewById(R.id.layout_left_ring);
        rightRing = (RelativeLayout) adLayout.findViewById(R.id.layout_right_ring);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share tap is broadcast on the default EventBus and is not handled here.
                EventBus.getDefault().post(new DsjShareEvent());
            }
        });
        hintText = (TextView) overlayLayout.findViewById(R.id.text_hint);
        lottieView = loadingLayout.findViewById(R.id.animation_view);
        streamPic = (DsjImageView) streamLayout.findViewById(R.id.dsj_video_show_pic);
    }

    /**
     * Adds the stream picture layer to the container, filling it and centred.
     */
    private void attachStreamLayout() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        ViewUtils.addChildWithParams(container, streamLayout, lp);
    }

    /**
     * Reads the tp_out_channels config, a JSON object keyed by channel id whose value is a
     * comma-separated list of start#end times. Returns true when the current time lies inside any
     * window, both ends included. For the value "A#B,C#D" it returns true when now is within [A,B]
     * or [C,D]. Any exception, such as bad JSON or an entry without '#', is printed and gives
     * false.
     */
    private boolean isTpOutChannel() {
        PreferenceStore.getInstance();
        CopyWritingManager writingManager = CopyWritingManager.getInstance();
        String tp = writingManager.getActionString("tp_out_channels", false);
        if (!TextUtils.isEmpty(tp) || null == channel) {
            try {
                SimpleDateFormat format = DateUtil.getTimeFormat();
                JSONObject jsonObject = new JSONObject(tp);
                if (jsonObject.has(channel.getChannelId())) {
                    String ds = jsonObject.getString(channel.getChannelId());
                    String[] channels = ds.split(",");
                    // Formatting and then parsing now cuts it to the precision of the time format,
                    // so it compares on the same footing as the parsed window bounds.
                    long parse = format.parse(format.format(new Date())).getTime();
                    for (String name : channels) {
                        String[] split = name.split("#");
                        if (format.parse(split[0]).getTime() <= parse && parse <= format.parse(split[1]).getTime()) {
                            return true;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;

    }

    /**
     * Makes the progress_bar child of the given view visible. A null view returns at once; a
     * missing child or one of another type throws inside the try, and that throw is only logged.
     */
    final void showProgress(View view) {
        if (view == null) {
            return;
        }
        try {
            LinearLayout progress = view.findViewById(R.id.progress_bar);
            progress.setVisibility(View.VISIBLE);

        } catch (Throwable e) {
            LogUtil.logThrowable(e);

        }
    }

    /**
     * Sizes the centre image and both rings for the orientation, loads the matching drawables,
     * then restarts the pulse. Landscape uses a 156x109 dp centre and 58 dp rings with 5 dp side
     * and 8 dp bottom margins; portrait uses 95x68 dp, 36 dp, 3 dp and 5 dp. The activity serves
     * only as the animation context, so a null activity leaves the pulse stopped because
     * startPulseAnimation returns early.
     */
    private void updateRingSizes(boolean landscape, AppCompatActivity activity) {
        RelativeLayout.LayoutParams cParams = (RelativeLayout.LayoutParams) centerImage.getLayoutParams();
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) leftRing.getLayoutParams();
        RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) rightRing.getLayoutParams();
        int centerResId = landscape ? R.drawable.ic_loading_bg_land : R.drawable.ic_loading_bg_portrait;
        int ringResId = landscape ? R.drawable.icon_loading_ring_land : R.drawable.icon_loading_ring_portrait;
        int centerWidth = landscape ? DisplayUtil.dpToPx(GlobalApplication.appContext, 156f) : DisplayUtil.dpToPx(GlobalApplication.appContext, 95f);
        int centerHeight = landscape ? DisplayUtil.dpToPx(GlobalApplication.appContext, 109f) : DisplayUtil.dpToPx(GlobalApplication.appContext, 68f);
        int ringWidth = landscape ? DisplayUtil.dpToPx(GlobalApplication.appContext, 58f) : DisplayUtil.dpToPx(GlobalApplication.appContext, 36f);
        // The ring drawable is square.
        int ringHeight = ringWidth;
        if (landscape) {
            if (cParams != null) {
                cParams.width = DisplayUtil.dpToPx(GlobalApplication.appContext, 156f);
                cParams.height = DisplayUtil.dpToPx(GlobalApplication.appContext, 109f);
                centerImage.setLayoutParams(cParams);
            }
            if (lParams != null) {
                lParams.width = DisplayUtil.dpToPx(GlobalApplication.appContext, 58f);
                lParams.height = DisplayUtil.dpToPx(GlobalApplication.appContext, 58f);
                lParams.leftMargin = DisplayUtil.dpToPx(GlobalApplication.appContext, 5f);
                lParams.bottomMargin = DisplayUtil.dpToPx(GlobalApplication.appContext, 8f);
                leftRing.setLayoutParams(lParams);
            }
            if (rParams != null) {
                rParams.width = DisplayUtil.dpToPx(GlobalApplication.appContext, 58f);
                rParams.height = DisplayUtil.dpToPx(GlobalApplication.appContext, 58f);
                rParams.rightMargin = DisplayUtil.dpToPx(GlobalApplication.appContext, 5f);
                rParams.bottomMargin = DisplayUtil.dpToPx(GlobalApplication.appContext, 8f);
                rightRing.setLayoutParams(rParams);
            }

        } else {
            if (cParams != null) {
                cParams.width = DisplayUtil.dpToPx(GlobalApplication.appContext, 95f);
                cParams.height = DisplayUtil.dpToPx(GlobalApplication.appContext, 68f);
                centerImage.setLayoutParams(cParams);
            }
            if (lParams != null) {
                lParams.width = DisplayUtil.dpToPx(GlobalApplication.appContext, 36f);
                lParams.height = DisplayUtil.dpToPx(GlobalApplication.appContext, 36f);
                lParams.leftMargin = DisplayUtil.dpToPx(GlobalApplication.appContext, 3f);
                lParams.bottomMargin = DisplayUtil.dpToPx(GlobalApplication.appContext, 5f);
                leftRing.setLayoutParams(lParams);
            }
            if (rParams != null) {
                rParams.width = DisplayUtil.dpToPx(GlobalApplication.appContext, 36f);
                rParams.height = DisplayUtil.dpToPx(GlobalApplication.appContext, 36f);
                rParams.rightMargin = DisplayUtil.dpToPx(GlobalApplication.appContext, 3f);
                rParams.bottomMargin = DisplayUtil.dpToPx(GlobalApplication.appContext, 5f);
                rightRing.setLayoutParams(rParams);
            }

        }

        ImageLoader2 loader = ImageLoader2.getInstance();
        imageOptions.reset();
        imageOptions.resource(centerResId);
        imageOptions.size(centerWidth, centerHeight);
        loader.loadImage(centerImage, imageOptions.build());

        imageOptions.reset();
        imageOptions.resource(ringResId);
        imageOptions.size(ringWidth, ringHeight);
        // The target is bound to leftRing, but the single loaded ring drawable becomes the
        // background of both rings.
        loader.loadTarget(adLayout.getContext(), new CustomViewTarget<RelativeLayout, Drawable>(leftRing) {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {

            }


            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (leftRing != null) {
                    leftRing.setBackground(resource);
                }
                if (rightRing != null) {
                    rightRing.setBackground(resource);
                }
            }
        }, imageOptions.build());
        startPulseAnimation(activity, landscape);
    }

    /**
     * Places three stars over each ring through prepareRings and flies them outward. Left stars go
     * at 135, 180 and 225 degrees and right stars at 45, 0 and -45. The middle star travels
     * farthest: 120 dp in landscape, 70 dp in portrait, against 100 dp or 60 dp for the others.
     * Returns without animating when either star array could not be built.
     */
    private void startWaveAnimation(Context context, boolean landscape) {
        leftRings = prepareRings(context, landscape, leftRings, leftRing, ringContainer);
        rightRings = prepareRings(context, landscape, rightRings, rightRing, ringContainer);
        if (leftRings == null || rightRings == null) {
            return;
        }

        // Only a running wave is cancelled; a finished set is simply replaced.
        if (waveAnimator != null && waveAnimator.isRunning()) {
            waveAnimator.cancel();
        }
        waveAnimator = new AnimatorSet();
        // 角度
        double left_degrees[] = {135, 180, 225};
        // Angles are converted to radians for Math.cos and Math.sin in createRingAnimators.
        left_degrees[0] = Math.toRadians(left_degrees[0]);
        left_degrees[1] = Math.toRadians(left_degrees[1]);
        left_degrees[2] = Math.toRadians(left_degrees[2]);
        double right_degrees[] = {45, 0, -45};
        right_degrees[0] = Math.toRadians(right_degrees[0]);
        right_degrees[1] = Math.toRadians(right_degrees[1]);
        right_degrees[2] = Math.toRadians(right_degrees[2]);
        // 距离圆心的距离
        int length[] = {
                DisplayUtil.dpToPx(GlobalApplication.appContext, landscape ? 100f : 60f),
                DisplayUtil.dpToPx(GlobalApplication.appContext, landscape ? 120f : 70f),
                DisplayUtil.dpToPx(GlobalApplication.appContext, landscape ? 100f : 60f),};
        List<Animator> leftAnimatorList = createRingAnimators(leftRings, left_degrees, length);
        if (leftAnimatorList != null && !leftAnimatorList.isEmpty()) {
            // playTogether adds to the set, so calling it for both sides makes all six stars move
            // at once.
            waveAnimator.playTogether(leftAnimatorList);
        }
        List<Animator> rightAnimatorList = createRingAnimators(rightRings, right_degrees, length);
        if (rightAnimatorList != null && !rightAnimatorList.isEmpty()) {
            waveAnimator.playTogether(rightAnimatorList);
        }
        // AnimatorSet.setDuration applies 1200 ms to every child animation.
        waveAnimator.setDuration(1200);
        waveAnimator.start();
    }

    /**
     * Scales both rings from 1 to 1.16 and back every 800 ms, repeating without end, under one
     * shared accelerate-decelerate interpolator. Missing views or a null context skip the
     * animation entirely. An already running pulse is cancelled first, so two sets never drive the
     * same rings.
     */
    private void startPulseAnimation(final Context context, final boolean landscape) {
        if (ringContainer == null || leftRing == null || context == null || rightRing == null) {
            return;
        }
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        pulseAnimator = new AnimatorSet();
        ObjectAnimator alphaX1 = ObjectAnimator.ofFloat(leftRing, "scaleX", 1f, 1.16f, 1f);
        alphaX1.setRepeatCount(ValueAnimator.INFINITE);
        alphaX1.setDuration(800);
        ObjectAnimator alphaY1 = ObjectAnimator.ofFloat(leftRing, "scaleY", 1f, 1.16f, 1f);
        alphaY1.setRepeatCount(ValueAnimator.INFINITE);
        alphaY1.setDuration(800);
        ObjectAnimator alphaX2 = ObjectAnimator.ofFloat(rightRing, "scaleX", 1f, 1.16f, 1f);
        alphaX2.setRepeatCount(ValueAnimator.INFINITE);
        alphaX2.setDuration(800);
        ObjectAnimator alphaY2 = ObjectAnimator.ofFloat(rightRing, "scaleY", 1f, 1.16f, 1f);
        alphaY2.setRepeatCount(ValueAnimator.INFINITE);
        alphaY2.setDuration(800);
        // Only alphaX1 carries the listener, so the count advances once per 800 ms cycle, not four
        // times.
        alphaX1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
            //两次循环执行下一个动画(波纹)

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Trace: the first repeat makes the count 1 and nothing happens; the second makes
                // it 2, a wave starts, and the count resets to 0. A wave therefore starts about
                // every 1600 ms, and each one runs for 1200 ms.
                pulseCount++;
                if (pulseCount % 2 == 0 && pulseCount > 0) {
                    startWaveAnimation(context, landscape);
                    pulseCount = 0;
                }
            }
        });
        pulseAnimator.playTogether(alphaX1, alphaY1, alphaX2, alphaY2);
        pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        pulseAnimator.start();
    }

    /**
     * Detaches the stars but keeps them in the array, so the next prepareRings re-adds the same
     * ImageViews instead of creating new ones.
     */
    private void removeRings(ImageView[] views) {
        removeViews(views, false);
    }

    /**
     * Detaches each non-null view from its parent. With recycle true it also clears the slot, so
     * prepareRings builds a fresh ImageView there later. A null array is ignored.
     */
    private void removeViews(ImageView[] views, boolean recycle) {
        if (views == null) {
            return;
        }
        for (int i = 0, length = views.length; i < length; i++) {
            ImageView current = views[i];
            if (current == null) {
                continue;
            }
            ViewGroup parent = (ViewGroup) current.getParent();
            if (parent != null) {
                parent.removeView(current);
            }
            if (recycle) {
                views[i] = null;
            }
        }
    }

    /**
     * 创建动画
     *
     * @param target 星星图片
     * @param angle  各图片飞出的角度(弧度)
     * @param length 各图片飞出的距离
     * @return 动画列表, 参数不合法时为 null
     */
    private List<Animator> createRingAnimators(ImageView[] target, double[] angle, int[] length) {
        List<Animator> result = null;
        if (target != null && angle != null && length != null) {
            int v_size = target.length;
            int a_size = angle.length;
            int l_size = length.length;
            // An array holding anything other than exactly three entries yields null, and the
            // caller then skips that side.
            if (v_size == 3 && a_size == 3 && l_size == 3) {
                result = new ArrayList<>();
                double currentAngle;
                int currentLength;
                ImageView currentImage;
                ObjectAnimator translationAnimX;
                ObjectAnimator translationAnimY;
                ObjectAnimator fadeAlpha;
                for (int i = 0; i < target.length; i++) {
                    currentImage = target[i];
                    currentAngle = angle[i];
                    currentLength = length[i];
                    // The end offsets are length times cos and minus length times sin; Y is
                    // negated because screen Y grows downward. Adding 0.5 and casting truncates
                    // toward zero, so 100 px at 45 degrees gives (71, -71).
                    translationAnimX = ObjectAnimator.ofFloat(currentImage, "translationX", 0f, (int) (0.5 + currentLength * Math.cos(currentAngle)));
                    translationAnimY = ObjectAnimator.ofFloat(currentImage, "translationY", 0f, -(int) (0.5 + currentLength * Math.sin(currentAngle)));
                    // Alpha rises from 0 to 1 and falls back to 0, so each star fades in and out
                    // during its flight.
                    fadeAlpha = ObjectAnimator.ofFloat(currentImage, "alpha", 0f, 1.0f, 0f);
                    result.add(translationAnimX);
                    result.add(translationAnimY);
                    result.add(fadeAlpha);

                }
            }
        }
        return result;
    }

    /**
     * Builds or reuses three star images centred on the given ring inside ringLayout. They are
     * sized base times 0.6, 0.8 and 1.0, where base is 50 dp in landscape or 30 dp in portrait; a
     * 50 px base gives 30, 40 and 50 px. With a null context or layout it recycles any existing
     * stars and returns null.
     */
    private ImageView[] prepareRings(Context context, boolean landscape, ImageView[] imageViews, RelativeLayout currentRing, RelativeLayout ringLayout) {
        ImageView[] rings = null;
        if (context != null && ringLayout != null && currentRing != null) {
            int base = DisplayUtil.dpToPx(GlobalApplication.appContext, landscape ? 50f : 30f);
            float step[] = {0.6f, 0.8f, 1.0f};
            // The ring centre comes from its position plus half its size; a ring not yet laid out
            // has zero size, so the stars gather at its position.
            float center_x = currentRing.getX() + (currentRing.getWidth() >> 1);
            float center_y = currentRing.getY() + (currentRing.getHeight() >> 1);
            int radium = 0;
            if (imageViews == null) {
                rings = new ImageView[3];
                for (int i = 0; i < 3; i++) {
                    radium = (int) (base * step[i] + 0.5f);

                    ImageView image = new ImageView(context);
                    // New stars start invisible; the wave's alpha animation fades them in.
                    image.setAlpha(0f);
                    ImageLoader2 loader = ImageLoader2.getInstance();
                    imageOptions.reset();
                    imageOptions.resource(R.drawable.ic_loading_star);
                    imageOptions.size(radium, radium);
                    loader.loadImage(image, imageOptions.build());
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(radium, radium);
                    // Subtracting half the star size puts the star's centre on the ring's centre.
                    param.leftMargin = (int) center_x - (radium >> 1);
                    param.topMargin = (int) center_y - (radium >> 1);
                    ringLayout.addView(image, param);
                    rings[i] = image;
                }

            } else {
                // Reuse path. Slots cleared by a recycling removeViews get new ImageViews, and any
                // star without a parent, as after removeRings, is added back to ringLayout.
                rings = imageViews;
                int length = imageViews.length;
                for (int i = 0; i < length; i++) {
                    radium = (int) (base * step[i] + 0.5f);
                    ImageView current = imageViews[i];
                    if (current == null) {
                        current = new ImageView(context);
                    }
                    ImageLoader2 loader = ImageLoader2.getInstance();
                    imageOptions.reset();
                    imageOptions.resource(R.drawable.ic_loading_star);
                    imageOptions.size(radium, radium);
                    loader.loadImage(current, imageOptions.build());
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) current.getLayoutParams();
                    if (lp == null) {
                        lp = new RelativeLayout.LayoutParams(radium, radium);
                    } else {
                        lp.width = radium;
                        lp.height = radium;
                    }
                    lp.leftMargin = (int) center_x - (radium >> 1);
                    lp.topMargin = (int) center_y - (radium >> 1);
                    current.setLayoutParams(lp);
                    if (current.getParent() == null) {
                        ringLayout.addView(current);
                    }
                    rings[i] = current;
                }
            }
        } else {
            if (imageViews != null) {
                removeViews(imageViews, true);
            }
        }


        return rings;
    }

    /**
     * Grabs the current frame from the player's TextureRenderView for use as the loading
     * background. Returns null when the context has been collected, the render view is another
     * type, the bitmap is null or recycled, or anything in the lookup chain throws; a throw is
     * logged.
     */
    private Bitmap captureVideoFrame() {
        Bitmap bitmap = null;

        Context context = contextRef == null ? null : contextRef.get();
        if (context == null) {
            return null;
        }
        try {
            View view = ShareVideoContext.getPlayController2(context).getVideoView().getRenderView().getView();
            if (view instanceof TextureRenderView) {
                TextureRenderView render = (TextureRenderView) view;
                Bitmap item = render.getBitmap();
                if (item != null && !item.isRecycled()) {
                    bitmap = item;
                }
            }

        } catch (Throwable e) {
            LogUtil.logThrowable(e);
        }
        return bitmap;

    }

    /**
     * Acts only when the layer is visible, so repeated calls do nothing.
     */
    public void hideLoadingView() {
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            ViewUtils.hideViews(loadingLayout);
        }
    }

    public void removeTipLayout() {
        if (tipLayout != null) {
            ViewGroup parent = (ViewGroup) tipLayout.getParent();
            if (parent != null) {
                parent.removeView(tipLayout);
            }
        }
    }

    /**
     * Clearing overlayShown lets the next showLoadingWithBitmap run its full path again.
     */
    public void hideOverlay() {
        overlayShown = false;
        ViewUtils.removeFromParent(overlayLayout);
    }

    public void showLoadingView() {
        // Does nothing if the container already has a visible view with id layout_loading;
        // otherwise it attaches the loading layout and then the stream picture layer, both filling
        // the container.
        if (ViewUtils.hasVisibleChildWithId(container, R.id.layout_loading)) {
            return;
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        ViewUtils.addChildWithParams(container, loadingLayout, lp);
        attachStreamLayout();
    }


    /**
     * Stops both animators and detaches the stars without clearing the arrays, so restartPulse can
     * bring the same stars back. Unlike resetViews, it keeps the ad layout attached and does not
     * null waveAnimator.
     */
    public void stopAnimations() {
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        if (waveAnimator != null && waveAnimator.isRunning()) {
            waveAnimator.cancel();
        }
        removeRings(leftRings);
        removeRings(rightRings);
    }

    /**
     * Hides the loading layer and the stream picture; error and ad layouts stay as they are.
     */
    public void resetLoading() {
        hideLoadingView();
        showStreamPicture(false, null);
    }

    /**
     * 开始start脉波纹动画
     */
    public void restartPulse() {
        // Uses the ring container's own context and the current orientation; nothing happens if
        // the container view was not found.
        if (ringContainer == null) {
            return;
        }
        startPulseAnimation(ringContainer.getContext(), isLandscape());
    }

    public void setTextClickListener(TextClickListener listener) {
        if (bottomText != null) {
            // A null listener still installs a handler, which only logs and does nothing.
            bottomText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.debug("TH_TEST", "listener null:" + (listener == null));

                    if (listener != null) {
                        listener.onClick();
                    }
                }
            });
        }
    }

    /**
     * Hides loading, re-attaches the ad layout at index 1 of the container, loads its background,
     * and starts the ring pulse for the current orientation. The gift button forwards taps to the
     * listener and ignores them when it is null.
     */
    public void showAdLayout(BottomButtonListener listener) {
        hideLoadingView();
        pulseCount = 0;
        if (adLayout == null || container == null) {
            return;

        }
        // Detaching first avoids the exception addView throws for a view that already has a
        // parent, and lets repeated calls move the layout back to index 1.
        ViewUtils.removeFromParent(adLayout);
        ViewUtils.showViews(adLayout);
        View viewById = adLayout.findViewById(R.id.btn_gift);
        if (viewById != null) {
            viewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            });
        }
        adLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Context context = adLayout.getContext();
        ImageLoader2 loader = ImageLoader2.getInstance();
        imageOptions.reset();
        imageOptions.resource(R.drawable.ad_layout_bg);
        // The background loads asynchronously; on failure a solid colour is set instead.
        loader.loadTarget(context, new CustomViewTarget<LinearLayout, Drawable>(adLayout) {
            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (adLayout != null) {
                    adLayout.setBackgroundColor(Color.parseColor("#0D4967"));
                }
            }


            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (adLayout != null) {
                    adLayout.setBackground(resource);
                }
            }
        }, imageOptions.build());


        // Index 1 places the ad layout after the container's first child; ViewGroup.addView throws
        // if the container has no children at this point.
        container.addView(adLayout, 1);
        // If getAppCompatActivity returns null, updateRingSizes still sizes the views, but the
        // pulse does not start.
        AppCompatActivity activity = DeviceInfoUtil.getAppCompatActivity(context);
        updateRingSizes(isLandscape(), activity);
    }

    public void showLoading() {
        showLoadingWithBitmap(false);
    }

    /** true while showAdLayout's layout is in the container. */
    public boolean isAdLayoutShown() {
        return adLayout != null && adLayout.getParent() != null;
    }

    /**
     * Chooses the loading background in this order: nothing while an error overlay is up; a
     * captured video frame when requireBitmap is true and one is available; a configured bottom
     * picture loaded off this thread; otherwise the layout with its progress indicator. resetViews
     * runs first, so every path past the overlay check removes the ad layout and its animations.
     */
    public void showLoadingWithBitmap(boolean requireBitmap) {
        LogUtil.debug("OfflineBug", "show loading....");
        // 当前已经有错误提示
        if (overlayShown) {
            ViewUtils.hideViews(loadingLayout);
            return;
        }
        this.resetViews();
        // With shouldShow false, showStreamPicture only hides the stream picture and returns
        // false, so this check never returns early.
        if (showStreamPicture(false, "")) {
            return;
        }
        if (requireBitmap) {
            // 捕获当前视频帧作为加载背景
            Bitmap bitmap = captureVideoFrame();
            if (bitmap != null) {
                // The frame is wrapped with application resources so the drawable uses the display
                // density.
                Resources resources = GlobalApplication.getInstance().getResources();
                loadingLayout.setBackground(new BitmapDrawable(resources, bitmap));
                ViewUtils.showViews(loadingLayout);
                return;
            }

        }
        if (loadingLayout == null) {
            return;
        }
        final boolean isLandscape = isLandscape();

        // The target decode size is 267x251 dp in landscape and 110x93 dp in portrait.
        final int width = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), isLandscape ? 267 : 110);
        final int height = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), isLandscape ? 251 : 93);
        // getBottomPicUrl also sets isBtPic, which BitmapApplyTask reads when the picture arrives.
        String path = getBottomPicUrl();
        // 没有返回底图
        if (TextUtils.isEmpty(path)) {
            ViewUtils.showViews(loadingLayout);
            showProgress(loadingLayout);
            return;
        }

        // The progress bar stays hidden while the picture loads; BitmapApplyTask shows it again if
        // the load returns null.
        ViewUtils.hideViews(loadingLayout.findViewById(R.id.progress_bar));
        //异步线程加载底图，再应用到view
        GlobalApplication.getInstance().getThreadManager().execute(new ImageLoadTask(VideoLoadingViewController.this, path, width, height, isLandscape));


    }

    public void showTipLayout() {
        // The tip bar is detached before being added, so repeated calls re-attach the same view.
        ViewUtils.removeFromParent(tipLayout);
        ViewUtils.addChild(container, tipLayout);
        ViewUtils.showViews(tipLayout);
    }

    /**
     * Switches to the error overlay. It sets overlayShown, stores state and tips for
     * updateErrorState, hides loading, clears the ad views, attaches the overlay, and loads the
     * logo from tips with an icon chosen by state.
     */
    public void showErrorState(int state, String tips, final ActionClickListener listener) {
        if (overlayLayout == null || container == null) {
            return;
        }
        overlayShown = true;
        this.tipText = tips;
        this.loadingState = state;
        LogUtil.debug("OfflineBug", "hide loading....");
        // 1.默认状态隐藏全部
        hideLoadingView();
        resetViews();
        // 2.show错误layout
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ViewUtils.addChildWithParams(container, overlayLayout, lp);
        ViewUtils.showViews(overlayLayout);

        // 刷新图标
        final boolean landscape = isLandscape();
        // Logo size: landscape passes screen height as the width and screen width as the height;
        // portrait uses the screen width by 200 dp.
        final int width = landscape ? DisplayUtil.getScreenHeight(GlobalApplication.appContext) : DisplayUtil.getScreenWidth(GlobalApplication.appContext);
        final int height = landscape ? DisplayUtil.getScreenWidth(GlobalApplication.appContext) : DisplayUtil.dpToPx(GlobalApplication.appContext, 200f);
        if (logoImage != null) {
            int resid;
            if (loadingState == 1 || loadingState == 2) {
                resid = R.drawable.ic_error_network;
            } else if (landscape) {
                resid = R.drawable.ic_error_land;
            } else {
                resid = R.drawable.ic_error_port;
            }
            ImageLoader2 loader = ImageLoader2.getInstance();
            imageOptions.reset();
            imageOptions.size(width, height);
            // tips is loaded as the logo image URL, with the chosen icon passed as both
            // placeholder and error image.
            imageOptions.url(tipText);
            imageOptions.placeholder(resid);
            imageOptions.error(resid);
            loader.loadImage(logoImage, imageOptions.build());
        }

        if (loadingState == 1) {
            ViewUtils.showViews(primaryLayout);
            ViewUtils.hideViews(secondaryLayout);
            if (shareButton != null) {
                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) shareButton.getLayoutParams();
                lp2.width = DisplayUtil.dpToPx(GlobalApplication.appContext, 55f);
                lp2.height = DisplayUtil.dpToPx(GlobalApplication.appContext, 55f);
                shareButton.setLayoutParams(lp2);
            }
            if (hintText != null) {
                hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }

        } else if (loadingState == 2) {
            ViewUtils.hideViews(primaryLayout);
            ViewUtils.showViews(secondaryLayout);
            if (subtitleText != null) {
                subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            }
            if (titleText != null) {
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            // A null listener leaves any click handler set by an earlier call in place.
            if (titleText != null && listener != null) {
                titleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick();
                    }
                });
            }

        } else {
            ViewUtils.hideViews(secondaryLayout, primaryLayout);
        }
    }

    /**
     * Returns true only when it actually loads and shows a picture, which needs shouldShow and a
     * non-empty path. shouldShow false hides the layer and returns false; shouldShow true with an
     * empty path changes nothing and returns false.
     */
    public boolean showStreamPicture(boolean shouldShow, String path) {
        if (streamPic == null || streamLayout == null) {
            return false;
        }
        if (streamPic != null && shouldShow && !TextUtils.isEmpty(path)) {
            int[] size = DisplayUtil.getScreenSize(GlobalApplication.appContext);
            int width;
            int height;
            boolean isLandscape = isLandscape();
            // Landscape swaps the screen size entries; portrait uses the screen width and the
            // video height from DeviceInfoUtil.
            width = isLandscape ? size[1] : size[0];
            height = isLandscape ? size[0] : DeviceInfoUtil.getVideoHeight();
            streamPic.loadUrl(path, width, height);
            LogUtil.info(TAG, "showStreamPic w:" + width + " h:" + height);
            streamPic.setScaleType(ImageView.ScaleType.CENTER);
            ViewUtils.showViews(streamLayout, streamPic);
            return true;
        } else if (!shouldShow) {
            ViewUtils.hideViews(streamLayout, streamPic);
        }
        return false;
    }

    /**
     * Re-sizes the rings and restarts the pulse for a new orientation, whether or not the ad
     * layout is attached. Resetting pulseCount makes the first wave come two pulses later.
     */
    public void updateAdLayout(boolean isLandscape) {
        if (adLayout == null || container == null) {
            return;
        }
        pulseCount = 0;
        AppCompatActivity activity = DeviceInfoUtil.getAppCompatActivity(adLayout.getContext());
        updateRingSizes(isLandscape, activity);
    }

    /**
     * Acts only while the loading layer is visible. It scales the Lottie view the same way
     * BitmapApplyTask does and posts a reset of the background to image_loading_bg, which replaces
     * any captured frame or bottom picture.
     */
    public void setLoadingScale(boolean islandscape) {
        if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
            if (islandscape) {
                lottieView.setScaleX(1.2f);
                lottieView.setScaleY(1.2f);
            } else {
                lottieView.setScaleX(1.0f);
                lottieView.setScaleY(1.0f);
            }
            HandlerUtils.post(() -> {
                try {
                    loadingLayout.setBackgroundResource(R.drawable.image_loading_bg);
                } catch (Throwable e) {
                    LogUtil.logThrowable(e);
                }

            });


        }

    }

    /**
     * Re-applies the error overlay for a new orientation, using the state and tips stored by
     * showErrorState. The logo is sized highSide by shorSide in landscape and the reverse in
     * portrait, with forceReload set. Landscape gets larger text (15, 16 and 17 sp) and a 60 dp
     * share button.
     */
    public void updateErrorState(boolean isLandscape, int shorSide, int highSide, ActionClickListener listener) {
        if (logoImage != null) {
            int resid;
            if (loadingState == 1 || loadingState == 2) {
                resid = R.drawable.ic_error_network;
            } else if (isLandscape) {
                resid = R.drawable.ic_error_land;
            } else {
                resid = R.drawable.ic_error_port;
            }
            ImageLoader2 loader = ImageLoader2.getInstance();
            imageOptions.reset();
            imageOptions.size(isLandscape ? highSide : shorSide, isLandscape ? shorSide : highSide);
            imageOptions.url(tipText);
            imageOptions.placeholder(resid);
            imageOptions.error(resid);
            imageOptions.forceReload(true);
            loader.loadImage(logoImage, imageOptions.build());
        }

        if (loadingState == 1) {
            ViewUtils.showViews(primaryLayout);
            ViewUtils.hideViews(secondaryLayout);
            if (shareButton != null) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) shareButton.getLayoutParams();
                lp.width = DisplayUtil.dpToPx(GlobalApplication.appContext, isLandscape ? 60f : 55f);
                lp.height = DisplayUtil.dpToPx(GlobalApplication.appContext, isLandscape ? 60f : 55f);
                shareButton.setLayoutParams(lp);
            }
            if (hintText != null) {
                hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, isLandscape ? 15f : 14f);
            }

        } else if (loadingState == 2) {
            ViewUtils.hideViews(primaryLayout);
            ViewUtils.showViews(secondaryLayout);
            if (subtitleText != null) {
                subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, isLandscape ? 16f : 14f);
            }
            if (titleText != null) {
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, isLandscape ? 17f : 14f);
            }
            if (titleText != null && listener != null) {
                titleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick();
                    }
                });
            }
        } else {
            ViewUtils.hideViews(secondaryLayout, primaryLayout);
        }
    }

    /**
     * The channel id selects the TrackFix poster and the tp_out_channels windows used by
     * getBottomPicUrl.
     */
    public void setChannel(ChannelEntity channel) {
        this.channel = channel;
    }

    public void setTrackFixDisabled(boolean disabled) {
        this.trackFixDisabled = disabled;
    }

    /**
     * Detaches the loading layer and hides the stream picture; exceptions are logged, not thrown.
     */
    public void clearLastView() {
        try {
            ViewUtils.removeFromParent(loadingLayout);
            showStreamPicture(false, "");
            LogUtil.log("clearLastView!");
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }
    }

    /**
     * Stops the animators and the Lottie animation, then detaches and clears all stars. An
     * animator that is not running stays referenced.
     */
    public void release() {
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.removeAllListeners();
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        if (waveAnimator != null && waveAnimator.isRunning()) {
            waveAnimator.cancel();
            waveAnimator = null;
        }
        if (lottieView != null) {
            lottieView.cancelAnimation();
        }
        removeViews(leftRings, true);
        removeViews(rightRings, true);
    }

    /**
     * Resolves the loading picture. It returns a TrackFix poster for the channel when allowed;
     * otherwise, unless the channel is inside a tp_out_channels window, it returns the
     * orientation's entry of the ad_cut config, resolved to a local path or URL. It returns null
     * in every other case, including a config that fails to parse.
     */
    public String getBottomPicUrl() {
        isBtPic = false;
        if (null != channel && !trackFixDisabled) {
            String poser = TrackFix.getInstance().handlerPoser(null, channel.getChannelId());
            // An empty poster falls through to the config lookup.
            if (!TextUtils.isEmpty(poser)) {
                return poser;
            }
        }
        if (!isTpOutChannel()) {
            CopyWritingManager writingManager = CopyWritingManager.getInstance();
            String adCutConfig = writingManager.getActionString("ad_cut", false);
            try {
                if (!TextUtils.isEmpty(adCutConfig)) {
                    JSONObject jsonObject = new JSONObject(adCutConfig);
                    // Example: {"switch_btpic_sign":"1","vertical_bottom_pic":"a.png"} in portrait
                    // sets isBtPic and returns the DownloadFileUtils result for a.png. Without the
                    // picture key, isBtPic is still true but null is returned.
                    if (jsonObject.has("switch_btpic_sign") && jsonObject.getString("switch_btpic_sign").equals("1")) {
                        isBtPic = true;
                    }
                    if (isLandscape()) {
                        if (jsonObject.has("Transverse_bottom_pic") && !TextUtils.isEmpty(jsonObject.getString("Transverse_bottom_pic"))) {
                            String fileName = jsonObject.getString("Transverse_bottom_pic");
                            String url = DownloadFileUtils.getLocalPathOrUrl(GlobalApplication.getInstance(), fileName);
                            return url;
                        }
                    } else {
                        if (jsonObject.has("vertical_bottom_pic") && !TextUtils.isEmpty(jsonObject.getString("vertical_bottom_pic"))) {
                            String fileName = jsonObject.getString("vertical_bottom_pic");
                            String url = DownloadFileUtils.getLocalPathOrUrl(GlobalApplication.getInstance(), fileName);
                            return url;
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.logThrowable(e);
            }
        }

        return null;
    }

    //清空资源
    public void resetViews() {
        // Removes the ad layout and recycles the stars so the next wave builds new ones, then
        // stops whichever animators are running.
        ViewUtils.removeFromParent(adLayout);
        removeViews(leftRings, true);
        removeViews(rightRings, true);
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.removeAllListeners();
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        if (waveAnimator != null && waveAnimator.isRunning()) {
            waveAnimator.cancel();
            waveAnimator = null;
        }
    }
}
