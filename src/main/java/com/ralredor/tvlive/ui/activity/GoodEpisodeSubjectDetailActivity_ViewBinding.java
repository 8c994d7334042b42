/*
 * Binds the seven views of the good episode page into the fields of a
 * GoodEpisodeSubjectDetailActivity and clears them again on unbind. No click listeners are set
 * here, so unbind only has to null the target's fields. A missing or wrongly typed view makes the
 * constructor throw at bind time.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GoodEpisodeSubjectDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null value makes a second unbind throw.
   */
  private GoodEpisodeSubjectDetailActivity target;

  @UiThread
  public GoodEpisodeSubjectDetailActivity_ViewBinding(GoodEpisodeSubjectDetailActivity target,
      View source) {
    this.target = target;

    target.mGoodEpisodeSubjectDetailRv = Utils.findRequiredViewAsType(source, 2131298757, "field 'mGoodEpisodeSubjectDetailRv'", RecyclerView.class);
    // mLoadingView and mState are looked up as plain View, so no cast check is done for them.
    target.mLoadingView = Utils.findRequiredView(source, 2131297183, "field 'mLoadingView'");
    target.mState = Utils.findRequiredView(source, 2131297106, "field 'mState'");
    target.mTitle = Utils.findRequiredViewAsType(source, 2131299147, "field 'mTitle'", AppCompatTextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, 2131297201, "field 'mToolbar'", Toolbar.class);
    target.mEmptyLayer = Utils.findRequiredViewAsType(source, 2131298295, "field 'mEmptyLayer'", LinearLayout.class);
    target.mRootView = Utils.findRequiredViewAsType(source, 2131298735, "field 'mRootView'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodEpisodeSubjectDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated unbind fails at the check above rather than nulling the fields
    // again.
    this.target = null;

    target.mGoodEpisodeSubjectDetailRv = null;
    target.mLoadingView = null;
    target.mState = null;
    target.mTitle = null;
    target.mToolbar = null;
    target.mEmptyLayer = null;
    target.mRootView = null;
  }
}
