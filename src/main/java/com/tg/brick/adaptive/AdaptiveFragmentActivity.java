/*
 * Wires an AdaptiveContainerHelper into a FragmentActivity so it can answer getUISizeType for its
 * content view. The helper appears once android.R.id.content can be found, at content change or
 * after a focus gain. It is refreshed each time either event occurs and detached in finish and
 * onDestroy. onConfigurationChanged snapshots the old type, updates, and passes both facts to
 * UISizeTypeChangeManager.
 */
package com.tg.brick.adaptive;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.tg.brick.utils.HandlerUtils;

public class AdaptiveFragmentActivity extends FragmentActivity implements IAdaptiveContainer {

    public AdaptiveContainerHelper mAdaptiveContainerHelper = null;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // Queued rather than run inline, so the helper is created or refreshed after the focus
            // callback completes, including when the content view was missing before.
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
     * Creation and registration run only while the field is null, and any existing helper is
     * re-synced from the activity on every call.
     */
    private void obtainContainerHelper() {
        if (mAdaptiveContainerHelper == null) {
            View containerView = findViewById(android.R.id.content);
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
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mAdaptiveContainerHelper != null) {
            // Must precede updateUISizeType, which replaces the value this snapshot preserves for
            // the notification.
            UISizeType beforeUISizeType = mAdaptiveContainerHelper.getUISizeType();
            boolean changed = mAdaptiveContainerHelper.updateUISizeType(this);
            UISizeTypeChangeManager.getInstance().notify(this, beforeUISizeType, changed);
        }
    }

    @Override
    public UISizeType getUISizeType() {
        // Without a helper, which exists only after the content view is found, REGULAR is
        // reported.
        if (mAdaptiveContainerHelper != null) {
            return mAdaptiveContainerHelper.getUISizeType();
        }
        return UISizeType.REGULAR;
    }
}
