/*
 * Shows a full-size login prompt over a player frame. The layout is inflated once in the
 * constructor, attachToContainer places it in the frame, and showWithCode makes it visible while
 * remembering an error code. The login button passes that code to
 * PlayerControls.showLoginInterceptDialog, and the back button calls onBack. Both buttons do
 * nothing until setActionListener is called.
 */
package com.ralredor.tvlive.media.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.utils.ViewUtils;

public class LoginInterceptOverlay extends OrientationAwareBase implements View.OnClickListener {

    private final FrameLayout container;
    private PlayerControls actionListener;
    private final Context context;
    private ViewGroup rootView;
    /**
     * Last code given to showWithCode, or 0 before any call. It is read when the login button is
     * tapped.
     */
    private int errorCode;

    public LoginInterceptOverlay(@NonNull Context context, @NonNull FrameLayout frameLayout) {
        this.container = frameLayout;
        this.context = context;
        inflateView();
    }


    @SuppressLint("InflateParams")
    private void inflateView() {
        // Without a context nothing is inflated, and rootView stays null.
        if (context == null) {
            return;
        }
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(2131493530, null);
        rootView.findViewById(R.id.tv_login).setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.showLoginInterceptDialog(errorCode);
            }
        });
        rootView.findViewById(R.id.iv_top_back).setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onBack();
            }
        });
    }

    /**
     * Takes the overlay out of its parent; attachToContainer can add it back.
     */
    public void removeOverlay() {
        ViewUtils.removeFromParent(rootView);
    }

    /**
     * Hides the overlay but leaves it attached to its parent.
     */
    public void hideOverlay() {
        ViewUtils.hideViews(rootView);
    }

    public void attachToContainer() {
        if (container != null && rootView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Detaching first lets this method be called repeatedly, since addView rejects a child
            // that already has a parent.
            ViewUtils.removeFromParent(rootView);
            container.addView(rootView, params);
        }
    }

    public void setActionListener(PlayerControls actionListener) {
        this.actionListener = actionListener;
    }

    public void showWithCode(int errorCode) {
        this.errorCode = errorCode;
        ViewUtils.showViews(rootView);
    }

    @Override
    public void onClick(View v) {

    }
}
