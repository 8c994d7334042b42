/*
 * TextView subclass that adds no behavior; each constructor forwards its arguments unchanged to
 * the matching TextView constructor.
 */
package com.lansario.modu.eventuploader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * Descibe : 文本框
 */
public class LiteTextView extends TextView {
    public LiteTextView(Context context) {
        super(context);
    }

    public LiteTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiteTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument TextView constructor exists only from API level 21, so this one needs that
     * level or later.
     */
    public LiteTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
