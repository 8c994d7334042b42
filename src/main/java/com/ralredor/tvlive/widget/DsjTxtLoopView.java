/*
 * Shows a small icon followed by a one-line text carousel. setDatas loads the icon, fills a
 * ViewFlipper with one styled TextView per entity and starts the loop. The loop runnable reposts
 * itself on this view's handler and flips to the next text. A listener on the outgoing animation
 * keeps the shared animating flag, so a flip is skipped while the previous one is still running.
 * Visibility changes stop the loop and restart it only when the view is visible, and a click on
 * the flipper reports the entity at the displayed position.
 */
package com.ralredor.tvlive.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.callback.OnItemClickListener2;
import com.ralredor.tvlive.entity.RecommendLoopData;
import com.ralredor.tvlive.entity.RecommendLoopEntity;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.tg.brick.utils.HandlerUtils;

import java.util.List;

public class DsjTxtLoopView extends LinearLayout {
    private ViewFlipper flipper;
    private AppCompatImageView imageView;
    /**
     * Keeps the last non-empty data set; a null or empty setDatas call leaves it unchanged.
     */
    private RecommendLoopData data;
    /**
     * True while loopRunnable is scheduled; it stops startLoop from posting a second copy.
     */
    private boolean looping;

    private int interval = 3 * 1000;     //ui 切换间隔时间
    private int animDuration = 3 * 1000; //动画时间

    /**
     * Left, top, right and bottom in dp, read by initView during construction.
     */
    private int[] padding = new int[]{15, 10, 15, 10}; //内边距
    /**
     * Width and height in dp, used for the icon's layout params in initView and for the loader's
     * target size in setDatas.
     */
    private int[] imageSize = new int[]{39, 19};       //图标尺寸

    private int textColor = 0xFF333333; //文字颜色
    private int textSize = 15;          //文字大小，单位为sp
    /**
     * Gravity applied to each text view inside the flipper, not to this layout.
     */
    private int gravity = Gravity.START;

    private Animation.AnimationListener animationListener;  //动画监听器

    private OnItemClickListener2 itemClickListener;  //条目点击事件

    /**
     * Set by the outgoing animation's listener between its start and end; loopRunnable skips a
     * flip while it is true.
     */
    private boolean animating;

    /**
     * Ticks every interval + animDuration ms. With the defaults the first flip comes 3000 ms after
     * startLoop and later flips every 6000 ms, leaving 3000 ms still after each 3000 ms animation.
     * A tick that finds an animation still running skips the flip but keeps the schedule.
     */
    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            if (looping) {
                if (!animating) {
                    // Animations are reloaded on every flip, so a new animDuration takes effect on
                    // the next one.
                    setupAnimations();
                    flipper.showNext();
                }
                postDelayed(this, interval + animDuration);
            } else {
                stopLoop();
            }
        }
    };

    public DsjTxtLoopView(Context context) {
        this(context, null);
    }

    public DsjTxtLoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DsjTxtLoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * ViewFlipper is a FrameLayout, so its children take FrameLayout params; each text wraps its
     * content and sits at the start, centred vertically.
     */
    private ViewGroup.LayoutParams getDefaultParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        return params;
    }

    /**
     * Converts dp to px by the display density and truncates: 15 dp at density 2.75 gives 41 px.
     */
    private int dpToPx(float ps) {
        return (int) (getContext().getResources().getDisplayMetrics().density * ps);
    }

    /**
     * Builds the fixed children once: the icon first, then the flipper, which has zero width and
     * weight 1 and so fills whatever width the icon and the 8 dp margin leave.
     */
    private void initView() {
        setBackgroundResource(R.drawable.shape_tv_flipper);
        // setGravity is overridden below, so this call stores START|CENTER_VERTICAL as the text
        // gravity and does not change how this layout places its children.
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        setPadding(dpToPx(padding[0]), dpToPx(padding[1]), dpToPx(padding[2]), dpToPx(padding[3]));

        imageView = new AppCompatImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                dpToPx(imageSize[0]),
                dpToPx(imageSize[1])
        );
        params1.gravity = Gravity.CENTER_VERTICAL;
        addView(imageView, params1);

        flipper = new ViewFlipper(getContext());
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.CENTER_VERTICAL;
        params2.weight = 1f;
        params2.leftMargin = DisplayUtil.dpToPx(getContext(), 8f);
        addView(flipper, params2);

        // setDatas adds the flipper's children in list order, so the displayed child index serves
        // as the entity index and is passed on with the entity.
        flipper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null || data.isEmpty()) {
                    return;
                }

                int displayedChild = flipper.getDisplayedChild();
                RecommendLoopEntity entity = data.getEntity(displayedChild);
                if (itemClickListener != null && entity != null) {
                    itemClickListener.onItemClick(entity, displayedChild);
                }
            }
        });
    }

    /**
     * Creates the shared listener once, then loads fresh in and out animations stretched to
     * animDuration.
     */
    private void setupAnimations() {
        if (animationListener == null) {
            animationListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            };
        }

        Animation anim1 = AnimationUtils.loadAnimation(getContext(), R.anim.anim_tv_broadcast_slide_in);
        anim1.setDuration(animDuration);
        flipper.setInAnimation(anim1);

        Animation anim2 = AnimationUtils.loadAnimation(getContext(), R.anim.anim_tv_broadcast_slide_out);
        anim2.setDuration(animDuration);
        flipper.setOutAnimation(anim2);

        // Only the outgoing animation is watched; in and out share one duration, so its end marks
        // the end of the flip.
        anim2.setAnimationListener(animationListener);
    }

    /**
     * Styles each carousel line as a single line ending in an ellipsis, using the current colour,
     * sp size and gravity fields, so the style setters affect only views built by a later
     * setDatas.
     */
    private void styleTextView(TextView textView, String text) {
        textView.setText(text);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setGravity(gravity);
    }

    /**
     * The first tick waits animDuration, not interval; nothing starts when data is absent or its
     * autoLoop flag is off.
     */
    public void startLoop() {
        if (looping) {
            return;
        }

        if (data == null || !data.autoLoop()) {
            return;
        }
        looping = true;
        postDelayed(loopRunnable, animDuration);
    }

    /**
     * Clearing animating lets a restart flip at once, even if it cut off an animation before its
     * end callback.
     */
    public void stopLoop() {
        if (looping) {
            removeCallbacks(loopRunnable);
            looping = false;
        }
        animating = false;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // One second after a configuration change the current data is rebuilt, which recreates the
        // text views and reloads the icon; a running loop keeps its schedule because startLoop
        // returns early.
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                setDatas(data);
            }
        }, 1000);

    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Without data there is nothing to cycle, so the loop state is left alone.
        if (data == null || data.isEmpty()) {
            return;
        }
        // Stopping first means a restart never leaves two copies of the runnable posted.
        stopLoop();

        if (visibility == View.VISIBLE) {
            startLoop();
        }
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    public void setDatas(RecommendLoopData data) {
        // The flipper is cleared before the empty check, so null or empty data blanks the texts
        // while the previous data and icon stay.
        flipper.removeAllViews();
        if (data == null || data.isEmpty()) {
            return;
        }

        this.data = data;

        String image = this.data.getImage();
        // With no image URL the icon keeps whatever it last displayed.
        if (!TextUtils.isEmpty(image) && imageView != null) {
            ImageLoader2 imageLoader = ImageLoader2.getInstance();
            ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
            builder.url(image);
            // Requests the image at the same px size as the icon's layout params.
            builder.size(dpToPx(imageSize[0]), dpToPx(imageSize[1]));
            builder.centerCrop(true);
            imageLoader.display(imageView, builder.build());
        }

        List<RecommendLoopEntity> texts = this.data.getTexts();
        for (int i = 0; i < texts.size(); i++) {
            TextView textView = new TextView(getContext());
            styleTextView(textView, texts.get(i).getShowTxt());
            flipper.addView(textView, i, getDefaultParams());
        }
        // Does nothing if the loop is already running, so the existing schedule carries on over
        // the new texts.
        startLoop();
    }

    /**
     * Replaces LinearLayout's own gravity setter: the value reaches only text views styled after
     * the call.
     */
    @Override
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Read by the image loader on the next setDatas; the icon's layout params were set in
     * initView.
     */
    public void setImgSize(int[] imgSize) {
        this.imageSize = imgSize;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setItemOnClickListener(OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setPadddings(int[] padddings) {
        this.padding = padddings;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
