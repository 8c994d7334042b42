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
}
