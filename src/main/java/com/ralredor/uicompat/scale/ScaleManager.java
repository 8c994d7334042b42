/*
 * Resizes views authored for a fixed 1920x1080 design to the real display. At init the display is
 * measured once, with the longer side taken as the width and heights from 672 to 720 snapped to
 * 720. Horizontal values such as width, left and right margins, padding and minimum or maximum
 * widths are scaled by screen/design width, and vertical ones by the height ratio. Text uses the
 * smaller of the two ratios. When both sides match the design, the view-scaling methods return
 * without change. Before Jelly Bean, minimum and maximum sizes are read from private fields by
 * reflection.
 */
package com.ralredor.uicompat.scale;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.reflect.Field;

public class ScaleManager {

	/**
	 * Static, and overwritten by computeScreen; the defaults equal the design, so nothing scales
	 * before measurement.
	 */
	private static float screenWidth = 1920;
	private static float screenHeight = 1080;
	/**
	 * The design size that all input values are assumed to be written for; nothing here changes
	 * it.
	 */
	private static float designWidth = 1920;
	private static float designHeight = 1080;
	private static ScaleManager instance;

	private ScaleManager(Context context) {
		computeScreen(context);
	}
	/**
	 * Returns -1 on any failure; callers only scale results above 0, so a failed read skips that
	 * value.
	 */
	private final int readViewIntField(View view, String fieldName) {
		try {
			Field field = View.class.getDeclaredField(fieldName);
			field.setAccessible(true);
			return ((Integer) field.get(view)).intValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	/**
	 * TextView lacks these getters before API 16, so the private field is read instead.
	 */
	@SuppressLint("NewApi") private final int getTextMinWidth(
			TextView textView) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			return readTextViewIntField(textView, "mMinWidth");
		return textView.getMinWidth();
	}

	private final int readTextViewIntField(TextView textView,
			String fieldName) {
		try {
			Field field = TextView.class.getDeclaredField(fieldName);
			field.setAccessible(true);
			return ((Integer) field.get(textView)).intValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	@SuppressLint("NewApi") private final int getTextMaxWidth(
			TextView textView) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			return readTextViewIntField(textView, "mMaxWidth");
		return textView.getMaxWidth();
	}
	@SuppressLint("NewApi") private final int getTextMinHeight(
			TextView textView) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			return readTextViewIntField(textView, "mMinimum");
		return textView.getMinHeight();
	}
	@SuppressLint("NewApi") private final int getTextMaxHeight(
			TextView textView) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			return readTextViewIntField(textView, "mMaximum");
		return textView.getMaxHeight();
	}
	@SuppressLint("NewApi") private final int getViewMinWidth(
			View view) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			return readViewIntField(view, "mMinWidth");
		return view.getMinimumWidth();
	}
	@SuppressLint("NewApi") private final int getViewMinHeight(
			View view) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			return readViewIntField(view, "mMinHeight");
		return view.getMinimumHeight();
	}
	/**
	 * The "window" service is the WindowManager. A portrait 720x1280 display gives width 1280 and
	 * height 720; a 1280x696 one gives height 720 after snapping.
	 */
	private final void computeScreen(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService("window"))
				.getDefaultDisplay().getMetrics(metrics);
		// The longer side is treated as the width
		if (metrics.widthPixels > metrics.heightPixels) {
			// The fields are static, so this sets values shared by every caller.
			this.screenWidth = metrics.widthPixels;
			this.screenHeight = normalizeWidth(metrics.heightPixels);
		} else {
			this.screenWidth = metrics.heightPixels;
			this.screenHeight = normalizeWidth(metrics.widthPixels);
		}
	}

	private final boolean isHeightMatched() {
		// Exact float comparison; a height of 1079 already counts as a mismatch.
		return screenHeight == designHeight;
	}

	private final boolean isWidthMatched() {
		return screenWidth == designWidth;
	}

	// Sizes between 672 and 720 are treated as 720
	private final int normalizeWidth(int size) {
		// Bounds are inclusive: 700 becomes 720, while 671 and 721 stay as they are.
		if ((size < 672) || (size > 720))
			return size;
		return 720;
	}

	public static ScaleManager getInstance() {
		// init must run first.
		if (instance == null)
			throw new IllegalStateException("Not initialized!");
		return instance;
	}

	/**
	 * Mutates the params in place. Negative margins are scaled too, since only zero is skipped.
	 */
	private final void scaleMargins(ViewGroup.MarginLayoutParams params) {
		if ((params == null) || (isNoScale()))
			return;
		if (!isWidthMatched()) {
			if (params.leftMargin != 0)
				params.leftMargin = scaleWidth(params.leftMargin);
			if (params.rightMargin != 0)
				params.rightMargin = scaleWidth(params.rightMargin);
		}
		if (!isHeightMatched()) {
			if (params.topMargin != 0)
				params.topMargin = scaleHeight(params.topMargin);
			if (params.bottomMargin != 0)
				params.bottomMargin = scaleHeight(params.bottomMargin);
		}
	}

	/**
	 * Values at or below 0, meaning unset or a failed reflective read, are left alone. TextView
	 * limits are handled first; then View minimums apply to every view.
	 */
	private final void scaleMinSizes(View view) {
		if ((view == null) || (isNoScale()))
			return;
		int size;
		if ((view instanceof TextView)) {
			if (!isWidthMatched()) {
				size = getTextMinWidth((TextView) view);
				if (size > 0) {
					size = scaleWidth(size);
					((TextView) view).setMinWidth(size);
				}
				size = getTextMaxWidth((TextView) view);
				if (size > 0) {
					size = scaleWidth(size);
					((TextView) view).setMaxWidth(size);
				}
			}
			if (!isHeightMatched()) {
				size = getTextMinHeight((TextView) view);
				if (size > 0) {
					size = scaleHeight(size);
					((TextView) view).setMinHeight(size);
				}
				size = getTextMaxHeight((TextView) view);
				if (size > 0) {
					size = scaleHeight(size);
					((TextView) view).setMaxHeight(size);
				}
			}
		}
		if (!isWidthMatched()) {
			size = getViewMinWidth(view);
			if (size > 0) {
				size = scaleWidth(size);
				view.setMinimumWidth(size);
			}
		}
		if (!isHeightMatched()) {
			size = getViewMinHeight(view);
			if (size > 0) {
				size = scaleHeight(size);
				view.setMinimumHeight(size);
			}
		}
	}

	/**
	 * Only positive padding is scaled, but setPadding is always called, even when nothing changed.
	 */
	private final void scalePadding(View view) {
		if ((view == null) || (isNoScale()))
			return;
		int left = view.getPaddingLeft();
		int top = view.getPaddingTop();
		int right = view.getPaddingRight();
		int bottom = view.getPaddingBottom();
		if (!isWidthMatched()) {
			if (left > 0)
				left = scaleWidth(left);
			if (right > 0)
				right = scaleWidth(right);
		}
		if (!isHeightMatched()) {
			if (bottom > 0)
				bottom = scaleHeight(bottom);
			if (top > 0)
				top = scaleHeight(top);
		}
		view.setPadding(left, top, right, bottom);
	}

	private final boolean isNoScale() {
		return (isHeightMatched()) && (isWidthMatched());
	}

	/**
	 * A null context throws. Calls after the first ignore their context.
	 */
	public static ScaleManager init(Context context) {
		if (context == null)
			throw new IllegalArgumentException();
		if (instance == null)
			synchronized (ScaleManager.class) {
				if (instance == null)
					instance = new ScaleManager(context);
			}
		return instance;
	}

	public final int scaleHeight(int value) {
		// Float math, then rounding: on a 720-high screen, 30 becomes round(30*720/1080) = 20.
		return Math.round(value * screenHeight / designHeight);
	}

	/**
	 * Scales only the direct children; scaleLayout does not recurse into grandchildren.
	 */
	public final void scaleChildren(ViewGroup viewGroup) {
		if ((viewGroup == null) || (isNoScale()))
			return;
		int count = viewGroup.getChildCount();
		View childAt;
		for (int i = 0; i < count; i++) {
			childAt = viewGroup.getChildAt(i);
			scaleLayout(childAt);
		}
	}

	/**
	 * Not idempotent: calling it twice on the same view scales it twice. MATCH_PARENT and
	 * WRAP_CONTENT are negative, so they are skipped.
	 */
	public final void scaleLayout(View view) {
		if ((view == null) || (isNoScale()))
			return;
		ViewGroup.LayoutParams layoutParams = view
				.getLayoutParams();
		int height;
		int width;
		if (layoutParams != null) {
			height = layoutParams.height;
			width = layoutParams.width;
			if ((height > 0) && (!isHeightMatched()))
				layoutParams.height = scaleHeight(height);
			if ((width > 0) && (!isWidthMatched()))
				layoutParams.width = scaleWidth(width);
			if ((layoutParams instanceof ViewGroup.MarginLayoutParams))
				scaleMargins((ViewGroup.MarginLayoutParams) layoutParams);
		}
		scalePadding(view);
		scaleMinSizes(view);
	}

	public final int scaleSize(float size) {
		if (size < 0.0F)
			return 0;
		// Even with no scaling, the fraction is dropped.
		if (isNoScale())
			return (int) size;
		// Scale by the smaller of the two ratios
		if (screenWidth / designWidth >= screenHeight / designHeight)
			return scaleHeight((int) size);
		return scaleWidth((int) size);
	}

	/**
	 * A text size, in px: scaled like any other size, by the smaller ratio.
	 */
	public final float scaleTextSize(float size) {
		return scaleSize(size);
	}

	public final int scaleWidth(int value) {
		// On a 1280-wide screen, 60 becomes round(60*1280/1920) = 40.
		return Math.round(value * screenWidth / designWidth);
	}
}
