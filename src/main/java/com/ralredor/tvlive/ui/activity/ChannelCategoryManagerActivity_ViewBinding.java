/*
 * Connects ChannelCategoryManagerActivity's fields to views in a source tree and sends clicks on
 * the back, cancel and right buttons to its onPageClick, whose switch uses these same three ids.
 * The title and the category list are only looked up and cast. unbind nulls the five fields and
 * detaches the three listeners. It can be called only once, because it clears target and a repeat
 * call throws.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChannelCategoryManagerActivity_ViewBinding implements Unbinder {
  private ChannelCategoryManagerActivity target;

  /**
   * Kept so unbind can remove each listener; the activity's own fields are nulled before that
   * happens.
   */
  private View backBtnView;

  private View cancelTvView;

  private View rightBtnView;

  @UiThread
  public ChannelCategoryManagerActivity_ViewBinding(final ChannelCategoryManagerActivity target,
      View source) {
    this.target = target;

    View view;
    // The View is found once, then both cast into mBackBtn and given the listener, so the field
    // and the listener share one instance.
    view = Utils.findRequiredView(source, 2131296650, "field 'mBackBtn' and method 'onPageClick'");
    target.mBackBtn = Utils.castView(view, 2131296650, "field 'mBackBtn'", AppCompatImageView.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131299229, "field 'mCancelTv' and method 'onPageClick'");
    target.mCancelTv = Utils.castView(view, 2131299229, "field 'mCancelTv'", TextView.class);
    cancelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageClick(v);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, 2131298689, "field 'mRightBtn' and method 'onPageClick'");
    target.mRightBtn = Utils.castView(view, 2131298689, "field 'mRightBtn'", TextView.class);
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageClick(v);
      }
    });
    target.mChannelCateListView = Utils.findRequiredViewAsType(source, 2131298695, "field 'mChannelCateListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelCategoryManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackBtn = null;
    target.mCancelTv = null;
    target.mTitle = null;
    target.mRightBtn = null;
    target.mChannelCateListView = null;

    // Removing the listeners matters because each one captures the activity through the final
    // target parameter.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
  }
}
