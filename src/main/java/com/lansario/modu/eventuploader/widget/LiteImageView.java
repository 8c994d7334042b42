/*
 * ImageView subclass that adds no behavior; each constructor forwards its arguments unchanged to
 * the matching ImageView constructor.
 */
package com.lansario.modu.eventuploader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class LiteImageView extends ImageView {
    public LiteImageView(Context context) {
        super(context);
    }

    public LiteImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiteImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument ImageView constructor exists only from API level 21, so this one needs
     * that level or later.
     */
    public LiteImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
