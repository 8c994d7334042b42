/*
 * Extends the base list-page binding by wiring the left button of MineCoinWelfareActivity to
 * onPageClick through a debouncing listener. The base binding runs first in the constructor.
 * unbind detaches this listener, clears its own references, then calls super.unbind to release the
 * base bindings, and a second call throws because target is already null.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseRvActivity_ViewBinding;

public class MineCoinWelfareActivity_ViewBinding extends BaseRvActivity_ViewBinding {
  private MineCoinWelfareActivity target;

  private View leftButtonView;

  @UiThread
  public MineCoinWelfareActivity_ViewBinding(final MineCoinWelfareActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onPageClick'");
    leftButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPageClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    leftButtonView.setOnClickListener(null);
    leftButtonView = null;

    super.unbind();
  }
}
