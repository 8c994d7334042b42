/*
 * AndroidX ViewPager that passes itself to ViewScaler when XML inflation finishes; a pager
 * constructed in code never gets onFinishInflate and is not passed.
 */
package com.belviza.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import androidx.viewpager.widget.ViewPager;

public class ScaleViewPager extends ViewPager {
	
	public ScaleViewPager(Context context) {
		super(context);
	}
	
	public ScaleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		ViewScaler.getInstance(getContext()).scale(this);
	}

}
