/*
 * RadioButton whose text size changes all pass through ViewScaler, with the constructor pushing
 * its starting pixel size through once.
 */
package com.belviza.scaleview;

import android.content.Context;
import android.util.TypedValue;
import android.widget.RadioButton;

public class ScaleRadioButton extends RadioButton {

	public ScaleRadioButton(Context context) {
		super(context);

		setTextSize(getTextSize());
	}
	
	@Override
	public void setTextSize(float size) {

		// Unit-less sizes are taken as pixels, unlike the platform default of scaled pixels.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
	
	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, ViewScaler.getInstance(getContext()).scale(size));
	}
	
	
}
