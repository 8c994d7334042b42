/*
 * Base for the app's activities. onCreate runs a fixed sequence that subclasses fill in through
 * hooks: window setup, layout inflation, saved-state check, tracking setup, view binding, intent
 * parsing, initViews and loadData. The lifecycle callbacks report to analytics and TrackFix only
 * once privacy is agreed. The pendingTransition flag, read on entry and on finish, chooses between
 * animated and instant transitions. A lazily made CompositeDisposable, cleared in onDestroy, holds
 * Rx subscriptions, and when no activities remain the home activity can be relaunched in a new
 * task.
 */
package com.ralredor.tvlive.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import butterknife.ButterKnife;
import butterknife.R;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.callback.PermissionCallback;
import com.ralredor.tvlive.imagelib.ImageOptimizer;
import com.ralredor.tvlive.manager.PipManager;
import com.ralredor.tvlive.manager.helper.FixFragmentHelper;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.ui.activity.HomeActivity;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.FontScaleUtil;
import com.ralredor.tvlive.utils.HomeActivityResolver;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.widget.voice.VoiceFloatManager;
import com.tg.brick.TGBaseActivity;
import com.tg.brick.base.PictureInPictureModeObserver;
import com.tg.brick.utils.AppSwitchObserver;
import com.tg.brick.utils.HandlerUtils;
import com.tg.brick.utils.helper.AppSwitchObserverProxy;
import com.tg.virtualbox.baseactivity.output.VBBaseActivityStackManager;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseActivity extends TGBaseActivity {

    /**
     * Static, so it is shared by every instance; onCreate overwrites it with the simple name of
     * the most recently created activity.
     */
    protected static String TAG = "BaseActivity:";

    /**
     * Set to this in onCreate, giving subclasses and anonymous inner classes a typed reference to
     * the activity.
     */
    public BaseActivity mContext;

    protected LayoutInflater mLayoutInflater;

    /**
     * Receives permission outcomes in onRequestPermissionsResult; while it is null (before
     * setCallPermission) results are dropped.
     */
    private PermissionCallback callPermission = null;

    //快速点击屏蔽
    private long lastClickTime = 0;

    /**
     * Rechecked for null in onCreate, and the lifecycle methods skip tracking whenever it is null.
     */
    private TrackFix trackFix = TrackFix.getInstance();

    protected ImageOptimizer mDsjActivityImgOptimizer = new ImageOptimizer();


    // 屏幕密度
    protected final int sp1 = DisplayUtil.spToPx(GlobalApplication.appContext, 1.0f);
    /**
     * Pixel sizes of 1sp and 1dp, computed once per instance from the application context so
     * subclasses can scale them, e.g. 12 * dp1 for 12dp.
     */
    protected final int dp1 = DisplayUtil.dpToPx(GlobalApplication.appContext, 1.0f);

    // 是否有打开/关闭的动画
    public boolean pendingTransition = true;

    /**
     * Created on demand by getDispos and cleared and nulled in onDestroy.
     */
    protected CompositeDisposable mDisPosable = null;

    static {
        // Runs once when the class is first loaded, so the app-switch observer and vector resource
        // support are set up before the first activity's onCreate.
        AppSwitchObserverProxy.init();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Layout passed to setContentView; returning 0 or a negative value skips inflation together
     * with the onInflateBefore and onInflateAfter hooks.
     */
    protected abstract int inflateLayoutId();

    protected void initViews() {

    }

    protected void loadData() {

    }

    protected void loadGif() {

    }

    protected String getPageName() {
        return "";
    }

    public String getPageLabelName() {
        // The label falls back in two steps: the subclass page name, then the text of the view
        // with id title, then the class simple name; a missing title view or one that is not a
        // TextView throws and lands in the catch.
        String pageName = getPageName();
        if (TextUtils.isEmpty(pageName)) {
            try {
                pageName = ((TextView) findViewById(R.id.title)).getText().toString();
            } catch (Exception e) {
                pageName = this.getClass().getSimpleName();
            }
        }
        return pageName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Receives the saved state before any layout or fragments are created in this method.
        FixFragmentHelper.INSTANCE.intercept(this, savedInstanceState);
        // The enter animation reads pendingTransition here, so a subclass must set the flag before
        // this point (for example in a field initialiser); a later closePendingTransition only
        // affects finish.
        overrideEnterAnimation();
        configWindow();
        TAG = this.getClass().getSimpleName();
        mLayoutInflater = LayoutInflater.from(this);

        int layoutResource = inflateLayoutId();
        if (layoutResource > 0) {
            onInflateBefore();
            setContentView(layoutResource);
            onInflateAfter();
        }

        // When a subclass rejects the saved state the activity finishes at once, and tracking,
        // view binding, intent handling, initViews and loadData never run for it.
        if (!handleBundle(savedInstanceState)) {
            finish();
            return;
        }
        if (trackFix == null) {
            trackFix = TrackFix.getInstance();
        }
        trackFix.init(this);
        trackFix.install(getApplication(), false);

        // Binding follows setContentView so annotated views exist, and precedes initViews so
        // subclasses can use them there.
        ButterKnife.bind(this);

        onPluginAndReportSdkInitAfter();
        // Intent extras are parsed before initViews and loadData, so both can rely on values set
        // in parseCommonDataParam.
        if (getIntent() != null) {
            handleIntent(getIntent());
        }
        initViews(savedInstanceState);
        loadData();
    }

    /**
     * Ignores the bundle and delegates to the no-argument initViews, so a subclass may override
     * either one.
     */
    protected void initViews(Bundle savedInstanceState) {
        initViews();
    }

    public void closePendingTransition() {
        pendingTransition = false;
    }

    @Override
    public Resources getResources() {
        try {
            // Font scaling is applied on every call; if anything throws, it is logged and the
            // resources from super are returned again.
            Resources resources = super.getResources();
            FontScaleUtil.applyFontScale(this, resources);
            return resources;
        } catch (Throwable t) {
            LogUtil.i(t);
        }
        return super.getResources();
    }

    /**
     * Hook called in onCreate before the layout is set; empty by default.
     */
    protected void configWindow() {

    }

    protected void clearWindowWhenLocked() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    protected void clearCurrentScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    protected void showWindowWhenLocked() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    protected void keepCurrentScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * @param savedInstanceState 恢复之前封存的状态
     * @return 返回是否继续初始化层级
     */
    protected boolean handleBundle(Bundle savedInstanceState) {
        return true;
    }

    protected void handleIntent(Intent intent) {
        handleCommonDataParam(intent);
    }

    protected void parseCommonDataParam(Bundle bundle) {
    }

    private void handleCommonDataParam(Intent intent) {
        // Only an extra named "data" holding a Bundle reaches parseCommonDataParam; a missing
        // extra, or one for which getBundleExtra returns null, is ignored.
        if (!intent.hasExtra("data")) {
            return;
        }
        Bundle extra = intent.getBundleExtra("data");
        if (extra != null) {
            parseCommonDataParam(extra);
        }
    }

    public int getStateBarHeight() {
        return DisplayUtil.getStatusBarHeight(GlobalApplication.appContext);
    }

    protected void onInflateBefore() {

    }

    protected void onInflateAfter() {

    }

    public void hideSoftKeyBoard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) (getApplication().getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void showSoftKeyBoard(final EditText editText) {
        // Focus is requested at once, but the keyboard is shown 200 ms later; the delayed task
        // returns early if the activity is finishing or destroyed, and otherwise moves the cursor
        // to the end of the text.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinished()) {
                    return;
                }
                InputMethodManager imm = (InputMethodManager) (getApplication().getSystemService(Context.INPUT_METHOD_SERVICE));
                imm.showSoftInput(editText, 0);
                editText.setSelection(editText.getText().length());
            }
        }, 200);
    }

    /**
     * 是否屏蔽点击，相邻的点击时间间隔小于800毫秒时返回true
     */
    protected boolean isDisableClick() {
        // lastClickTime starts at 0, so the first call is never blocked, and it is updated on
        // every call, blocked or not. Taps at 1000, 1500, 2100 and 3000 ms (after a long pause)
        // give false, true, true, false, because each gap is measured from the previous tap.
        long curClickTime = System.currentTimeMillis();

        long time = curClickTime - lastClickTime;
        lastClickTime = curClickTime;
        return time < 800;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Before privacy is agreed, pause and resume are not reported to analytics or tracking at
        // all.
        if (GlobalApplication.getAppInstance().isPrivacyAgreed()) {
            MobclickAgent.onPause(this);
            if (trackFix != null) {
                trackFix.viewTrackPause(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (GlobalApplication.getAppInstance().isPrivacyAgreed()) {
            MobclickAgent.onResume(this);
            if (trackFix != null) {
                trackFix.viewTrackResume(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The disposable container is cleared and nulled after images are released, so a later
        // getDispos call would build a new one.
        mDsjActivityImgOptimizer.release();

        if (mDisPosable != null) {
            mDisPosable.clear();
            mDisPosable = null;
        }
    }

    public boolean isFinished() {
        return isFinishing() || isDestroyed();
    }

    @SuppressLint("ObsoleteSdkInt")
    protected boolean isPageActive() {
        if (isFinishing()) {
            return false;
        }
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so on older versions isFinishing
        // alone decides.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed();
    }

    public void checkExitPicture() {
        // Leaves picture-in-picture only when privacy is agreed and PipManager reports the PiP
        // page as enabled.
        if (GlobalApplication.getAppInstance().isPrivacyAgreed() && PipManager.getInstance().isPipPageEnabled()) {
            PipManager.getInstance().exitPipPage();
        }
    }

    @Override
    public void finish() {
        // When no activities remain in the stack manager, the exit animation is switched off;
        // overridePendingTransition is called right after super.finish, where Android applies it
        // to this finish.
        super.finish();

        if (VBBaseActivityStackManager.isEmpty()) {
            closePendingTransition();
        }
        overrideExitAnimation();
    }

    protected void overrideEnterAnimation() {
        if (pendingTransition) {
            // The two numbers are passed as enter and exit animation resources, and 0, 0 requests
            // no animation.
            overridePendingTransition(2130772018, 2130772017);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    protected void overrideExitAnimation() {
        if (pendingTransition) {
            overridePendingTransition(2130772015, 2130772016);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * 动态权限申请回调处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // True is reported only for the camera or record-audio request code with every permission
        // granted; a denial, an empty result or any other request code reports false through the
        // same callback.
        if (requestCode == VoiceFloatManager.cameraRequestCode && hasAllPermissionsGranted(grantResults)) {
            if (callPermission != null) {
                callPermission.onPermissionResult(true, requestCode, VoiceFloatManager.cameraRequestCode);
            }
        } else if (requestCode == VoiceFloatManager.recordAudioRequestCode && hasAllPermissionsGranted(grantResults)) {
            if (callPermission != null) {
                callPermission.onPermissionResult(true, requestCode, VoiceFloatManager.recordAudioRequestCode);
            }
        } else {
            if (callPermission != null) {
                callPermission.onPermissionResult(false, requestCode, VoiceFloatManager.recordAudioRequestCode);
            }

        }

    }

    /**
     * An empty results array counts as not granted.
     */
    protected boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // For example {GRANTED, GRANTED} returns true, while {GRANTED, DENIED} returns false at
        // the second entry.
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    public void setCallPermission(PermissionCallback callPermission) {
        this.callPermission = callPermission;
    }

    @Override
    public void onStart() {
        // Tracking start is reported before super.onStart, whereas stop is reported after
        // super.onStop.
        if (GlobalApplication.getAppInstance().isPrivacyAgreed()) {
            if (trackFix != null) {
                trackFix.viewTrackStart(this);
            }
        }
        super.onStart();
        VoiceFloatManager.getInstance().showVoiceIfNotHome(getClass());
    }

    protected boolean checkAppStatus() {
        return true;
    }

    @Override
    protected boolean isNeedStartHomeActivity(Activity activity) {
        // Home is relaunched only when all of these hold: the subclass asks for it, this is the
        // main process, no activities remain, the app is neither in picture-in-picture nor in the
        // background, and the activity is not HomeActivity itself.
        return isNeedJumpHomeActivityOnDestroy()
                && DeviceInfoUtil.isMainProcess(GlobalApplication.appContext)
                && VBBaseActivityStackManager.isEmpty()
                && !PictureInPictureModeObserver.isInPictureInPictureMode()
                && !AppSwitchObserver.isBeenBackground
                && !(activity instanceof HomeActivity);
    }

    @Override
    protected void startHomeActivity(Activity act) {
        LogUtil.d(TAG, "ActivityListManager:startHomeActivity: Activity = " + act.getClass().getCanonicalName());

        // NEW_TASK is required because the intent is started from the application context rather
        // than an activity; the extra turns the home splash off.
        final Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.setClass(act, HomeActivityResolver.getHomeActivityClass());
        intent.putExtra("home_need_splash", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The launch is posted rather than run at once, and startHome rechecks that the stack is
        // still empty when the task runs, so an activity opened in between stops the home launch.
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                startHome(intent);
            }
        });
    }

    private void startHome(Intent intent) {
        if (canStartHome()) {
            try {
                // Launch failures are printed and swallowed.
                GlobalApplication.appContext.startActivity(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private boolean canStartHome() {
        return VBBaseActivityStackManager.isEmpty();
    }

    protected void onPluginAndReportSdkInitAfter() {
    }

    @Override
    public void onStop() {
        super.onStop();
        if (GlobalApplication.getAppInstance().isPrivacyAgreed()) {
            if (trackFix != null) {
                trackFix.viewTrackStop(this);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent, and handleIntent parses its
        // extras the same way onCreate does.
        setIntent(intent);
        if (intent != null) {
            handleIntent(intent);
        }
    }

    protected CompositeDisposable getDispos() {
        // After onDestroy nulls the field, a call here creates a new, empty container.
        if (mDisPosable == null) {
            mDisPosable = new CompositeDisposable();
        }
        return mDisPosable;
    }

}
