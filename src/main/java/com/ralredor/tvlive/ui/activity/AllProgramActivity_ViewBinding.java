/*
 * Assigns the activity's annotated view fields from the inflated layout and routes the search
 * icon's clicks to onViewClicked through a debouncing listener. The constructor looks up each
 * required view by id and fails with a message naming the field when the view is missing or of the
 * wrong type. unbind nulls those fields and detaches the click listener, and can run only once per
 * binding.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.HotProgramCateTabView;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;

public class AllProgramActivity_ViewBinding implements Unbinder {
  private AllProgramActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View searchClickView;

  @UiThread
  public AllProgramActivity_ViewBinding(final AllProgramActivity target, View source) {
    this.target = target;

    View view;
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.toolbar_all_program, "field 'mHeaderView'", Toolbar.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTitleView'", AppCompatTextView.class);
    // One lookup serves both the field and the click binding, so its error message names both.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_search, "field 'mSearchView' and method 'onViewClicked'");
    target.mSearchView = Utils.castView(view, R.id.iv_toolbar_search, "field 'mSearchView'", AppCompatImageView.class);
    searchClickView = view;
    // The debouncing listener suppresses rapid repeated clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mProgramTypeView = Utils.findRequiredViewAsType(source, R.id.v_hot_program_type, "field 'mProgramTypeView'", HotProgramCateTabView.class);
    target.mProgramCateView = Utils.findRequiredViewAsType(source, R.id.v_hot_program_cate, "field 'mProgramCateView'", HotProgramCateTabView.class);
    target.mProgramListView = Utils.findRequiredViewAsType(source, R.id.rv_all_program, "field 'mProgramListView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.ll_program_error, "field 'mEmptyView'");
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.v_all_program_loading, "field 'mLoadingView'", DSJGifLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllProgramActivity target = this.target;
    // A second unbind throws because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderView = null;
    target.mTitleView = null;
    target.mSearchView = null;
    target.mProgramTypeView = null;
    target.mProgramCateView = null;
    target.mProgramListView = null;
    target.mEmptyView = null;
    target.mLoadingView = null;

    // Detaching the listener drops its reference to the activity held by the anonymous class.
    searchClickView.setOnClickListener(null);
    searchClickView = null;
  }
}
