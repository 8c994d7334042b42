/*
 * Displays data items as child views that float up and down inside a FrameLayout, and animates
 * each one away when it is collected. setData posts insertData, which clears any earlier state. It
 * then splits the list into usedData (the first getRowViewNum items, which are shown at once) and
 * pendingData (items queued for later). Each shown view gets a horizontal position, a vertical
 * rest position and a per-frame speed. A ViewHandler loop then nudges every view in waterViews
 * every frameDelay milliseconds. collectView takes a view out of that loop and flies it along a
 * Bezier curve to the top centre. refillView then puts the next pending item in the freed slot,
 * and onItemFinished reports back to the subclass.
 */
package com.ralredor.tvlive.widget.waterview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public abstract class WaterView<T> extends FrameLayout {
    private static final String TAG = WaterView.class.getSimpleName();


    protected LayoutInflater inflater;

    /**
     * Length in milliseconds of the pop-in animation used by animateIn.
     */
    private int fadeInDuration = 400;

    /**
     * Length in milliseconds of the whole collect animation set.
     */
    private int animDuration = 1200;

    private SoundPool soundPool;


    /**
     * Only views in this list are moved by moveViews; collectView removes a view from it before
     * flying it away.
     */
    private List<View> waterViews;


    /**
     * Milliseconds between frames of the handler loop; moveViews shifts each view by its speed
     * once per frame.
     */
    private int frameDelay = 12;

    private ViewHandler handler;

    /**
     * stopped ends the handler loop at its next message, while running keeps start4 from queuing a
     * second loop.
     */
    private boolean stopped;

    private boolean running;

    /**
     * Pixels a view may drift above or below its stored rest y before it turns around.
     */
    private float bounceRange = 15;


    private Random random;

    private DisplayMetrics displayMetrics;


    /**
     * Items waiting for a free slot; refillView consumes them from index 0.
     */
    protected List<T> pendingData;


    /**
     * Items currently assigned to views, capped at getRowViewNum entries by insertData.
     */
    protected List<T> usedData;




    public WaterView(@NonNull Context context) {
        this(context, null);
    }

    public WaterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * availableWidths and speedPresets are filled here rather than in init, because init calls
     * resetWidths, which needs availableWidths to exist.
     */
    public WaterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        availableWidths = new ArrayList<>();
        speedPresets = Arrays.asList(0.15f, 0.17f, 0.19f, 0.2f, 0.22f, 0.1f);
        stopped = false;
        running = false;

        bounceRange = 15;
        random = new Random();
        displayMetrics = new DisplayMetrics();
        init(context);
    }

    /**
     * Subclasses return true to make setData drop new data.
     */
    protected boolean isInsertProhibited() {
        return false;
    }

    /**
     * Null or empty lists are ignored. Otherwise the work is posted to the UI thread, and
     * insertData reads width and height, which stay 0 until onSizeChanged has run.
     */
    public void setData(final List<T> data) {
        if (data != null && !data.isEmpty()) {


            boolean isProhibitMultiInsertData = isInsertProhibited();
            LogUtil.d(TAG + "_", "isProhibitMultiInsertData: " + isProhibitMultiInsertData);
            if (isProhibitMultiInsertData) {
                return;
            }

            post(new Runnable() {
                @Override
                public void run() {
                    insertData(data);
                }
            });
        }
    }

    /**
     * When true, x positions come from the shuffled preset fractions; when false, views are spaced
     * evenly.
     */
    protected boolean isRandomWidthEnabled() {
        return false;
    }

    private void insertData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }

        // All previous views, queues and position/speed lists are discarded, so each call replaces
        // the display rather than adding to it.
        clearAll();
        List<T> originalData = new ArrayList<>(data);
        int dataSize = data.size();
        int rowViewNum = getRowViewNum();
        LogUtil.d(TAG + "_", "dataSize: " + dataSize + ", rowViewNum:" + rowViewNum);

        // With the default getRowViewNum of 1 and a 3-item list, one item is shown and two go to
        // pendingData.
        if (dataSize > rowViewNum) {
            usedData.addAll(originalData.subList(0, rowViewNum));
            pendingData.addAll(originalData.subList(rowViewNum, dataSize));
        } else {
            usedData.addAll(data);
        }


        T data1;
        PointF p;
        View childView;

        int size = usedData == null ? 0 : usedData.size();
        LogUtil.d(TAG + "_", "mWaterDropUsedData size: " + size);

        int randomWidthSize = randomWidths == null ? 0 : randomWidths.size();
        int speedsSize = speeds == null ? 0 : speeds.size();
        for (int i = 0; i < size; i++) {
            data1 = usedData.get(i);
            // Every initial view shares the same rest height, a fraction of the view height given
            // by getVerticalBias.
            float y = height * getVerticalBias();

            float w = 0;
            if (randomWidthSize <= i) {
                if (isRandomWidthEnabled()) {
                    w = width * pickRandom(availableWidths);
                } else {
                    // Even spacing splits the width into size + 1 gaps; for width 1000 and 3
                    // items, x is 250, 500 and 750.
                    w = width * (i + 1) / (size + 1);
                }
                Log.d(TAG + "2", "randomW: " + w);
                p = new PointF(w, y);
                randomWidths.add(w);
            } else {
                w = randomWidths.get(i);
                p = new PointF(w, y);
            }

            float speed = 0;
            if (speedsSize > i) {
                speed = speeds.get(i);
            } else {
                if (speedPresets == null) {
                    speedPresets = Arrays.asList(0.15f, 0.17f, 0.19f, 0.2f, 0.22f, 0.1f);
                }
                // Speed is in pixels per frame; 0.2 at a 12 ms frame delay is roughly 16.7 pixels
                // per second.
                int speedIndex = random.nextInt(speedPresets.size());
                speed = speedPresets.get(speedIndex);
                speeds.add(speed);
            }

            childView = createView(data1);
            childView.setTag(R.id.tag_water_speed, speed);
            waterViews.add(childView);
            placeView(childView, p);
            // animateIn adds the view before setting alpha and scale to 0, then animates them back
            // to 1.
            animateIn(childView);
            initDirection(childView, null);
        }


        // Starts the motion loop unless it is already running.
        start4();
    }

    private void animateIn(View childView) {
        addView(childView);
        childView.setAlpha(0);
        childView.setScaleX(0f);
        childView.setScaleY(0f);
        childView.animate().alpha(1).scaleX(1).scaleY(1).setDuration(fadeInDuration).start();
    }


    /**
     * x centre chosen for each index of usedData, kept in step with that list.
     */
    private List<Float> randomWidths;

    /**
     * Speed chosen for each index of usedData; the same value is also stored on the view under
     * tag_water_speed.
     */
    private List<Float> speeds;

    public int getDataCount() {
        return usedData == null ? 0 : usedData.size();
    }

    /**
     * Maps a sound key to the id returned by SoundPool.load.
     */
    private Map<String, Integer> soundIds;


    /**
     * Pool of width fractions still unused; pickRandom removes from it and resetWidths refills it
     * from presetWidths.
     */
    private List<Float> availableWidths;


    protected int getRowViewNum() {
        return 1;
    }

    /**
     * Fractions of the view width that give the candidate x centres.
     */
    private List<Float> presetWidths = Arrays.asList(0.1f, 0.3f, 0.5f, 0.7f);


    /**
     * Candidate per-frame speeds chosen at random in insertData.
     */
    private List<Float> speedPresets;

    /**
     * Fills the slot of a collected view with the next pending item. The stored top-left tags plus
     * half the measured size give back the original centre, so the new view rests where the old
     * one started, not where it ended. Speed and current direction are carried over. Does nothing
     * when no items are pending.
     */
    private void refillView(View lastView) {
        if (pendingData == null || pendingData.isEmpty()) {
            return;
        }

        float w = (float) lastView.getTag(R.id.tag_view_x) + lastView.getMeasuredWidth() / 2f;
        float h = (float) lastView.getTag(R.id.tag_view_y) + lastView.getMeasuredHeight() / 2f;
        float speed = (float) lastView.getTag(R.id.tag_water_speed);
        boolean upOrDown = (boolean) lastView.getTag(R.id.tag_up_or_down);

        View childView = createView(pendingData.remove(0));
        childView.setTag(R.id.tag_water_speed, speed);
        waterViews.add(childView);
        placeView(childView, new PointF(w, h));
        animateIn(childView);
        initDirection(childView, upOrDown);
    }

    protected float getVerticalBias() {
        return 0.5f;
    }


    private float width;


    private float height;

    /**
     * Called on detach. It stops the motion loop, frees the SoundPool and drops any queued frame
     * messages. onAttachedToWindow can start it all again.
     */
    private void release() {
        stopped = true;
        running = false;
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Builds the curve for collectView. The control point's x is random within whichever half of
     * the width holds the view's x. For width 1080, maxW is 540, so a view at x 700 gets pX in 540
     * to 1079. The control y is random between 0 and the view's y, or between 0 and two thirds of
     * the bias height when the view is at or above the top.
     */
    private BezierEvaluator createEvaluator(View waterView) {

        float vX = waterView.getX();
        float pX;
        float ratio = 2;
        float maxW = getWidth() / ratio;
        float vY = waterView.getY();
        float pY;
        int randomIndex = vX >= maxW ? 1 : 0;
        pX = random.nextInt((int) (maxW + 0.5f)) + (randomIndex == 0 ? 0 : maxW);

        float hOffset = 0;
        if ((vY - hOffset) <= 0) {
            pY = getHeight() * getVerticalBias() * 2 / 3;
        } else {
            pY = vY - hOffset;
        }
        float maxH = pY;
        pY = random.nextInt((int) (maxH + 0.5f));

        PointF bezierPoint = new PointF(pX, pY);
        BezierEvaluator evaluator = new BezierEvaluator(bezierPoint);
        return evaluator;
    }


    private float pickRandom(List<Float> list) {
        try {
            int size = list == null ? 0 : list.size();
            if (size > 0) {
                int indexRandom = random.nextInt(size);
                float w = list.get(indexRandom);
                // The picked value is removed so drops do not share a column. After the four
                // presets are used up, this returns 0 until clearAll calls resetWidths.
                list.remove(w);
                return w;
            }
        } catch (Exception e) {

        }

        return 0;
    }

    /**
     * Reads display metrics, creates every list and the sound, and builds the handler bound to
     * this view.
     */
    private void init(Context context) {
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        waterViews = new ArrayList<>();
        pendingData = new ArrayList<>();
        usedData = new ArrayList<>();
        inflater = LayoutInflater.from(context);

        randomWidths = new ArrayList<>();
        speeds = new ArrayList<>();
        soundIds = new HashMap<>();

        loadSound();
        handler = new ViewHandler(this);

        resetWidths();
    }

    /**
     * Also refills the width pool, so positions chosen by a new setData call can use all presets
     * again.
     */
    private void clearAll() {
        pendingData.clear();
        usedData.clear();
        randomWidths.clear();
        speeds.clear();
        resetWidths();

        waterViews.clear();
        removeAllViews();
    }

    private void resetWidths() {
        availableWidths.clear();
        availableWidths.addAll(presetWidths);
    }

    /**
     * Does nothing if a pool already exists. start4 calls it again because release sets soundPool
     * to null.
     */
    private void loadSound() {
        if (soundPool == null) {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            int coinId = soundPool.load(getContext(), R.raw.water_drop, 1);
            soundIds.put("coinAddVoice", coinId);
        }
    }

    /**
     * Measuring with UNSPECIFIED lets the view report its wrap size before any layout pass, so it
     * can be centred on the point. The resulting top-left is stored as tags and serves as the rest
     * position for moveViews and refillView.
     */
    private void placeView(View view, PointF pointF) {
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = widthMeasureSpec;
        view.measure(widthMeasureSpec, heightMeasureSpec);

        int viewW = view.getMeasuredWidth();
        int viewH = view.getMeasuredHeight();
        Log.d(TAG + "2", "viewW: " + viewW + ",viewH:" + viewH);
        view.setX(pointF.x - viewW / 2f);
        view.setY(pointF.y - viewH / 2f);
        view.setTag(R.id.tag_view_x, view.getX());
        view.setTag(R.id.tag_view_y, view.getY());
    }

    /**
     * Each frame, a view moves up when its tag is true (y decreases) and down when it is false.
     */
    private void moveViews() {
        Log.d(TAG, "mWaterViews size: " + (waterViews == null ? 0 : waterViews.size()));
        for (View v : waterViews) {
            boolean upOrDown = (boolean) v.getTag(R.id.tag_up_or_down);
            float speed = (float) v.getTag(R.id.tag_water_speed);
            float y = v.getY();
            float minY = (float) v.getTag(R.id.tag_view_y);
            //绘制出最终的y
            float drawY = 0;

            if (upOrDown) {
                drawY = y - speed;
            } else {
                drawY = y + speed;
            }

            // Reverse direction once the view drifts beyond the bounce range
            if (( drawY - minY) > bounceRange) {
                drawY = minY + bounceRange;
                v.setTag(R.id.tag_up_or_down , true);
            } else if (( drawY - minY) < -bounceRange){
                drawY = minY - bounceRange;
                v.setTag(R.id.tag_up_or_down , false);
            }
            v.setY(drawY);
        }
    }

    /**
     * A null direction means a fresh view, which gets a random one; refilled views inherit their
     * predecessor's.
     */
    private void initDirection(View waterView, Boolean upOrDown) {
        if (upOrDown == null) {
            waterView.setTag(R.id.tag_up_or_down, random.nextBoolean());
        } else {
            waterView.setTag(R.id.tag_up_or_down, upOrDown);
        }
    }


    /**
     * Resets stopped so a loop ended by release can run again after reattachment.
     */
    private void start4() {
        if (running) {
            return;
        }
        running = true;
        stopped = false;
        loadSound();
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start4();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        Log.d(TAG + "2", "mWidth:" + w + ",screenWidth:" + displayMetrics.widthPixels);
    }

    /**
     * Subclasses build the child view for one item; the returned view is measured, positioned and
     * added here.
     */
    public abstract View createView(T waterDrop);


    /**
     * isCompleted is true only when no child views remain after the collected one is removed and
     * any refill added.
     */
    protected void onItemFinished(T data, boolean isCompleted) {

    }

    /**
     * Taking the view out of waterViews first stops moveViews from fighting the curve animation.
     * Alpha, both scales and the path run together for animDuration, going from the view's current
     * position to the top centre. When they end, the view is removed, its slot is refilled and the
     * subclass is notified. The sound plays when the animation starts.
     */
    protected void collectView(T data, final View childView) {
        waterViews.remove(childView);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(childView, "alpha", 1, 0.2f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(childView, "scaleX", 1, 0.2f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(childView, "scaleY", 1, 0.2f);


        final ValueAnimator animator = ValueAnimator.ofObject(createEvaluator(childView),
                new PointF(childView.getX(),
                        childView.getY()), new PointF(getWidth() / 2, 0));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {


            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                childView.setX(point.x);
                childView.setY(point.y);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alpha).with(scaleX).with(scaleY)
                .with(animator);

        animatorSet.setDuration(animDuration);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Listeners are cleared so this end handler cannot run a second time for the same
                // set.
                animation.removeAllListeners();
                removeView(childView);
                refillView(childView);


                if (soundPool != null) {
                    soundPool.stop(soundIds.get("coinAddVoice"));
                }

                onItemFinished(data, getChildCount() == 0);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (soundPool != null) {
                    soundPool.play((int) soundIds.get("coinAddVoice"), 1f, 1f, 0, 0, 1);
                }
            }
        });
        animatorSet.start();
    }

    // Drives the floating motion of the water views frame by frame
    private static class ViewHandler extends Handler {

        /**
         * A weak reference lets the view be collected while frame messages are still queued; the
         * loop quits when it is gone.
         */
        private WeakReference<WaterView> viewRef;

        public ViewHandler(WaterView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (viewRef.get() == null
                    || viewRef.get().stopped) {
                return;
            }

            viewRef.get().moveViews();

            // Re-posts itself, so the loop continues until stopped is set or the view is gone.
            sendEmptyMessageDelayed(0, viewRef.get().frameDelay);
        }
    }



    // Quadratic Bezier curve through the given control point
    private static class BezierEvaluator implements TypeEvaluator<PointF> {

        private PointF pointF;

        public BezierEvaluator(PointF pointF) {
            this.pointF = pointF;
        }

        @Override
        public PointF evaluate(float t, PointF startValue, PointF endValue) {
            float timeLeft = 1.0f - t;
            PointF point = new PointF();
            point.x = (float) (Math.pow(timeLeft, 2) * startValue.x
                    + 2 * t * timeLeft * pointF.x +
                    Math.pow(t, 2) * endValue.x);

            point.y = (float) (Math.pow(timeLeft, 2) * startValue.y
                    + 2 * t * timeLeft * pointF.y +
                    Math.pow(t, 2) * endValue.y);
            return point;
        }
    }
}
