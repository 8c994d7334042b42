/*
 * Adds shared lifecycle plumbing to fragments: tracking whether the fragment is shown, running
 * permission requests, signalling once when the first layout pass of a chosen view completes, and
 * holding RxJava disposables tied to the view or the whole fragment. Visibility flows from
 * setUserVisibleHint, onAttach, onResume and onStop into onFragmentVisible and
 * onFragmentInVisible, which subclasses override and which keep isHaveBeenExposured in step.
 * Permission requests go through a launcher registered when the fragment is constructed, and
 * results fan out to overridable hooks. A render callback must be set before
 * handleViewFirstRendered is called, or no listener is installed.
 */
package com.ralredor.tvlive.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.callback.PermissionCallback;
import com.ralredor.tvlive.entity.event.GlobalFontChangeEvent;
import com.ralredor.tvlive.imagelib.ImageOptimizer2;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.utils.AnalyticsUtils;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.PermissionHelper;
import com.ralredor.tvlive.widget.voice.VoiceFloatManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CommonFragment extends AbsFragment {
    static {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
    }

    /**
     * Pixel sizes of one dp and one sp, computed once at class load, so
     * GlobalApplication.appContext must already be set when this class is first used.
     */
    protected final static int dp1 = DisplayUtil.dpToPx(GlobalApplication.appContext, 1.0F);
    protected final static int sp1 = DisplayUtil.spToPx(GlobalApplication.appContext, 1.0F);
    private static String TAG = "CommonFragment:";
    private PermissionCallback callPermission = null;
    /**
     * Held weakly so this fragment does not keep the callback's owner alive; getCallback returns
     * null once it has been collected.
     */
    protected WeakReference<CommonFragment.ViewRenderCallback> callbackRef;
    protected boolean isVisibleToUser;
    protected Activity mContext;
    protected CompositeDisposable mDisPosable = null;
    /**
     * True between onFragmentVisible and onFragmentInVisible; subclasses read it to tell a first
     * visible call from a repeat.
     */
    public boolean isHaveBeenExposured = false;
    protected boolean shouldRender = true;
    public View firstRenderedView;

    private OnGlobalLayoutListener onGlobalLayoutListener;
    private String fragmentTag;

    /**
     * Installs a one-shot global layout listener on v that calls onViewFirstRendered after the
     * next layout pass, which in turn notifies and clears the callback. Without a live callback
     * nothing is installed, so setCallback must run first.
     */
    public void handleViewFirstRendered(View v) {
        if (v == null || getCallback() == null) {
            return;
        }
        this.firstRenderedView = v;
        final ViewTreeObserver vto = v.getViewTreeObserver();
        onGlobalLayoutListener = new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself from both the observer captured at install time and
                // the view's current one, because the view may hand out a different observer
                // later; removal from an observer no longer alive throws, hence each try.
                try {
                    vto.removeOnGlobalLayoutListener(this);
                } catch (Exception e) {
                }
                try {
                    firstRenderedView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } catch (Exception e) {
                }
                CommonFragment.this.onViewFirstRendered();
            }
        };
        vto.addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    private long lastClickTime = 0;
    protected ImageOptimizer2 mDsjFragmentImgOptimizer = new ImageOptimizer2();

    @Override
    public boolean canInvokeFragmentVisible() {
        return isForegroundInActivity();
    }

    /**
     * Checks each permission and launches a system request only for those not yet granted that
     * PermissionHelper still allows to be requested. For example, with camera granted and audio
     * denied but no longer requestable, nothing is launched, the result hook gets null, and
     * onPermissionsAllGranted is skipped because allGranted is false.
     */
    public void checkAndRequestPermission(String... permissions) {
        if (permissions == null || permissions.length <= 0) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        List<String> denyPermissions = new ArrayList<>();
        boolean allGranted = true;
        for (String permission : permissions) {
            int checkPermission = ContextCompat.checkSelfPermission(GlobalApplication.appContext, permission);
            allGranted &= checkPermission == PackageManager.PERMISSION_GRANTED;
            if (checkPermission != PackageManager.PERMISSION_GRANTED
                    && PermissionHelper.canRequestPermission(permission)) {
                denyPermissions.add(permission);
            }
        }
        if (denyPermissions.size() > 0) {
            String[] tempPermissions = new String[denyPermissions.size()];
            for (int i = 0; i < tempPermissions.length; i++) {
                tempPermissions[i] = denyPermissions.get(i);
            }
            requestPermissionLauncher.launch(tempPermissions);
        } else {
            // With nothing to request, the result is reported with a null map, and
            // onPermissionsAllGranted receives the full input array only when every permission in
            // it is already granted.
            onPermissionsRequestResult(null);
            if (allGranted) {
                onPermissionsAllGranted(permissions);
            }
        }
    }

    protected void clearCurrentScreenOn() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        try {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    public ViewRenderCallback getCallback() {
        return callbackRef != null ? callbackRef.get() : null;
    }

    /**
     * Lazily created; cleared and dropped in onDestroy, so it lives for the fragment's whole
     * lifetime.
     */
    protected CompositeDisposable getDispos() {
        if (mDisPosable == null) {
            mDisPosable = new CompositeDisposable();
        }
        return mDisPosable;
    }

    private CompositeDisposable compositeDisposable;

    /**
     * A separate container used by putDisposable; onDestroyView clears it but keeps the instance,
     * so it can collect work again for the next view.
     */
    protected CompositeDisposable getDisposableMgr() {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        return compositeDisposable;
    }

    protected FragmentActivity getFragmentActivity() {
        if (getActivity() != null) {
            return getActivity();
        }
        return null;
    }

    public String getFragmentTag() {
        return fragmentTag;
    }

    /**
     * Returns false for an empty array, which is what a cancelled request delivers, so a cancelled
     * request is never treated as granted.
     */
    protected boolean hasAllPermissionsGranted(int[] grantResults) {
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

    /**
     * An empty map returns true here, unlike the array version.
     */
    protected boolean hasAllPermissionsGranted(Map<String, Boolean> map) {
        for (String permission : map.keySet()) {
            if (map.get(permission) == Boolean.FALSE) {
                return false;
            }
        }
        return true;
    }

    /**
     * Debounces clicks with an 800 ms window, updating the last time on every call, even when it
     * reports a disabled click. Calls at 1000 and 1500 ms give a delta of 500 and return true; a
     * call at 2400 gives 900 and returns false. The very first call compares against 0 and so
     * returns false.
     */
    protected boolean isDisableClick() {
        long currentClickTime = System.currentTimeMillis();
        long delta = currentClickTime - lastClickTime;
        lastClickTime = currentClickTime;
        return delta < 800;
    }

    @Override
    public boolean isForegroundInActivity() {
        return getUserVisibleHint();
    }

    /**
     * Registered in a field initializer because AndroidX requires registration before the fragment
     * is created. The result hook runs first so denials are recorded, then each entry goes to
     * onItemPermissionGranted, and only if every entry is true do all keys go to
     * onPermissionsAllGranted.
     */
    private final ActivityResultLauncher<String[]> requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
        @Override
        public void onActivityResult(Map<String, Boolean> map) {
            boolean allGranted = true;
            onPermissionsRequestResult(map);
            for (String permission : map.keySet()) {
                boolean grantResult = map.get(permission);
                allGranted &= grantResult;
                onItemPermissionGranted(permission, grantResult);
            }
            if (allGranted) {
                String[] tempPermissions = new String[map.keySet().size()];
                map.keySet().toArray(tempPermissions);
                onPermissionsAllGranted(tempPermissions);
            }
        }
    });

    protected void keepCurrentScreenOn() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        try {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    /**
     * Acts only when visible: a missing view with a fragment tag set posts a sticky
     * GlobalFontChangeEvent flagged for recreation and logs an analytics event; otherwise it
     * resets GlobalApplication.counterI to 0. Exceptions are logged, not thrown.
     */
    public void monitorRenderUi(boolean visible) {
        if (!visible) {
            return;
        }
        try {
            if (getView() == null && !TextUtils.isEmpty(fragmentTag)) {
                GlobalFontChangeEvent event = new GlobalFontChangeEvent();
                event.isReCreate = true;
                EventBus.getDefault().postSticky(event);
                AnalyticsUtils.onEventWithParam("tab_reload", "tab_reload", Build.BRAND + "_" + Build.MODEL);
                LogUtil.d(TAG, "testRenderUi 页面被销毁:重新创建fragment...." + fragmentTag + " viewcls is null:");
                LogUtil.d("AppBlackBug", "CommonFragment resume, current fragmentTag:" + fragmentTag + ", send GlobalFontChangeEvent");
            } else {
                GlobalApplication.counterI = 0;
            }
        } catch (Exception ex) {
            LogUtil.d(TAG, "failt testRenderUi:" + fragmentTag + " excep:" + Log.getStackTraceString(ex));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mContext == null) {
            mContext = getActivity();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // If a visible hint arrived before attach, it is passed to the base class again and the
        // visible hook fires, both before super.onAttach.
        mContext = getActivity();
        if (isVisibleToUser) {
            super.setUserVisibleHint(true);
            onFragmentVisible();
        }
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mContext == null) {
            mContext = getActivity();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDsjFragmentImgOptimizer.release();
        if (mDisPosable != null) {
            mDisPosable.clear();
            mDisPosable = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Removes a first-render listener that has not fired yet, so it cannot call back after the
        // view is gone.
        if (firstRenderedView != null && onGlobalLayoutListener != null) {
            firstRenderedView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
        super.onDestroyView();
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onFragmentInVisible() {
        isHaveBeenExposured = false;
    }

    @Override
    public void onFragmentVisible() {
        isHaveBeenExposured = true;
    }

    protected void onItemPermissionGranted(String permission, boolean isGranted) {

    }

    protected void onPermissionsAllGranted(String... permissions) {

    }

    protected void onPermissionsRequestResult(Map<String, Boolean> permissionMaps) {
        PermissionHelper.recordDeniedPermissions(permissionMaps);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only the record-audio request code from the older permission API, and calls the
        // PermissionCallback only when every result is granted.
        if (requestCode == VoiceFloatManager.recordAudioRequestCode && hasAllPermissionsGranted(grantResults)) {
            if (callPermission != null) {
                callPermission.onPermissionResult(true, requestCode, VoiceFloatManager.recordAudioRequestCode);
            }
        }
    }

    protected void onResumeInFragmentInVisible() {

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume:" + getFragmentTag() + "vis:" + isVisibleToUser);
        // Picks the visible hook or the resumed-but-hidden hook from canInvokeFragmentVisible,
        // then reports to TrackFix and checks rendering with the stored hint rather than the base
        // class's hint.
        if (canInvokeFragmentVisible()) {
            onFragmentVisible();
        } else {
            onResumeInFragmentInVisible();
        }
        if (TrackFix.getInstance() != null) {
            TrackFix.getInstance().fragmentTrackOnresume(getActivity(), getView(), getFragmentTag());
        }
        monitorRenderUi(isVisibleToUser);

    }

    /**
     * Lets subclasses run the base class's onResume without this class's visibility, tracking and
     * render checks.
     */
    protected void onSuperResume() {
        super.onResume();
    }

    /**
     * Passes the hint to the base class without firing any visibility hook; both
     * setUserVisibleHint overrides build on this.
     */
    protected void onUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d(TAG, "onStart:" + fragmentTag);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a fragment currently visible is marked hidden, and clearing the hint afterwards
        // makes isForegroundInActivity false until it is shown again.
        if (isForegroundInActivity()) {
            this.onFragmentInVisible();
            this.setUserVisibleHint(false);
        }
        if (TrackFix.getInstance() != null) {
            TrackFix.getInstance().fragmentTrackStop(getActivity(), fragmentTag);
        }
    }

    /**
     * Delivers the callback at most once per setCallback, because the reference is cleared right
     * after use.
     */
    public void onViewFirstRendered() {
        ViewRenderCallback callback = getCallback();
        if (callback != null) {
            callback.onViewFirstRendered(this);
            setCallback(null);
        }
    }

    /**
     * Null or already disposed items are ignored; the rest are cleared with the view in
     * onDestroyView.
     */
    public void putDisposable(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            getDisposableMgr().add(disposable);
        }
    }

    public void refreshFeedAd() {

    }

    public void setCallPermission(PermissionCallback cb) {
        this.callPermission = cb;
    }

    public void setCallback(ViewRenderCallback callback) {
        if (callback == null) {
            callbackRef = null;
        } else {
            callbackRef = new WeakReference<>(callback);
        }
    }

    public void setFragmentTag(String fragmentTag) {
        this.fragmentTag = fragmentTag;
        LogUtil.d(TAG, "setFragmentTag:" + fragmentTag);
    }

    public void setShouldRender(boolean shouldRender) {
        this.shouldRender = shouldRender;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The base class gets the hint first; the visible hook fires only while the host activity
        // exists and is not finishing, and a false hint fires no hook here.
        onUserVisibleHint(isVisibleToUser);
        try {
            this.isVisibleToUser = isVisibleToUser;
            if (isVisibleToUser && getActivity() != null && !getActivity().isFinishing()) {
                onFragmentVisible();
            }
        } catch (Exception e) {
            LogUtil.d(TAG, Log.getStackTraceString(e));
        }
    }

    public interface ViewRenderCallback {
        void onViewFirstRendered(CommonFragment fragment);
    }
}
