package com.ralredor.tvlive.ui.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.LayoutInflaterFactory;

/**
 * Swaps in the catching views for frame layout, text view and constraint layout tags and returns
 * null for the rest, so the inflater builds those normally.
 */
public class CatchExpInflateFactory implements LayoutInflaterFactory {
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (TextUtils.equals(name, "FrameLayout")) {
            return new CatchExpFrameLayout(context, attrs);
        } else if (TextUtils.equals(name, "AppCompatTextView") || TextUtils.equals(name, "TextView")
                || TextUtils.equals(name, "androidx.appcompat.widget.AppCompatTextView")) {
            return new CatchExpTextView(context, attrs);
        } else if (TextUtils.equals(name, "ConstraintLayout")
                || TextUtils.equals(name, "androidx.constraintlayout.widget.ConstraintLayout")) {
            return new CatchExpConstraintLayout(context, attrs);
        }
        return null;
    }
}
