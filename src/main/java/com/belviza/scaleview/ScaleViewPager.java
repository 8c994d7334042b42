package com.belviza.scaleview;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;

public class ScaleViewPager extends ViewPager {
	
	public ScaleViewPager(Context context) {
		super(context);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// Runs after XML children are added, so the scaler sees them.
		ViewScaler.getInstance(getContext()).scale(this);
	}

}
