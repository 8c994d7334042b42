/*
 * Shows a draggable floating image for an operations material, either in an activity's window or
 * as a system-level window, and slides it to the nearer screen edge after each touch. The
 * constructor loads the material and builds the layout parameters and the view. builShowFloat or
 * changeIndexDatas then loads the image and adds the view through show, and dismiss removes it.
 * Touches run down, move, up: move repositions the window, and up starts a ValueAnimator whose
 * updates post checkPosition to the main handler until the view reaches an edge. wmParams,
 * isDraging and mHintLocation are shared by all these steps.
 */
package com.ralredor.tvlive.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.callback.ClickCallback;
import com.ralredor.tvlive.entity.CommonSwitchEntity;
import com.ralredor.tvlive.entity.event.MaterialLoginEvent;
import com.ralredor.tvlive.operate.listener.MaterialListener;
import com.ralredor.tvlive.operate.display.MaterialJumper;
import com.ralredor.tvlive.operate.display.OperateManager;
import com.ralredor.tvlive.operate.display.OperateManager2;
import com.ralredor.tvlive.operate.entity.Material;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.adutil.xiaoman.XiaoManUtil;
import com.ralredor.tvlive.utils.event_report.TeaUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MarketFloatWindow {
    private Material mMaterial;
    private Context mActivity;
    private WindowManager wManager;
    private View logoView;
    /**
     * With LEFT|TOP gravity, x and y are pixel offsets of the view's top-left corner from the
     * screen's top-left corner; every move step writes them before calling updateViewLayout.
     */
    private WindowManager.LayoutParams wmParams;
    private LinearLayout mBxmView;
    /**
     * Touch point inside the view at ACTION_DOWN, subtracted during moves so the view stays under
     * the finger where it was grabbed.
     */
    private float mXInView;
    private float mYinview;
    /**
     * Raw screen position at ACTION_DOWN, compared with the latest raw position to tell a drag
     * from a tap.
     */
    private float mXDownInScreen;
    private float mYDownInScreen;
    private float mXInScreen;
    private float mYInScreen;
    private ClickCallback passClick = null;
    private int mDefaultLocation = 1; // 0 靠近左边 1 靠近右边
    private int mHintLocation = 1; // 0 靠近左边 1 靠近右边
    public static String TAG = "MarketFloatWindow:";
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mScreenWidth;
    private final Interpolator mLinearInterpolator = new LinearInterpolator();
    /**
     * Set by updateViewPosition and cleared on down, on small moves and when the slide ends;
     * floatEventUp fires the tap callback only while it is false.
     */
    private boolean isDraging = false;
    private ValueAnimator valueAnimator = null;
    /**
     * Latest value from the slide animator, which ends at 64; checkPosition adds it to wmParams.x
     * or subtracts it on each frame.
     */
    private int mResetLocationValue;
    private boolean isExpaned = false;
    private String url = "";
    private MaterialListener operateListener;
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    /**
     * Returning false lets the view's own touch handling see each event too; ACTION_CANCEL is
     * handled like ACTION_UP, so an interrupted gesture still slides to an edge.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    floatEventUp();
                    break;
                case MotionEvent.ACTION_DOWN:
                    floatEventDown(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    floatEventMove(event);
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Inflated with a null parent, so the window size comes from wmParams (WRAP_CONTENT) rather
     * than from root layout attributes; subclasses may return another view.
     */
    protected View getLogoView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.float_view_float, null);
    }

    /**
     * Runs once per animation frame. While x is strictly between 0 and the screen width, it moves
     * x toward the chosen edge by the current animated value, so the steps grow as the animator
     * advances: values 10 then 20 move a right-bound view 10 and then 20 more pixels. Once x is at
     * or past an edge, it cancels the animator, and the cancel listener then collapses the view.
     */
    private void checkPosition() {
        if (wmParams.x > 0 && wmParams.x < mScreenWidth) {
            if (mHintLocation == 0) {
                wmParams.x -= mResetLocationValue;
            } else {
                wmParams.x += mResetLocationValue;
            }
            updateViewPosition();
            double halfWidth = mScreenWidth / 2;
            double diff = Math.abs(wmParams.x - halfWidth);
            dragingLogoViewOffset(logoView, false, true, 0, null);
        } else {
            if (Math.abs(wmParams.x) < 0) {
                wmParams.x = 0;
            } else if (Math.abs(wmParams.x) > mScreenWidth) {
                wmParams.x = mScreenWidth;
            }
            if (valueAnimator.isRunning()) {
                valueAnimator.cancel();
            }
            updateViewPosition();
            isDraging = false;
        }
    }

    /**
     * While dragging, this only refreshes the image. After the slide, bLeft picks the collapse
     * side (true moves the view right through collopsPostion). With isDraging false and bLeft null
     * it does nothing.
     */
    protected void dragingLogoViewOffset(View logoView, boolean isDraging, boolean needReAlign, float percentPosition, Boolean bLeft) {
        if (isDraging) {
            initImageView();
        } else if (bLeft != null) {
            if (bLeft) {
                initImageView();
                collopsPostion(true);
            } else {
                initImageView();
                collopsPostion(false);
            }
        }
    }

    protected void resetLogoViewSize(View logoView) {
        logoView.clearAnimation();
        logoView.setTranslationX(0);
        logoView.setScaleX(1f);
        logoView.setScaleY(1f);
    }

    /**
     * mXInScreen and mYInScreen start equal to the down point, so a tap with no moves measures
     * zero distance on release.
     */
    private void floatEventDown(MotionEvent event) {
        isDraging = false;
        resetLogoViewSize(logoView);
        mXInView = event.getX();
        mYinview = event.getY();
        mXDownInScreen = event.getRawX();
        mYDownInScreen = event.getRawY();
        mXInScreen = event.getRawX();
        mYInScreen = event.getRawY();
    }

    private void floatEventMove(MotionEvent event) {

        mXInScreen = event.getRawX();
        mYInScreen = event.getRawY();
        // Dragging starts only after the finger moves more than a quarter of the view width on
        // either axis (integer division, e.g. 25 px for a 100 px view).
        if (Math.abs(mXInScreen - mXDownInScreen) > (logoView.getWidth() / 4) || Math.abs(mYInScreen - mYDownInScreen) > (logoView.getWidth() / 4)) {
            wmParams.x = (int) (mXInScreen - mXInView);
            // Subtracting half the view height and then raising any y below 50 to 90 keeps the
            // view away from the top edge.
            wmParams.y = (int) (mYInScreen - mYinview) - logoView.getHeight() / 2;
            if (wmParams.y < 50) {
                wmParams.y = 90;
            }
            updateViewPosition();
            double halfWidth = mScreenWidth / 2;
            double diff = Math.abs(wmParams.x - halfWidth);
            // percentPosition is 1 at the screen centre and 0 at either edge; for a width of 1080
            // and x of 270, diff is 270 and (540-270)/540 = 0.5.
            float percentPosition = (float) ((halfWidth - diff) / halfWidth);
            dragingLogoViewOffset(logoView, isDraging, false, percentPosition, null);
        } else {
            isDraging = false;
        }
    }

    private void floatEventUp() {
        //确定离那边近
        if (mXInScreen < mScreenWidth / 2) {
            mHintLocation = 0;
        } else {
            mHintLocation = 1;
        }
        valueAnimator = ValueAnimator.ofInt(64);
        valueAnimator.setInterpolator(mLinearInterpolator);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mResetLocationValue = (Integer) animation.getAnimatedValue();
                // Posting keeps checkPosition on the main thread, and it runs after floatEventUp
                // returns, so isDraging is still false for the tap check below.
                mHandler.post(updatePositionRunnable);
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On end and on cancel, x is clamped, the window is laid out once more and the
                // view is collapsed toward the chosen side; mHintLocation 1 passes true, which
                // means a shift to the right.
                if (Math.abs(wmParams.x) < 0) {
                    wmParams.x = 0;
                } else if (Math.abs(wmParams.x) > mScreenWidth) {
                    wmParams.x = mScreenWidth;
                }
                updateViewPosition();
                isDraging = false;
                dragingLogoViewOffset(logoView, false, true, 0, mHintLocation == 1 ? true : false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (Math.abs(wmParams.x) < 0) {
                    wmParams.x = 0;
                } else if (Math.abs(wmParams.x) > mScreenWidth) {
                    wmParams.x = mScreenWidth;
                }
                updateViewPosition();
                isDraging = false;
                dragingLogoViewOffset(logoView, false, true, 0, mHintLocation == 1 ? true : false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        if (!valueAnimator.isRunning()) {
            valueAnimator.start();
        }

        // A release counts as a tap only within a fifth of the view's width and height from the
        // down point (e.g. under 20 px for a 100 px view); the slide animation starts either way.
        if (Math.abs(mXInScreen - mXDownInScreen) > logoView.getWidth() / 5 || Math.abs(mYInScreen - mYDownInScreen) > logoView.getHeight() / 5) {
            isDraging = false;
        } else {
            if (!isDraging && passClick != null) {
                passClick.click();
            }
        }
    }

    private Runnable updatePositionRunnable = new Runnable() {
        @Override
        public void run() {
            isDraging = true;
            checkPosition();
        }
    };


    /**
     * The context sets the window type in initWindow; the image is not loaded and the view is not
     * added until builShowFloat or changeIndexDatas runs.
     */
    public MarketFloatWindow(Context context) {
        mActivity = context;
        mMaterial = OperateManager.getInstance().getMaterial(context);
        if (mMaterial != null && !TextUtils.isEmpty(mMaterial.getPicUrl())) {
            url = mMaterial.getPicUrl();
        } else {
            url = "";
        }
        initWindow();
        initView();
    }

    public Context getContext() {
        return mActivity;
    }

    public Material getShowMaterial() {
        return mMaterial;
    }

    /**
     * Does nothing once the user has closed the float. Otherwise dismiss runs first and the
     * material is fetched again; if the new material has no picture URL, the view stays removed
     * and url is cleared, so show would return at once.
     */
    public void changeIndexDatas() {
        if (mActivity != null && !GlobalApplication.getInstance().floatClosedByUser) {
            dismiss();
            mMaterial = OperateManager.getInstance().getMaterial(mActivity);
            if (mMaterial != null && !TextUtils.isEmpty(mMaterial.getPicUrl())) {
                url = mMaterial.getPicUrl();
                initImageView();
                show();
            } else {
                url = "";
            }
        }
    }


    /**
     * Skipped while isExpaned is set. Exceptions, such as updating a view that is not added to the
     * window manager, are printed and ignored. If the top half of the view would cross the screen
     * top, y becomes 25; for a height of 100 and y of 40, 40-50 ≤ 0.
     */
    private void updateViewPosition() {
        isDraging = true;
        try {
            if (!isExpaned) {
                if (wmParams.y - logoView.getHeight() / 2 <= 0) {
                    wmParams.y = 25;
                    isDraging = true;
                }
                wManager.updateViewLayout(logoView, wmParams);
                LogUtil.log(TAG, "updateViewLayout:" + mActivity.getClass().getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Moves the window by a third of the view width, to the right when via is true (e.g. 40 px for
     * a 120 px view), and applies the change to the window manager at once.
     */
    public void collopsPostion(boolean via) {
        try {
            if (via) {
                wmParams.x += logoView.getWidth() / 3;
            } else {
                wmParams.x -= logoView.getWidth() / 3;
            }
            wManager.updateViewLayout(logoView, wmParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initView() {
        logoView = getLogoView(LayoutInflater.from(mActivity));
        LogUtil.log(TAG, "initFloatView:" + mActivity.getClass().getName());
        logoView.setOnTouchListener(touchListener);
    }

    /**
     * Switches mActivity to the given activity but keeps the window manager and the window type
     * chosen in the constructor.
     */
    public void builShowFloat(Activity activity, ClickCallback passClick) {
        this.setPassClick(passClick);
        this.mActivity = activity;
        initImageView();
        show();
    }

    /**
     * For a material with jump type 33 while isXm_switch is on, the icon comes from XiaoManUtil
     * data for placeIds[1]; if that data is missing, nothing is drawn. In every other case,
     * including when the lookup throws, the material's picture URL is used.
     */
    public void initImageView() {
        try {
            if (mMaterial != null && mMaterial.getJumpType() == 33) {
                CommonSwitchEntity mCommonSwitchEntity = GlobalApplication.getInstance().getTaskManager().getSwitchConfig();
                if (mCommonSwitchEntity != null && mCommonSwitchEntity.isXm_switch()) {
                    XiaoManUtil.XiaomanData mXiaomanData = XiaoManUtil.getInstance(null).getData(XiaoManUtil.placeIds[1]);
                    if (mXiaomanData != null) {
                        initImageViewOld(mXiaomanData.getXiaomanIcon());
                    }
                    return;
                }
            }
        } catch (Exception e) {
            LogUtil.i(e);
        }
        initImageViewOld(null);
    }

    private void initImageViewOld(String xiaoMan) {
        // Does nothing when neither address is set; a non-empty xiaoMan icon takes priority over
        // url.
        if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(xiaoMan)) {
            try {
                DsjImageView imageView = (DsjImageView) logoView.findViewById(R.id.imageview);
                if (TextUtils.isEmpty(xiaoMan)) {
                    imageView.setImageUrl(url);
                } else {
                    imageView.setImageUrl(xiaoMan);
                    if (mBxmView == null)
                        mBxmView = logoView.findViewById(com.kwad.sdk.R.id.root);
                }
                AppCompatImageView mCancelImageView = logoView.findViewById(R.id.iv_cancel);
                if (mCancelImageView != null)
                    mCancelImageView.setOnClickListener(listener);
                ViewUtils.showViews(imageView, mCancelImageView);
                if (TrackFix.getInstance() != null) {
                    TrackFix.getInstance().trackFloat(logoView, "float");
                }
            } catch (Exception e) {
                LogUtil.i(e);
            }
        }
    }

    /**
     * The close button removes the window, hides the image and the button, and sets the global
     * floatClosedByUser flag, which turns later changeIndexDatas calls into no-ops.
     */
    private View.OnClickListener listener = v -> {
        dismiss();
        logoView.findViewById(R.id.iv_cancel).setVisibility(View.GONE);
        logoView.findViewById(R.id.imageview).setVisibility(View.GONE);
        GlobalApplication.getInstance().floatClosedByUser = true;
    };

    @SuppressLint("ObsoleteSdkInt")
    private void initWindow() {
        this.wmParams = new WindowManager.LayoutParams();
        // An activity context uses that activity's window manager with TYPE_APPLICATION. Any other
        // context adds a system-level window: TYPE_TOAST on API 19 to 23, and TYPE_PHONE above 23
        // or below 19.
        if (mActivity instanceof Activity) {
            wManager = ((Activity) mActivity).getWindowManager();
            this.wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else {
            wManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    this.wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    this.wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
            } else {
                this.wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        }
        // The display size is read only here; mScreenWidth drives every later edge test and
        // halfway split.
        mScreenWidth = wManager.getDefaultDisplay().getWidth();
        int screenHeigh = wManager.getDefaultDisplay().getHeight();
        this.wmParams.format = PixelFormat.RGBA_8888;
        this.wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        // FLAG_NOT_FOCUSABLE leaves key input with the window underneath.
        this.wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // Integer arithmetic: a screen 1920 px tall gives 1920/5*4 = 1536, so the float starts
        // four fifths of the way down, at the right edge because mHintLocation starts at 1.
        int dis_y = screenHeigh / 5 * 4;
        if (mHintLocation == 0) {
            this.wmParams.x = 0;
        } else {
            this.wmParams.x = mScreenWidth;
        }
        this.wmParams.y = dis_y;
        this.wmParams.alpha = 1.0f;
        this.wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        this.wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Has three outcomes. An empty url returns at once. A view that is not VISIBLE (after hide) is
     * only made visible again, without being re-added or reported. Otherwise the view is added,
     * display events are reported for the material, and the global auto-hide flag is set.
     */
    public void show() {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (logoView != null && logoView.getVisibility() != View.VISIBLE) {
                logoView.setVisibility(View.VISIBLE);
                return;
            } else {
                if (wManager != null && wmParams != null && logoView != null) {
                    // The view must not already be attached here, as is the case after the
                    // constructor or after dismiss.
                    wManager.addView(logoView, wmParams);
                }
                if (mMaterial != null) {
                    String channelId = null;
                    if (mActivity != null) {
                        channelId = OperateManager.getInstance().getChannelId(mActivity);
                    }
                    OperateManager2.reportEvent("float_" + channelId, mMaterial.getName());
                    TeaUtil.reportOperationDisplay("浮窗_" + channelId, mMaterial);
                    if (mMaterial.getJumpType() == 33) {
                        CommonSwitchEntity mCommonSwitchEntity = GlobalApplication.getInstance().getTaskManager().getSwitchConfig();
                        if (mCommonSwitchEntity != null && mCommonSwitchEntity.isXm_switch()) {
                            XiaoManUtil.getInstance(null).reportLog(true, XiaoManUtil.placeIds[1]);
                        }
                    }
                }
            }
            GlobalApplication.getInstance().setAutoHideFloat(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clickMaterial() {
        MaterialJumper.doJump(mActivity, "浮标运营位_" + OperateManager.getInstance().getChannelId(mActivity), mMaterial, getOperateListener());
    }

    /**
     * Created on first use and cleared by dismiss; only loadLogin does anything, posting a
     * MaterialLoginEvent of type 64 on the default EventBus.
     */
    public MaterialListener getOperateListener() {
        if (operateListener == null) {
            operateListener = new MaterialListener() {
                @Override
                public void loadMaterial(List<Material> result) {

                }

                @Override
                public void loadLogin(Material result) {
                    MaterialLoginEvent event = new MaterialLoginEvent(result);
                    event.setType(64);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void loadHomeIcon(List<Material> result) {

                }
            };
        }
        return operateListener;
    }


    /**
     * Only hides the view; it stays attached, and the next show makes it visible again.
     */
    public void hide() {
        if (logoView != null) {
            logoView.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the view at once and drops the material and the listener. Visibility is reset to
     * VISIBLE so the next show takes the add path. If removal throws, the rest of the try block is
     * skipped, but the finally block still resets the flags.
     */
    public void dismiss() {
        try {
            logoView.clearAnimation();
            wManager.removeViewImmediate(logoView);
            logoView.setVisibility(View.VISIBLE);
            mMaterial = null;
            operateListener = null;
        } catch (Exception e) {
            LogUtil.i(e);
        } finally {
            isExpaned = false;
            isDraging = false;
            GlobalApplication.getInstance().setAutoHideFloat(false);
        }
    }

    public void setPassClick(ClickCallback passClick) {
        this.passClick = passClick;
    }
}
