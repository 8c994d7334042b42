/*
 * Adds adaptive sizing to an AppCompatActivity by owning an AdaptiveContainerHelper for the
 * android.R.id.content view. onContentChanged and each focus gain create the helper if needed and
 * refresh its type. finish and onDestroy detach its listeners. Configuration changes compare the
 * type before and after the update and report both to UISizeTypeChangeManager.
 */
package com.tg.brick.adaptive;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.tg.brick.utils.HandlerUtils;

public class AdaptiveAppCompatActivity extends AppCompatActivity implements IAdaptiveContainer {

    public AdaptiveContainerHelper mAdaptiveContainerHelper = null;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // Deferred to a later message, so creation is retried after the focus callback even if
            // the content view was not found on an earlier attempt.
            HandlerUtils.post(new Runnable() {

                @Override
                public void run() {
                    obtainContainerHelper();
                }
            });
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        obtainContainerHelper();
    }

    /**
     * Safe to call repeatedly: creation and onAttach happen once, and later calls only recompute
     * the type from the activity.
     */
    private void obtainContainerHelper() {
        if (mAdaptiveContainerHelper == null) {
            View containerView = findViewById(android.R.id.content);
            //获取不到content时直接返回
            if (containerView == null) {
                return;
            }
            mAdaptiveContainerHelper = new AdaptiveContainerHelper(containerView);
            mAdaptiveContainerHelper.onAttach();
        }

        if (mAdaptiveContainerHelper != null) {
            mAdaptiveContainerHelper.updateUISizeType(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdaptiveContainerHelper != null) {
            mAdaptiveContainerHelper.onDetach();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        if (mAdaptiveContainerHelper != null) {
            mAdaptiveContainerHelper.onDetach();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mAdaptiveContainerHelper != null) {
            // Captured first, since updateUISizeType replaces the stored value that notify needs
            // as the previous type.
            UISizeType beforeUISizeType = mAdaptiveContainerHelper.getUISizeType();
            boolean changed = mAdaptiveContainerHelper.updateUISizeType(this);
            UISizeTypeChangeManager.getInstance().notify(this, beforeUISizeType, changed);
        }
    }

    @Override
    public UISizeType getUISizeType() {
        // No helper yet means no measurement, so REGULAR is the fallback.
        if (mAdaptiveContainerHelper != null) {
            return mAdaptiveContainerHelper.getUISizeType();
        }
        return UISizeType.REGULAR;
    }
}
