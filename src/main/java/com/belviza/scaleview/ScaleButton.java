package com.belviza.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

/** A button whose text size is scaled from the 1920x1080 design to the screen. */
public class ScaleButton extends Button {

    public ScaleButton(Context context) {
        super(context);
        setTextSize(getTextSize());
    }

    public ScaleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(getTextSize());
    }

    public ScaleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTextSize(getTextSize());
    }

    /** Takes px, as getTextSize gives. */
    @Override
    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, ViewScaler.getInstance(getContext()).scale(size));
    }
}
