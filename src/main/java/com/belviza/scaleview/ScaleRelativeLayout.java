/*
 * RelativeLayout that passes itself to ViewScaler in onFinishInflate, which runs only after XML
 * inflation has added its children.
 */
package com.belviza.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ScaleRelativeLayout extends RelativeLayout {

	public ScaleRelativeLayout(Context context) {
		super(context);
	}

    public ScaleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Views created in code with the one-argument constructor never reach this call.
		ViewScaler.getInstance(getContext()).scale(this);
	}

}
