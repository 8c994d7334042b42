/*
 * Adds to the base list binding by routing back_btn clicks to TaskDescriptionActivity.onPageClick.
 * On unbind it removes that listener and then lets the base class release its own views.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseRvActivity_ViewBinding;

public class TaskDescriptionActivity_ViewBinding extends BaseRvActivity_ViewBinding {
  private TaskDescriptionActivity target;

  private View backButtonView;

  @UiThread
  public TaskDescriptionActivity_ViewBinding(final TaskDescriptionActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onPageClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPageClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Checks and clears its own target first, so a second unbind throws here before reaching the
    // base class.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;

    // Called last, so this class's cleanup runs before the base binding's.
    super.unbind();
  }
}
