/*
 * ToggleButton whose setTextSize calls go through ScaleManager.scaleSize, treating a unitless size
 * as px.
 */
package com.ralredor.uicompat.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ToggleButton;

public class ScaleToggleButton extends ToggleButton {
	public ScaleToggleButton(Context context, AttributeSet attrs) {
		// Unlike the other Scale widgets, the constructor does not call setTextSize itself, and
		// only this XML constructor exists.
		super(context, attrs);
	}

	@Override
	public void setTextSize(float size) {
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	@Override
	public void setTextSize(int unit, float size) {
		// Keeps the unit and scales only the number.
		super.setTextSize(unit, ScaleManager.getInstance().scaleSize(size));
	}
}
