/*
 * Singleton that controls a floating voice button (InnerFloatVoice) and the microphone wave dialog
 * across activities. Lifecycle hooks such as onActivityResumed and onActivityWake check the
 * preference switch, picture-in-picture state and an exclusion list. They then record the current
 * FragmentActivity and create, attach, show or hide the float. Tapping the float checks
 * RECORD_AUDIO. If it is already granted the dialog shows at once; if not, a grant reported to a
 * BaseActivity's permission callback shows it later. The fields currentActivity, floatVoice,
 * waveDiag and block are shared state that every public method reads or changes.
 */
package com.ralredor.tvlive.widget.voice;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.base.X5WebActivity;
import com.ralredor.tvlive.callback.ClickCallback;
import com.ralredor.tvlive.callback.PermissionCallback;
import com.ralredor.tvlive.entity.event.VoiceWaveEvent;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.livevideo.VideoDetailActivity;
import com.ralredor.tvlive.manager.PipManager;
import com.ralredor.tvlive.ui.activity.AllProgramActivity;
import com.ralredor.tvlive.ui.activity.CastActivity;
import com.ralredor.tvlive.ui.activity.ExchangeVipActivity;
import com.ralredor.tvlive.ui.activity.HomeActivity;
import com.ralredor.tvlive.ui.activity.IvttActivity;
import com.ralredor.tvlive.ui.activity.LiveGuideActivity;
import com.ralredor.tvlive.ui.activity.PayShopActivity;
import com.ralredor.tvlive.ui.activity.QrScanActivity;
import com.ralredor.tvlive.ui.activity.RadioPlayActivity;
import com.ralredor.tvlive.ui.activity.SearchActivity;
import com.ralredor.tvlive.ui.activity.SplashHomeActivity;
import com.ralredor.tvlive.utils.AnalyticsUtils;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.PermissionHelper;
import com.ralredor.tvlive.widget.InnerFloatVoice;
import com.ralredor.tvlive.widget.deviceDiag.MBaseDiag;
import com.ralredor.tvlive.widget.deviceDiag.VoiceMicroWaveDiag;
import com.ralredor.tvlive.wxapi.WXPayEntryActivity;
import com.esaysidebar.activity.SortCityActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VoiceFloatManager {

    /**
     * Request codes passed to requestPermissions; the BaseActivity callback acts only on a grant
     * that carries recordAudioRequestCode.
     */
    public static int recordAudioRequestCode = 0x40e;
    public static int cameraRequestCode = 0x40f;
    /**
     * Created eagerly, and the constructor is private, so getInstance always returns this one
     * object.
     */
    private static VoiceFloatManager instance = new VoiceFloatManager();
    private static String TAG = "VoiceFloatEngineer:";
    /**
     * Fragment tag under which the wave dialog is shown.
     */
    private String popupTag = "pop_bottom";
    /**
     * Channel names for which the float's default is forced off; they are compared with
     * GlobalApplication.appChannel.
     */
    private String[] excludedModels = {"flyme_mobile"};


    /**
     * Matched by simple class name only, so a class with the same simple name in any package is
     * also treated as hidden; "H5GameActivity" is matched as a literal string.
     */
    private String[] hiddenFloatActivities = {QrScanActivity.class.getSimpleName(), X5WebActivity.class.getSimpleName(), IvttActivity.class.getSimpleName(),
            PayShopActivity.class.getSimpleName(), WXPayEntryActivity.class.getSimpleName(), "H5GameActivity", SearchActivity.class.getSimpleName(),
            CastActivity.class.getSimpleName(), SortCityActivity.class.getSimpleName(), LiveGuideActivity.class.getSimpleName()
            , ExchangeVipActivity.class.getSimpleName(), AllProgramActivity.class.getSimpleName()};
    /**
     * Created lazily in showWaveDiag and cleared by updateCurrentActivity when it is showing, so
     * the next show builds it in the new activity.
     */
    private VoiceMicroWaveDiag waveDiag = null;
    /**
     * Hosts the dialog's fragment manager and is the activity whose permission a tap checks; only
     * updateCurrentActivity sets it.
     */
    private FragmentActivity currentActivity = null;

    private InnerFloatVoice floatVoice = null;
    /**
     * Set from outside through setBlock; only onActivityWake reads it, and only for HomeActivity.
     */
    private boolean block = false;

    private VoiceFloatManager() {


    }

    public static VoiceFloatManager getInstance() {

        return instance;
    }

    /**
     * Compares exact class names, so a subclass of VideoDetailActivity does not count.
     */
    private boolean isVideoDetail(Activity activity) {
        if (activity == null) return false;
        return activity.getClass().getName().equals(VideoDetailActivity.class.getName());
    }

    /**
     * When the picture-in-picture page is enabled, most show paths hide the float instead.
     */
    private boolean isSmallVideoShowing() {
        boolean isShowSmallVideo = PipManager.getInstance().isPipPageEnabled();
        LogUtil.d(TAG, "isShowSmallVideo:" + isShowSmallVideo);
        return isShowSmallVideo;
    }

    /**
     * Needs currentActivity to be set; if it is null the outer catch logs the exception and
     * nothing is shown.
     */
    private void showWaveDiag() {
        try {
            final FragmentManager fm = currentActivity.getSupportFragmentManager();
            if (waveDiag == null) {
                waveDiag = VoiceMicroWaveDiag.newInstance();
                waveDiag.setCancelable(true);
                // Registered once when the dialog is created; on dismiss it reads the fields as
                // they are at that moment, including the current activity.
                waveDiag.setDismissCallback(new MBaseDiag.DismissCallback() {
                    @Override
                    public void onDismiss() {
                        if (waveDiag != null)
                            waveDiag.resetUi();

                        if (floatVoice != null) {
                            floatVoice.showDetector();
                        }
                        if (isVideoDetail(currentActivity) || currentActivity.getClass().getName().equals(RadioPlayActivity.class.getName())) {
                            // The sticky event lets video detail and radio play screens learn that
                            // the wave dialog closed, even if they subscribe later.
                            EventBus.getDefault().postSticky(new VoiceWaveEvent(false));
                        }
                    }
                });

            }
            try {


                // Any VoiceMicroWaveDiag already held by the fragment manager is removed first so
                // the dialogs do not stack.
                List<Fragment> fragmentList = fm.getFragments();
                FragmentTransaction ft = fm.beginTransaction();
                for (Fragment fragment : fragmentList) {
                    if (fragment != null && fragment instanceof VoiceMicroWaveDiag) {
                        ft.remove(fragment);
                        ft.commitAllowingStateLoss();
                    }
                }
                // An IllegalStateException from showing, for example after state was saved, is
                // swallowed and the float is still hidden below.
                waveDiag.show(fm, popupTag, 0, 0);

            } catch (IllegalStateException e) {

            }
            // The float stays hidden while the dialog is up; the dismiss callback brings it back
            // through showDetector.
            floatVoice.hide();
        } catch (Exception e) {
            LogUtil.d(TAG, Log.getStackTraceString(e));
        }

    }


    public void showVoiceIfNotHome(Class clazz) {
        if (clazz == null) return;
        // The splash and home screens skip showVoice; only exact class names match.
        if (clazz.getName().equals(SplashHomeActivity.class.getName())
                || clazz.getName().equals(HomeActivity.class.getName())) {

        } else {
            showVoice();
        }
    }

    public void onActivityResumed(Activity activity) {
        // Both checks below can change state: shouldHideFloat hides the float when it returns
        // true.
        if (!isFloatSwitchOn()) return;
        if (!shouldHideFloat(activity)) {
            updateCurrentActivity(activity);
            refreshFloatVoice(activity);
        }

    }




    /**
     * Builds the float only once; later calls change nothing. The click listener uses
     * currentActivity at the time of the click.
     */
    public void createFloatVoice(Activity activity) {
        if (activity == null) return;
        if (floatVoice == null) {
            floatVoice = new InnerFloatVoice(activity);
            floatVoice.setClickListener(new ClickCallback() {
                @Override
                public void click() {
                    AnalyticsUtils.onEventWithParam("click_float_voice", "click_float_voice", "tap");
                    // True only when the permission is already granted; otherwise the tap ends
                    // here and the registered callback shows the dialog once a matching grant
                    // arrives.
                    if (checkRecordAudioPermission(currentActivity, true)) {
                        showWaveDiag();
                    }
                }

            });
            // Shown at once in the creating activity; refreshFloatVoice attaches it to later
            // activities.
            floatVoice.show();
        }
    }

    public boolean isFloatDefaultEnabled() {
        String channel = GlobalApplication.appChannel;
        boolean enable = PreferenceStore.getInstance().getBooleanOr("SWITCH_VOICE_FLOAT_DETAULT", false);
        if (!TextUtils.isEmpty(channel)) {
            for (String platform : excludedModels) {
                // The channel exclusion wins over the preference: with appChannel "flyme_mobile"
                // the result is false even if SWITCH_VOICE_FLOAT_DETAULT is true.
                if (platform.equals(channel)) {
                    return false;
                }
            }
        }
        return enable;
    }

    public void refreshFloatVoice(Activity activity) {

        // With the switch off or picture-in-picture active, the float is hidden and not created.
        if (!isFloatSwitchOn() || isSmallVideoShowing()) {
            hideVoice();
            return;
        }

        if (floatVoice == null) {

            createFloatVoice(activity);
        } else {
            if (isSmallVideoShowing() && !isVideoDetail(activity)) {
                hideVoice();
            } else {
                LogUtil.d(TAG, "freshFloatActivy:" + activity.getClass().getName());
                if (floatVoice != null) {
                    // Moves the existing float onto the given activity, which must be non-null
                    // here.
                    floatVoice.attachToActivity(activity);
                }
            }
        }

    }

    public boolean checkRecordAudioPermission(final Activity activity, boolean shouldCallback) {

        if (activity == null) {
            return false;
        }
        // The callback is installed only for BaseActivity hosts that ask for it; other hosts get
        // the system request but no automatic dialog afterwards.
        if (activity instanceof BaseActivity && shouldCallback) {
            ((BaseActivity) activity).setCallPermission(new PermissionCallback() {
                @Override
                public void onPermissionResult(boolean granted, int permissionId, int requestId) {
                    if (granted && requestId == recordAudioRequestCode) {
                        showWaveDiag();

                    }
                }
            });
        }
        boolean hasPermission=true;
        final List<String> permissions=new ArrayList<>();
        if (ContextCompat.checkSelfPermission(
                activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            permissions.add("android.permission.RECORD_AUDIO");
            hasPermission=false;
        }

        // Sized to the list so toArray fills this array; it holds at most the one audio
        // permission.
        final String[] permission=new String[permissions.size()];
        if (!permissions.isEmpty()){
            if (PermissionHelper.canRequestPermission("android.permission.RECORD_AUDIO")) {
                // The cast requires a FragmentActivity whenever the permission is missing.
                // Confirming the hint dialog starts the system request.
                PermissionHelper.showMicrophonePermissionDialog((FragmentActivity) activity, "VoicePermissionHintDialog", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onSure() {
                        ActivityCompat.requestPermissions(activity, permissions.toArray(permission), recordAudioRequestCode);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }else {
                // When the helper reports the permission can no longer be requested, only a denied
                // toast is shown.
                PermissionHelper.showDeniedToast("android.permission.RECORD_AUDIO");
            }
        }

        // False while a request is pending; the grant arrives later through the BaseActivity
        // callback.
        return hasPermission;
    }

    /**
     * 检查摄像头权限
     * @param activity
     * @return true 已授权，false 未授权
     */
    public boolean checkCameraPermission(final Activity activity) {
        if (activity == null){
            return false;
        }
        boolean hasPermission=true;
        final String[] permissions={
                "android.permission.CAMERA"
        };
        final List<String> permissionList=new ArrayList<>();
        for (int i=0; i<permissions.length; i++){
            if (ContextCompat.checkSelfPermission(
                    activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permissions[i]);
                hasPermission=false;
            }

        }

        final String[] permission=new String[permissionList.size()];
        // Unlike the audio check, there is no canRequestPermission test and no denied toast; the
        // result reaches the activity under cameraRequestCode.
        if (!permissionList.isEmpty()) {

            PermissionHelper.showCalendarPermissionDialog((FragmentActivity) activity, "QrScanPermissionHintDialog", new PermissionHelper.PermissionCallback() {
                @Override
                public void onSure() {
                    ActivityCompat.requestPermissions(activity, permissionList.toArray(permission), cameraRequestCode);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        return hasPermission;
    }

    public void hideVoice() {

        // Does nothing until the float has been created.
        if (floatVoice != null) {
            LogUtil.d(TAG, "do---hideVoice ");
            floatVoice.hide();
        }
    }

    public void hideWaveDiag() {
        if (waveDiag != null && waveDiag.isShowing()) {
            LogUtil.d(TAG, "hideWaveDiag!");
            // Dismissing while allowing state loss avoids an exception once the activity has saved
            // its state; the dialog reference is kept.
            waveDiag.dismissAllowingStateLoss();
        }

    }


    public boolean shouldHideFloat(Object activity) {
        // Picture-in-picture is checked before the name list; both paths hide the float as a side
        // effect.
        if (isSmallVideoShowing()) {
            hideVoice();
            return true;
        }
        for (String hiddenActivity : hiddenFloatActivities) {
            if (activity.getClass().getSimpleName().equals(hiddenActivity)) {
                hideVoice();
                return true;
            }
        }
        return false;
    }

    public boolean isFloatSwitchOn() {
        // A stored SWITCH_VOICE_FLOAT value wins; if none is stored it falls back to
        // isFloatDefaultEnabled, so a fresh install on the flyme_mobile channel starts off.
        return PreferenceStore.getInstance().getBooleanOr("SWITCH_VOICE_FLOAT", isFloatDefaultEnabled());
    }

    public boolean getBlock() {
        return block;
    }

    /**
     * Returns true only when it hid the float, for HomeActivity while blocked or for a landscape
     * video detail; refreshing, skipping or an exception all return false.
     */
    public boolean onActivityWake(Activity activity) {
        try {
            if (activity == null) return false;
            if (activity.isFinishing()) return false;
            if (!isFloatSwitchOn()) {
                return false;
            }
            if (isSmallVideoShowing()) return false;
            LogUtil.d(TAG, "onResumeWake:" + activity.getClass().getName() + "====block:" + getBlock());
            // HomeActivity is handled here without the hiddenFloatActivities check used by
            // onActivityResumed.
            if (activity.getClass().getName().equals(HomeActivity.class.getName())) {
                updateCurrentActivity(activity);
                if (getBlock() || isSmallVideoShowing()) {
                    hideVoice();
                    return true;

                } else {
                    refreshFloatVoice(activity);
                }
            }

            if (isVideoDetail(activity)) {
                // Only the exact SCREEN_ORIENTATION_LANDSCAPE request counts, not sensor or
                // reverse landscape.
                if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || isSmallVideoShowing()) {
                    LogUtil.d(TAG, "hide voice!-player-->>");
                    hideVoice();
                    return true;
                } else {
                    updateCurrentActivity(activity);
                    refreshFloatVoice(activity);
                }

            }

        } catch (Exception e) {
            LogUtil.i(e);
        }
        return false;
    }


    public void release() {
        LogUtil.d(TAG, "do---release:");
        // Destroys the float and drops it so the next refresh builds a new one; waveDiag and
        // currentActivity are left as they are.
        if (floatVoice != null) {
            floatVoice.destroy();
        }
        floatVoice = null;

    }

    public void updateCurrentActivity(Activity activity) {
        // Other activity types are ignored, so the previous FragmentActivity stays current.
        if (activity != null && activity instanceof FragmentActivity) {

            if (waveDiag != null) {
                if (waveDiag.isShowing()) {
                    // A showing dialog belongs to the old activity's fragment manager, so it is
                    // dismissed and dropped; a dialog that is not showing is kept.
                    waveDiag.dismissAllowingStateLoss();
                    waveDiag = null;

                }
            }
            currentActivity = (FragmentActivity) activity;
        }
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    public void showVoice() {
        // Never creates the float: it only shows one that already exists, for an activity that has
        // already been recorded.
        if (currentActivity == null) return;
        if (isSmallVideoShowing()) {
            hideVoice();
            return;
        }
        if (floatVoice != null) {
            if (isSmallVideoShowing() && !isVideoDetail(currentActivity)) {
                if (isSmallVideoShowing() && !isVideoDetail(currentActivity)) {
                    hideVoice();
                }
            } else {
                LogUtil.d(TAG, "showVoice:" + currentActivity.getClass().getName());
                floatVoice.show();

            }
        }
    }
}
