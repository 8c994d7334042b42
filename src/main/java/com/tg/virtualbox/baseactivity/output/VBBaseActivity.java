package com.tg.virtualbox.baseactivity.output;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity that hands each step of its life to its proxies (see
 * {@link VBBaseActivityProxyManager}), after its own work for a start and before it for an end.
 * It joins the activity stack and the app-status count unless it declines through
 * {@link IVBBaseActivityStack}.
 */
public class VBBaseActivity extends AppCompatActivity implements IVBBaseActivityStack {
    private final VBBaseActivityProxyManager mProxyManager = new VBBaseActivityProxyManager();
    private IVBBaseActivityProxy mBaseInnerProxy;

    /**
     * A proxy whose hooks run AppCompatActivity's own step, skipping this class's and its
     * subclasses' overrides: a subclass that must not start yet (e.g. before privacy consent)
     * routes its life through it.
     */
    @NonNull
    public final IVBBaseActivityProxy getBaseInnerProxy() {
        if (mBaseInnerProxy == null) {
            mBaseInnerProxy = new BaseInnerProxy();
        }
        return mBaseInnerProxy;
    }

    public void registerProxy(@Nullable IVBBaseActivityProxy proxy) {
        mProxyManager.registerLocalProxy(proxy);
    }

    public void unregisterProxy(@Nullable IVBBaseActivityProxy proxy) {
        mProxyManager.unregisterLocalProxy(proxy);
    }

    @Override
    public boolean isCanPutIntoStack() {
        return true;
    }

    @Override
    public boolean isCheckAppStatus() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProxyManager.doOnCreate(this, savedInstanceState);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        mProxyManager.doOnContentChanged(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        mProxyManager.doOnStart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mProxyManager.doOnResume(this);
    }

    @Override
    public void onPause() {
        mProxyManager.doOnPause(this);
        super.onPause();
    }

    @Override
    public void onStop() {
        mProxyManager.doOnStop(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mProxyManager.doOnDestroy(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        mProxyManager.doOnFinish(this);
        super.finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mProxyManager.doOnNewIntent(this, intent);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mProxyManager.doOnConfigurationChanged(this, newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mProxyManager.doOnWindowFocusChanged(this, hasFocus);
    }

    private final class BaseInnerProxy extends IVBBaseActivityProxy {
        @Override
        public void doOnCreate(VBBaseActivity baseActivity, Bundle savedInstanceState) {
            VBBaseActivity.super.onCreate(savedInstanceState);
        }

        @Override
        public void doOnStart(VBBaseActivity baseActivity) {
            VBBaseActivity.super.onStart();
        }

        @Override
        public void doOnResume(VBBaseActivity baseActivity) {
            VBBaseActivity.super.onResume();
        }

        @Override
        public void doOnPause(VBBaseActivity baseActivity) {
            VBBaseActivity.super.onPause();
        }

        @Override
        public void doOnStop(VBBaseActivity baseActivity) {
            VBBaseActivity.super.onStop();
        }

        @Override
        public void doOnDestroy(VBBaseActivity baseActivity) {
            VBBaseActivity.super.onDestroy();
        }

        @Override
        public void doOnRestart(VBBaseActivity baseActivity) {
            VBBaseActivity.super.onRestart();
        }

        @Override
        public void doOnFinish(VBBaseActivity baseActivity) {
            VBBaseActivity.super.finish();
        }

        @Override
        public void doOnBackPressed(VBBaseActivity baseActivity) {
            VBBaseActivity.super.onBackPressed();
        }

        @Override
        public void doOnConfigurationChanged(VBBaseActivity baseActivity, Configuration configuration) {
            VBBaseActivity.super.onConfigurationChanged(configuration);
        }

        @Override
        public void doOnSaveInstanceState(VBBaseActivity baseActivity, Bundle outState) {
            VBBaseActivity.super.onSaveInstanceState(outState);
        }

        @Override
        public void doOnPictureInPictureModeChanged(VBBaseActivity baseActivity, boolean isInPictureInPictureMode, Configuration newConfig) {
            VBBaseActivity.super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        }
    }
}
