/*
 * Shows up to four floating coin drops, moving each up and down on a tick that reposts itself
 * every 12 ms. A tapped drop fades, shrinks and flies along a random quadratic Bézier curve to the
 * bottom centre while a sound plays. setData puts the bubble-task entries from UserCoinDataModel
 * ahead of the given list, fills the visible slots and queues the rest; a collected plain coin
 * hands its slot to the next queued bean. Attaching or becoming visible starts the tick, and
 * detaching or hiding stops it and releases the SoundPool, which startAnimating then rebuilds.
 */
package com.ralredor.tvlive.widget.waterview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.coin.UserCoinDataModel;
import com.ralredor.tvlive.entity.resp.MineCoinResponse;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.imagelib.ImageSource;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.HomeTabConfigManager;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.adutil.RewardVideoAd2;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.ralredor.tvlive.widget.toast.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class CoinWaterViewExt extends FrameLayout {
    private static final String TAG = CoinWaterViewExt.class.getSimpleName();
    // 动画帧间隔(毫秒)
    private int frameDelay = 12;
    private DisplayMetrics metrics;
    private float viewHeight;
    private float viewWidth;
    private LayoutInflater inflater;
    /**
     * 浮动速度因子
     */
    private List<Float> speedFactors = Arrays.asList(0.15F, 0.17F, 0.22F, 0.1F);

    /**
     * Slot positions as fractions of the view width and height, indexed by slot number; for
     * example, slot 2 is centred at 24% of the width and 73% of the height.
     */
    private final List<Float> horizontalFactors = Arrays.asList(0.29F, 0.75F, 0.24F, 0.72F);
    private final List<Float> verticalFactors = Arrays.asList(0.29F, 0.26F, 0.73F, 0.7F);
    private Random random;
    /**
     * Views moved by each tick; new views are appended, including the replacements added by
     * showNextPending.
     */
    private List<View> dropViews;
    /**
     * Beans beyond the visible slots, waiting in order for a collected coin to free its slot.
     */
    protected List<MineCoinResponse.TempCoinBean> overflowData;
    private SoundPool soundPool;
    private Map<String, Integer> soundIds;
    /**
     * Lets startAnimating post the tick only once until stop or an empty drop list clears it.
     */
    private boolean running = false;
    protected List<MineCoinResponse.TempCoinBean> visibleData;
    private CoinWaterViewExt.CoinCollectListener collectListener;

    /**
     * Shared by plain-coin taps and status-2 bubble taps; a tap less than 2000 ms after the
     * previous tap of either kind is ignored, though it still moves this timestamp forward.
     */
    private long lastClickTime;
    private Runnable tickRunnable;

    public CoinWaterViewExt(@NonNull Context context) {
        super(context);
        {
            random = new Random();
            metrics = new DisplayMetrics();
            tickRunnable = new Runnable() {
                @Override
                public void run() {
                    updateDrops();
                }
            };
        }
        init(context);
    }

    public CoinWaterViewExt(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        {
            random = new Random();
            metrics = new DisplayMetrics();
            tickRunnable = new Runnable() {
                @Override
                public void run() {
                    updateDrops();
                }
            };
        }
        init(context);
    }

    private void init(Context context) {

        // The screen metrics are only logged in onSizeChanged; slot positions come from the view's
        // own size.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);//屏幕分辨率的类
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);
        // 初始化存储容器
        dropViews = new ArrayList<>();
        overflowData = new ArrayList<>();
        visibleData = new ArrayList<>();

        inflater = LayoutInflater.from(context);
        soundIds = new HashMap<>();
        initSoundPool();
    }

    /**
     * 开始执行浮动动画
     */
    private void startAnimating() {
        // Returns early so a second call cannot start a parallel tick chain that would double the
        // speed.
        if (running) {
            return;
        }
        running = true;
        // Rebuilds the pool in case stop released it while the view was hidden or detached.
        initSoundPool();
        postDelayed(tickRunnable, frameDelay);
    }

    /**
     * Empties both data lists and the drop list and removes every child, so each distribution
     * replaces the current drops instead of adding to them.
     */
    private void clearViews() {
        overflowData.clear();
        visibleData.clear();
        dropViews.clear();
        removeAllViews();
    }

    public void setData(List<MineCoinResponse.TempCoinBean> datas) {
        // When both the given list and the stored bubble list are empty, nothing changes and the
        // current drops stay.
        boolean webEmpty = datas == null || datas.isEmpty();
        List<MineCoinResponse.TempCoinBean> bubbleDatas = UserCoinDataModel.getInstance().getBubbleDatas();
        boolean bubbleEmpty = bubbleDatas == null || bubbleDatas.isEmpty();
        if (webEmpty && bubbleEmpty) {
            return;
        }
        // Distribution is deferred through post, so it runs later from the view's message queue.
        post(new Runnable() {
            @Override
            public void run() {
                distributeData(datas);
            }
        });
    }

    private void distributeData(List<MineCoinResponse.TempCoinBean> datas) {

        clearViews();
        // 容器视图不足，等待播完，补充数据
        int maxViewNum = getMaxViewNum();
        // 气泡任务显示
        List<MineCoinResponse.TempCoinBean> verifiedList = new ArrayList<>();
        // Bubble entries go first: with three bubbles and five web coins, the three bubbles and
        // the first web coin take the four slots and the other four coins wait in overflowData.
        List<MineCoinResponse.TempCoinBean> bubbleDatas = UserCoinDataModel.getInstance().getBubbleDatas();
        if (bubbleDatas != null && !bubbleDatas.isEmpty()) {
            verifiedList.addAll(bubbleDatas);
        }
        if (datas != null && !datas.isEmpty()) {
            verifiedList.addAll(datas);
        }
        int i = 0;
        for (MineCoinResponse.TempCoinBean data : verifiedList) {
            if (i < maxViewNum) {
                visibleData.add(data);
            } else {
                overflowData.add(data);
            }
            i++;
        }
        spawnDrops();
        // The tick starts only after the drops exist; if running is already set, the existing
        // chain picks up the new views.
        startAnimating();
    }

    /**
     * Number of visible slots; spawnDrops indexes the four-entry position lists by slot, so this
     * must stay at or below four.
     */
    protected int getMaxViewNum() {
        return 4;
    }

    @LayoutRes
    private int getWaterDropViewLayoutResId() {
        return R.layout.item_free_coin;
    }

    private void initSoundPool() {
        if (soundPool == null) {
            // One stream at a time, so a new play may cut off a sound that is still playing; the
            // sound id is stored under a key that animateCollect looks up.
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            soundIds.put("coinAddVoice", soundPool.load(getContext(), R.raw.coin_add, 1));
        }
    }

    private void spawnDrops() {
        int viewNum = visibleData == null ? 0 : visibleData.size();
        LogUtil.debug(TAG, "mWaterDropUsedData size: " + viewNum);
        for (int i = 0; i < viewNum; i++) {
            MineCoinResponse.TempCoinBean data = visibleData.get(i);

            // Uses the size recorded in onSizeChanged; while both are still 0, every drop is
            // centred on (0, 0).
            float y = viewHeight * verticalFactors.get(i);
            float x = viewWidth * horizontalFactors.get(i);
            Log.d(TAG + "2", "width:" + x + ",height:" + y);
            PointF originPosition = new PointF(x, y);
            if (speedFactors == null) {
                speedFactors = Arrays.asList(0.15F, 0.17F, 0.22F, 0.1F);
            }
            int index = random.nextInt(speedFactors.size());
            float speedFactor = speedFactors.get(index);
            View dropView = buildDropView(data);
            // The speed factor, direction and original position are kept as view tags. updateDrops
            // and showNextPending read them back with casts, so every drop view needs all four.
            dropView.setTag(R.string.speedFactor, speedFactor);
            dropViews.add(dropView);
            // Centred on the slot point, so the stored original position is the top-left corner
            // after centring.
            placeView(dropView, originPosition);
            addDropView(dropView);
            setDirection(dropView, null);
        }
    }

    /**
     * With null a random starting direction is chosen; a given flag is copied, which lets a
     * replacement keep the collected drop's direction.
     */
    private void setDirection(View dropView, Boolean isReverse) {
        if (isReverse == null) {
            dropView.setTag(R.string.isReverse, random.nextBoolean());
        } else {
            dropView.setTag(R.string.isReverse, isReverse);
        }
    }

    private void placeView(View view, PointF point) {
        positionView(view, point, true);
    }

    private void positionView(View view, PointF point, boolean isCenter) {
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Measures with UNSPECIFIED to get the natural size before layout; for example, a 120×80
        // view centred on (300, 200) lands at (240, 160).
        view.measure(w, w);
        int viewW = view.getMeasuredWidth();
        int viewH = view.getMeasuredHeight();
        float x = point.x;
        if (isCenter) {
            x -= viewW / 2F;
        }
        float y = point.y;
        if (isCenter) {
            y -= viewH / 2F;
        }
        Log.d(TAG, "viewW: " + viewW + ",viewH:" + viewH + "  |||||   x:" + x + ",y:" + y);
        view.setX(x);
        view.setY(y);
        // Stored after centring, so showNextPending passes them back with isCenter false and the
        // replacement takes the same top-left without shifting again.
        view.setTag(R.string.originalX, view.getX());
        view.setTag(R.string.originalY, view.getY());
    }

    private void addDropView(View dropView) {

        addView(dropView);
        // 进场效果
        dropView.setAlpha(0.0F);
        dropView.setScaleX(0.0F);
        dropView.setScaleY(0.0F);
        dropView.animate().alpha(1.0F).scaleX(1.0F).scaleY(1.0F).setDuration(400).start();
    }

    private void updateDrops() {
        try {
            int num = dropViews == null ? 0 : dropViews.size();
            // With no drops it tries to spawn from visibleData; if that is empty too, the list
            // stays empty and the chain ends below with running cleared.
            if (num == 0) {
                spawnDrops();
            }
            float speedFactor, originalY, y;
            for (View dropView : dropViews) {
                Boolean isReverse = (Boolean) dropView.getTag(R.string.isReverse);
                speedFactor = (float) dropView.getTag(R.string.speedFactor);
                originalY = (float) dropView.getTag(R.string.originalY);
                // A reversed drop moves up, since screen y decreases upward.
                if (isReverse) {
                    y = dropView.getY() - speedFactor;
                } else {
                    y = dropView.getY() + speedFactor;
                }
                // With originalY 100 and a downward drop, once y passes 115 it is clamped to 115
                // and turned upward; at 85 it turns down again, so each drop stays within ±15 px
                // of its origin.
                float curY = y - originalY;
                //振幅最多15
                float max = 15;
                if (curY > max) {
                    y = max + originalY;
                    dropView.setTag(R.string.isReverse, true);
                } else if (curY < -max) {
                    y = originalY - max;
                    dropView.setTag(R.string.isReverse, false);
                }
                dropView.setY(y);
            }
            // Reposts only while drops exist; otherwise it clears running so a later
            // startAnimating can begin a new chain.
            if ((dropViews == null ? 0 : dropViews.size()) > 0) {
                postDelayed(tickRunnable, frameDelay);
            } else {
                running = false;
            }
        } catch (Exception ignored) {
            //ignored
        }
    }

    private View buildDropView(MineCoinResponse.TempCoinBean bean) {

        View view = null;
        // Status 0 builds a plain coin; any other status builds a bubble task view handled by
        // handleBubbleClick.
        if (bean.getBubbleStatus() == 0) {
            view = inflater.inflate(getWaterDropViewLayoutResId(), this, false);
            view.setOnClickListener(v -> {
                long curTime = System.currentTimeMillis();
                long l = curTime - lastClickTime;
                lastClickTime = curTime;
                // Debounce: this tap is dropped if the previous tap came less than 2 s ago.
                if (l < 2000) {
                    return;
                }
                animateCollect(bean, v);
            });

            ImageView icon = view.findViewById(R.id.iv_coin_icon);
            TextView price = view.findViewById(R.id.tv_coin_price);
            TextView title = view.findViewById(R.id.tv_coin_orgin);

            title.setText(bean.getFrom());
            price.setText(String.format(Locale.CHINA, "%d", bean.getCoin()));
            String coinIcon = HomeTabConfigManager.getInstance().getCoinIcon();
            if (!TextUtils.isEmpty(coinIcon)) {
                DeviceInfoUtil.loadImage(icon, new ImageSource(coinIcon), 0, 0, 0, 0, R.drawable.icon_coin);
            } else {
                icon.setImageResource(R.drawable.icon_coin);
            }
        } else {
            view = inflater.inflate(R.layout.item_free_coin_bubble, this, false);
            // The bean is kept on the view so handleBubbleClick can read it back from the clicked
            // view alone.
            view.setTag(R.id.tag_moon_coin, bean);
            view.setOnClickListener(this::handleBubbleClick);
            AppCompatTextView leftCount = view.findViewById(R.id.tv_left_count);
            // The remaining-count label is shown only for status 2.
            leftCount.setVisibility(bean.getBubbleStatus() == 2 ? VISIBLE : GONE);
            AppCompatImageView pic = view.findViewById(R.id.iv_coin_pic);
            // The picture is requested as a 60 dp square, center-cropped, without a cross-fade.
            int picSize = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 60F);
            ImageLoader2 imageLoader = ImageLoader2.getInstance();
            ImageOptions.Builder builder = new ImageOptions.Builder();
            builder.url(bean.getCoinPic());
            builder.size(picSize, picSize);
            builder.centerCrop(true);
            builder.crossFade(false);
            builder.placeholder(R.drawable.ic_placeholder_default);
            imageLoader.displayImage(pic, builder.build());

            AppCompatTextView price = view.findViewById(R.id.tv_bubble_coin);
            price.setText(String.valueOf(bean.getCoin()));
            AppCompatTextView task = view.findViewById(R.id.tv_task_title);
            task.setText(bean.getTaskTitle());
        }

        return view;
    }

    /**
     * Status 1 needs the view's context to be a live Activity and opens a rewarded video; the task
     * is completed only from onRewardVerify, and the bubble stays in place. Status 2 is debounced,
     * animated off and completed at once. Other statuses do nothing.
     */
    private void handleBubbleClick(View view) {
        if (view == null) {
            return;
        }
        MineCoinResponse.TempCoinBean bean;
        int status;
        String id;
        int coin;
        try {
            // A missing or wrongly typed tag throws here, and the click is then ignored.
            bean = (MineCoinResponse.TempCoinBean) view.getTag(R.id.tag_moon_coin);
            status = bean.getBubbleStatus();
            id = bean.getId();
            coin = bean.getCoin();
        } catch (Exception e) {
            return;
        }
        Activity act = null;
        if (status == 1) {
            try {
                // A non-Activity context throws ClassCastException here, which leaves act null and
                // ends the click below.
                act = (Activity) view.getContext();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (act == null || act.isFinishing()) {
                return;
            }
            // 观看激励视频
            TeaUtil.reportEncourageBubbles(true, bean);
            final String finalId = id;
            final int finalCoin = coin;
            new RewardVideoAd2(act, "YOUR_REWARD_VIDEO_AD_ID", "YOUR_REWARD_VIDEO_SLOT_ID",
                    new RewardVideoAd2.RewardAdCallback() {
                        @Override
                        public void onRewardVerify() {
                            // 完成任务
                            UserCoinDataModel.getInstance().completeBubbleTask(true, finalId, finalCoin);
                        }

                        @Override
                        public void onRewardFail() {
                            ToastUtil.showToast("请求失败，请稍候再试");
                        }
                    }, false, 14
            );
        } else if (status == 2) {
            long curTime = System.currentTimeMillis();
            long l = curTime - lastClickTime;
            lastClickTime = curTime;
            if (l < 2000) {
                return;
            }

            // 直接领取
            TeaUtil.reportEncourageBubbles(false, bean);
            // Passing a null bean means no queued bean takes the slot and notifyCollected returns
            // without calling the listener.
            animateCollect(null, view);
            UserCoinDataModel.getInstance().completeBubbleTask(false, id, coin);
        }

    }

    /**
     * 收集到一个完成
     */
    private void notifyCollected(MineCoinResponse.TempCoinBean bean, boolean isCollectedAll) {
        // Without a bean or a listener there is nothing to report.
        if (bean == null || collectListener == null) {
            return;
        }
        collectListener.onCollected(bean.getId(), bean.getCoin(), bean.getFrom(), isCollectedAll);
    }

    protected void animateCollect(MineCoinResponse.TempCoinBean bean, View v) {

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(v, "alpha", new float[]{1.0F, 0.2F});
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", new float[]{1.0F, 0.2F});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", new float[]{1.0F, 0.2F});
        // Runs from the view's current spot to the bottom centre of this layout; the width is
        // halved in integer math, so 721 gives 360.
        ValueAnimator animMove = ValueAnimator.ofObject(createEvaluator(v), new PointF(v.getX(), v.getY()),
                new PointF(getWidth() / 2, getHeight()));
        animMove.addUpdateListener(value -> {
            PointF pointF = (PointF) value.getAnimatedValue();
            v.setX(pointF.x);
            v.setY(pointF.y);
        });
        AnimatorSet animatorSet = new AnimatorSet();
        // All four animators run together over the 1200 ms set below.
        animatorSet.play(fadeOut).with(scaleX).with(scaleY).with(animMove);
        animatorSet.setDuration(1200);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (soundPool != null) {
                    soundPool.play(soundIds.get("coinAddVoice"), 1.0F, 1.0F, 0, 0, 1.0F);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Listeners are removed first so the end callback cannot run twice for this set.
                animation.removeAllListeners();
                removeView(v);
                if (bean != null) {
                    // Only a collected plain coin refills its slot, using the tags of the view
                    // that just left.
                    showNextPending(v);
                }
                // 停止音效
                if (soundPool != null) {
                    soundPool.stop(soundIds.get("coinAddVoice"));
                }
                // 通知完成
                notifyCollected(bean, getChildCount() == 0);
            }
        });
        animatorSet.start();
    }

    /**
     * Takes a random control point. In a 720×1000 view, a drop at (500, 300) is right of centre x
     * 360, so controlX falls in 360..719. Its offset 300−1000 is not positive, so offset becomes
     * 1000×0.5×2/3 ≈ 333 and controlY falls in 0..332.
     */
    private BezierEvaluator createEvaluator(View v) {
        float x1 = v.getX();
        float x = getWidth() / 2F;
        float y1 = v.getY();
        float y = getHeight();
        boolean isRight = x1 >= x;
        float maxX = (x + 0.5F);
        float controlX = random.nextInt((int) maxX) + (isRight ? x : 0);
        float offset = y1 - y;
        if (offset <= 0) {
            offset = y * getVerticalBias() * 2 / 3;
        }
        float maxY = (offset + 0.5F);
        float controlY = random.nextInt((int) maxY);
        PointF controlPoint = new PointF(controlX, controlY);
        return new BezierEvaluator(controlPoint);
    }

    /**
     * Scales the fallback height of the control-point range in createEvaluator; subclasses can
     * override it.
     */
    protected float getVerticalBias() {
        return 0.5f;
    }

    // 展示下一个待完成
    private void showNextPending(View v) {
        if (overflowData == null || overflowData.isEmpty()) {
            return;
        }
        float originalX = (float) v.getTag(R.string.originalX);
        float originalY = (float) v.getTag(R.string.originalY);
        LogUtil.debug(TAG, "originalX:" + originalX + ",originalY:" + originalY);
        float speedFactor = (float) v.getTag(R.string.speedFactor);
        boolean isReverse = (Boolean) v.getTag(R.string.isReverse);
        // Queue order: the oldest waiting bean comes out first.
        MineCoinResponse.TempCoinBean remove = overflowData.remove(0);
        View dropView = buildDropView(remove);
        // The replacement inherits the collected drop's speed, direction and top-left position, so
        // the layout of the slots keeps its motion.
        dropView.setTag(R.string.speedFactor, speedFactor);
        dropViews.add(dropView);
        PointF originPosition = new PointF(originalX, originalY);
        positionView(dropView, originPosition, false);
        addDropView(dropView);
        setDirection(dropView, isReverse);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimating();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching ends the tick and frees the sound pool; the drops and data lists remain.
        stop();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        // Recorded for spawnDrops, which turns the slot fractions into pixel positions.
        viewHeight = h;
        Log.d(TAG, "mWidth:" + w + ",screenWidth:" + metrics.widthPixels);
    }

    /**
     * Stops the motion and sound only; the drops and queues stay, and startAnimating resumes
     * motion from the current positions.
     */
    private void stop() {
        LogUtil.debug(TAG, "-----------------clearAnim-----------------");
        running = false;
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        removeCallbacks(tickRunnable);
    }

    public void release() {
        stop();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hiding stops the tick and sound; showing again restarts them through startAnimating.
        if (visibility != VISIBLE) {
            stop();
        } else {
            startAnimating();
        }
    }

    public void setCoinGetTouchCallback(CoinCollectListener l) {
        this.collectListener = l;
    }

    /**
     * Quadratic Bézier through start, control and end: at t = 0.5 with start (500, 300), control
     * (400, 200) and end (360, 1000), x = 125 + 200 + 90 = 415 and y = 75 + 100 + 250 = 425.
     */
    private static class BezierEvaluator implements TypeEvaluator<PointF> {

        private PointF controlPoint;

        private BezierEvaluator(PointF controlPoint) {
            this.controlPoint = controlPoint;
        }

        @Override
        public PointF evaluate(float time, PointF startValue, PointF endValue) {

            float x = (float) (Math.pow(1 - time, 2) * startValue.x + 2 * time * (1 - time)
                    * controlPoint.x + Math.pow(time, 2) * endValue.x);
            float y = (float) (Math.pow(1 - time, 2) * startValue.y + 2 * time * (1 - time)
                    * controlPoint.y + Math.pow(time, 2) * endValue.y);
            return new PointF(x, y);
        }
    }

    /**
     * Receives each collected plain coin; all is true when no child views remain after the
     * collected view is removed.
     */
    public interface CoinCollectListener {
        /**
         * 用于监听点击事件
         *
         * @param id    返回唯一id
         * @param coin  返回金币数
         * @param title 返回标识
         * @param all   所有金币都已领取
         */
        void onCollected(String id, int coin, String title, boolean all);
    }

}
