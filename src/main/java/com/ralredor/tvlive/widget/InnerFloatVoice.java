package com.ralredor.tvlive.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralredor.tvlive.callback.ClickCallback;

/**
 * The floating voice button shown over the pages of the app. It lives in the content frame of the
 * activity it is attached to; tapping it starts the voice dialog (the click listener).
 */
public class InnerFloatVoice {
    private final ImageView button;
    private ClickCallback clickListener;
    private boolean shown;

    public InnerFloatVoice(Activity activity) {
        button = new ImageView(activity);
        button.setImageResource(android.R.drawable.ic_btn_speak_now);
        button.setContentDescription("voice");
        button.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.click();
            }
        });
        attachToActivity(activity);
    }

    public void setClickListener(ClickCallback listener) {
        clickListener = listener;
    }

    /** Moves the button into this activity's content frame. */
    public void attachToActivity(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null || button.getParent() == content) {
            return;
        }
        if (button.getParent() instanceof ViewGroup) {
            ((ViewGroup) button.getParent()).removeView(button);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
        lp.setMargins(0, 0, 32, 200);
        content.addView(button, lp);
        button.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void show() {
        shown = true;
        button.setVisibility(View.VISIBLE);
        button.setSelected(false);
    }

    /** Shows the button in its listening state. */
    public void showDetector() {
        shown = true;
        button.setVisibility(View.VISIBLE);
        button.setSelected(true);
    }

    public void hide() {
        shown = false;
        button.setVisibility(View.GONE);
    }

    public void destroy() {
        hide();
        clickListener = null;
        if (button.getParent() instanceof ViewGroup) {
            ((ViewGroup) button.getParent()).removeView(button);
        }
    }
}
