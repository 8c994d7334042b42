package com.ralredor.tvlive.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import io.reactivex.disposables.Disposable;

/**
 * The collect button of a reward dialog: its label shows the countdown until the reward can be
 * collected, then the collect text. It owns the countdown and stops it when it leaves the window.
 */
public class RewardDialogBtn extends FrameLayout {
    private final TextView textView;
    private Disposable disposable;

    public RewardDialogBtn(Context context) {
        this(context, null);
    }

    public RewardDialogBtn(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardDialogBtn(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void settext(String text) {
        textView.setText(text);
    }

    /** The countdown that updates the label; a new one stops the old. */
    public void setDisposable(Disposable disposable) {
        dispose();
        this.disposable = disposable;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dispose();
    }

    private void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
    }
}
