/*
 * Binds the tag channel list activity's five views and routes back_btn clicks to its onPageClick,
 * then undoes both on unbind. The click goes through a debouncing listener, so rapid repeated taps
 * are collapsed into one call. unbind may run once; afterwards the back button holds no listener
 * that refers to the activity.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;

public class TagChannelListActivity_ViewBinding implements Unbinder {
  private TagChannelListActivity target;

  /**
   * Kept only so unbind can detach the click listener it set.
   */
  private View backButtonView;

  @UiThread
  public TagChannelListActivity_ViewBinding(final TagChannelListActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", DSJGifLoadingView.class);
    target.mEmptyGroup = Utils.findRequiredViewAsType(source, R.id.empty_group, "field 'mEmptyGroup'", Group.class);
    target.mEmptyAndLoadingView = Utils.findRequiredView(source, R.id.empty_loading_container, "field 'mEmptyAndLoadingView'");
    target.mTagChannelRv = Utils.findRequiredViewAsType(source, R.id.tag_channel_rv, "field 'mTagChannelRv'", RecyclerView.class);
    // This view is looked up only for its click, so the description names the method rather than a
    // field.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onPageClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so onPageClick can check its id.
        target.onPageClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TagChannelListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.mLoadingView = null;
    target.mEmptyGroup = null;
    target.mEmptyAndLoadingView = null;
    target.mTagChannelRv = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
