/*
 * RadioGroup that passes itself to ViewScaler after XML inflation of itself and its child buttons;
 * groups built in code skip this step.
 */
package com.belviza.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

public class ScaleRadioGroup extends RadioGroup {

	public ScaleRadioGroup(Context context) {
		super(context);
	}

	public ScaleRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		ViewScaler.getInstance(getContext()).scale(this);
	}

}
