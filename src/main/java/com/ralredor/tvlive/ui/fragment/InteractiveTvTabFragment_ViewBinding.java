/*
 * Assigns InteractiveTvTabFragment's status bar view, tab header and view pager from the inflated
 * layout by id, and fails if any id is absent or the view has the wrong type. unbind nulls the
 * three fields. It may run once, and a second call throws.
 */
package com.ralredor.tvlive.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.DsjTabLayout;
import com.ralredor.tvlive.widget.FixFlashViewPager;

public class InteractiveTvTabFragment_ViewBinding implements Unbinder {
  private InteractiveTvTabFragment target;

  @UiThread
  public InteractiveTvTabFragment_ViewBinding(InteractiveTvTabFragment target, View source) {
    this.target = target;

    target.mStatusBarView = Utils.findRequiredView(source, R.id.status_bar_view2, "field 'mStatusBarView'");
    target.mTabHeader = Utils.findRequiredViewAsType(source, R.id.tab_header, "field 'mTabHeader'", DsjTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", FixFlashViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InteractiveTvTabFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBarView = null;
    target.mTabHeader = null;
    target.mViewPager = null;
  }
}
