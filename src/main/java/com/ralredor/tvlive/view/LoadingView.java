/*
 * Fills a RelativeLayout with the view_loading layout, inflated directly as its children; the
 * one-argument constructor passes no attributes and style 0.
 */
package com.ralredor.tvlive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ralredor.tvlive.R;

public class LoadingView extends RelativeLayout {

  public LoadingView(Context context) {
    this(context,null,0);
  }

  public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(context).inflate(R.layout.view_loading,this,true);
  }

}
