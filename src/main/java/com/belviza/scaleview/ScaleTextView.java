/*
 * TextView that sends every text size change through ViewScaler; each constructor re-applies the
 * base constructor's pixel size, so XML and default sizes are scaled too.
 */
package com.belviza.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class ScaleTextView extends TextView {

	public ScaleTextView(Context context) {
		super(context);

		setTextSize(getTextSize());
	}
	
    public ScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setTextSize(getTextSize());
    }

    public ScaleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setTextSize(getTextSize());
    }

	
	@Override
	public void setTextSize(float size) {

		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
	
	@Override
	public void setTextSize(int unit, float size) {
		// Each call scales anew, so passing back a value from getTextSize() scales it twice.
		super.setTextSize(unit, ViewScaler.getInstance(getContext()).scale(size));
	}
	
	
}
