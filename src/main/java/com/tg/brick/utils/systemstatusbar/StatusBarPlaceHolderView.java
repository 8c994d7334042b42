/*
 * A view that reserves the status bar's height: onMeasure fixes its height to
 * AppUIUtils.getStatusBarHeight. Its background is one of two colors, chosen by whether the SDK is
 * 23 or higher. Both colors have defaults that XML attributes can override.
 */
package com.tg.brick.utils.systemstatusbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.tg.brick.R;
import com.tg.brick.utils.AppUIUtils;

public class StatusBarPlaceHolderView extends View {

  @ColorInt
  public int mLowVersionColor = Color.parseColor("#aaaaaa");
  @ColorInt
  public int mHighVersionColor = Color.parseColor("#F7F7F7");

  public StatusBarPlaceHolderView(Context context) {
    this(context, null);
  }

  public StatusBarPlaceHolderView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public StatusBarPlaceHolderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Attributes are read before updateBackground so that XML colors take effect; the background
    // is set only here, once.
    initTypedArray(context, attrs);

    updateBackground();
  }

  @SuppressLint("ResourceType")
  private void initTypedArray(Context context, AttributeSet attrs) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs,
        R.styleable.StatusBarPlaceHolderView);
    if (null != typedArray) {
      mHighVersionColor = typedArray
          .getColor(R.styleable.StatusBarPlaceHolderView_height_version_color, mHighVersionColor);
      mLowVersionColor = typedArray
          .getColor(R.styleable.StatusBarPlaceHolderView_low_version_color, mLowVersionColor);
      typedArray.recycle();
    }
  }

  private void updateBackground() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      setBackgroundColor(mHighVersionColor);
    }
    else {
      setBackgroundColor(mLowVersionColor);
    }
  }

  /**
   * Shows the view on API 19+ and removes it from layout below that.
   */
  public void fitKitKat2Top() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      setVisibility(View.VISIBLE);
    } else {
      setVisibility(View.GONE);
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The height is forced to exactly the status bar height regardless of the parent's spec, while
    // the width keeps the parent's size as an upper bound.
    int statusBarHeight = AppUIUtils.getStatusBarHeight();
    super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec),
        MeasureSpec.AT_MOST),
        MeasureSpec.makeMeasureSpec(statusBarHeight, MeasureSpec.EXACTLY));
  }
}
