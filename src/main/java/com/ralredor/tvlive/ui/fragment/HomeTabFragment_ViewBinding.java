/*
 * Connects a HomeTabFragment to the views of its inflated layout. The constructor looks up each
 * view by id in the source view, checks its type and assigns it to the matching fragment field.
 * Four of the views also get a click listener that forwards to the fragment's single clickEvent
 * method, and those four views are kept in this object's own fields. unbind nulls every fragment
 * field, then uses the kept views to remove the listeners; it may run once, and a second call
 * throws.
 */
package com.ralredor.tvlive.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.DsjTabLayout;
import com.ralredor.tvlive.widget.FixFlashViewPager;
import com.google.android.material.appbar.AppBarLayout;

public class HomeTabFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is also how a repeated unbind
   * is detected.
   */
  private HomeTabFragment target;

  /**
   * These clickable views are kept apart from the fragment's fields so unbind can still reach them
   * after the fragment fields have been nulled.
   */
  private View viewHistory;

  private View viewSearchBg;

  private View viewTvFilter;

  private View viewWholeImg;

  @UiThread
  public HomeTabFragment_ViewBinding(final HomeTabFragment target, View source) {
    this.target = target;

    // A required lookup fails with an exception carrying the quoted description if the id is
    // absent, so a layout missing any of these ids cannot be bound.
    target.mImmersionBarView = Utils.findRequiredView(source, R.id.immersion_bar, "field 'mImmersionBarView'");
    target.pager = Utils.findRequiredViewAsType(source, R.id.f_programme_pager, "field 'pager'", FixFlashViewPager.class);
    target.tabsPager = Utils.findRequiredViewAsType(source, R.id.tabs_pager, "field 'tabsPager'", DsjTabLayout.class);
    target.mSearchView = Utils.findRequiredView(source, R.id.search_view, "field 'mSearchView'");
    target.mTitleGroup = Utils.findRequiredViewAsType(source, R.id.title_group, "field 'mTitleGroup'", ConstraintLayout.class);
    View view;
    // One temporary variable is reused for each clickable view. The description names both the
    // field and the click method so that a failed lookup reports both.
    view = Utils.findRequiredView(source, R.id.whole_view, "field 'mWholeImg' and method 'clickEvent'");
    target.mWholeImg = Utils.castView(view, R.id.whole_view, "field 'mWholeImg'", ImageView.class);
    viewWholeImg = view;
    // All four listeners call the same clickEvent, so that method must tell the views apart by the
    // clicked view. The debouncing listener drops taps repeated in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_view, "field 'mHistory' and method 'clickEvent'");
    target.mHistory = Utils.castView(view, R.id.history_view, "field 'mHistory'", ImageView.class);
    viewHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_filter, "field 'mTvFilter' and method 'clickEvent'");
    target.mTvFilter = Utils.castView(view, R.id.tv_filter, "field 'mTvFilter'", TextView.class);
    viewTvFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent(clicked);
      }
    });
    target.mIconView = Utils.findRequiredViewAsType(source, R.id.icon_view, "field 'mIconView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.search_view_new, "field 'mSearchBg' and method 'clickEvent'");
    // Unlike the other clickable views, this one is assigned without a cast because the field
    // holds a plain View.
    target.mSearchBg = view;
    viewSearchBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent(clicked);
      }
    });
    target.mSearchIcon = Utils.findRequiredViewAsType(source, R.id.searchIconImg, "field 'mSearchIcon'", ImageView.class);
    target.mSearchEdit = Utils.findRequiredViewAsType(source, R.id.searchEdit, "field 'mSearchEdit'", TextView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mStateView'", AppBarLayout.class);
    target.emptyLayout = Utils.findRequiredView(source, R.id.empty_layout,"field 'emptyLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeTabFragment target = this.target;
    // Guards against a double unbind, since a second call would otherwise find the kept click
    // views already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views of a layout that is no longer
    // shown.
    target.mImmersionBarView = null;
    target.pager = null;
    target.tabsPager = null;
    target.mSearchView = null;
    target.mTitleGroup = null;
    target.mWholeImg = null;
    target.mHistory = null;
    target.mTvFilter = null;
    target.mIconView = null;
    target.mSearchBg = null;
    target.mSearchIcon = null;
    target.mSearchEdit = null;
    target.mStateView = null;
    target.emptyLayout = null;

    // The kept references are used here because the matching fragment fields were cleared above.
    viewWholeImg.setOnClickListener(null);
    viewWholeImg = null;
    viewHistory.setOnClickListener(null);
    viewHistory = null;
    viewTvFilter.setOnClickListener(null);
    viewTvFilter = null;
    viewSearchBg.setOnClickListener(null);
    viewSearchBg = null;
  }
}
