/*
 * EditText whose text sizes pass through ScaleManager.scaleSize; the constructors re-apply the
 * inherited size so values from XML are scaled as well.
 */
package com.ralredor.uicompat.scale;

import android.content.Context;
import androidx.appcompat.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.TypedValue;

public class ScaleEditText extends AppCompatEditText {

	public ScaleEditText(Context context) {
		super(context);
		// getTextSize() reports px, so routing it back through setTextSize(float) keeps the unit
		// right.
		setTextSize(getTextSize());
	}

	public ScaleEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextSize(getTextSize());
	}

	@Override
	public void setTextSize(float size) {

		// Treats the plain float as px.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	@Override
	public void setTextSize(int unit, float size) {

		// Negative sizes become 0; other values follow the smaller screen ratio.
		super.setTextSize(unit, ScaleManager.getInstance().scaleSize(size));
	}
}
