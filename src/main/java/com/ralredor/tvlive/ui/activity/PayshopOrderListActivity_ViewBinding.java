/*
 * Connects the activity's four @BindView fields to views found by id in the given source view,
 * with Utils.findRequiredView* failing when a required view is missing or has another type. unbind
 * nulls those fields and the stored target, and a second unbind throws IllegalStateException
 * because the target is already null.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;

public class PayshopOrderListActivity_ViewBinding implements Unbinder {
  private PayshopOrderListActivity target;

  @UiThread
  public PayshopOrderListActivity_ViewBinding(PayshopOrderListActivity target, View source) {
    this.target = target;

    target.mTool = Utils.findRequiredViewAsType(source, 2131298550, "field 'mTool'", Toolbar.class);
    target.mRv = Utils.findRequiredViewAsType(source, 2131298548, "field 'mRv'", RecyclerView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, 2131298547, "field 'mLoading'", DSJGifLoadingView.class);
    // mEmptyLayout is used only as a plain View, so no type is checked for it.
    target.mEmptyLayout = Utils.findRequiredView(source, 2131298546, "field 'mEmptyLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PayshopOrderListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTool = null;
    target.mRv = null;
    target.mLoading = null;
    target.mEmptyLayout = null;
  }
}
