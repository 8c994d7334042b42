/*
 * ScrollView that passes itself to ViewScaler when XML inflation finishes, after its child is
 * attached; views made in code are not passed.
 */
package com.belviza.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScaleScrollView extends ScrollView {

	public ScaleScrollView(Context context) {
		super(context);
	}

	public ScaleScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		ViewScaler.getInstance(getContext()).scale(this);
	}
	
	
}
