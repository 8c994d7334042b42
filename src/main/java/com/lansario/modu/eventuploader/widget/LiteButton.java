/*
 * Button subclass that adds no behavior; each constructor forwards its arguments unchanged to the
 * matching Button constructor.
 */
package com.lansario.modu.eventuploader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Descibe : 点击按钮
 */
public class LiteButton extends Button {

    public LiteButton(Context context) {
        super(context);
    }

    public LiteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument Button constructor exists only from API level 21, so this one needs that
     * level or later.
     */
    public LiteButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
