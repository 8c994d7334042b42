package com.ralredor.tvlive.callback;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Activity右滑返回监听器。
 */
public class SwipeBackListener implements GestureDetector.OnGestureListener {

	private final Activity activity;

	public SwipeBackListener(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		try {
			// Finishes the activity on a fling more than 150 pixels to the right with under 100
			// pixels of vertical drift. For example, 200 right and 40 down finishes it. Velocity
			// is ignored.
			float changeX = e2.getX() - e1.getX();
			float changeY = Math.abs(e2.getY() - e1.getY());
			if (changeX > 150 && changeY < 100) {
				this.activity.finish();
			}
		} catch (Exception e) {

		}
		// Any exception is swallowed, and the fling is never reported as consumed.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
