/*
 * Binds the activity's annotated view fields to layout views by id and routes clicks on the
 * select-all row and the confirm button to onViewClicked. The constructor does the binding; unbind
 * clears every field and both listeners and may run only once.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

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

public class WlanRemoteAppListActivity_ViewBinding implements Unbinder {
  private WlanRemoteAppListActivity target;

  private View selectAllView;

  private View sureView;

  @UiThread
  public WlanRemoteAppListActivity_ViewBinding(final WlanRemoteAppListActivity target,
      View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredViewAsType throws if the id is missing from source or the view
    // has a different type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.m_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.m_rv, "field 'mRv'", RecyclerView.class);
    target.mSelectallImg = Utils.findRequiredViewAsType(source, R.id.m_selectall_img, "field 'mSelectallImg'", AppCompatImageView.class);
    target.mSelectallTv = Utils.findRequiredViewAsType(source, R.id.m_selectall_tv, "field 'mSelectallTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.remote_applist_selectall_select, "field 'remoteApplistSelectallSelect' and method 'onViewClicked'");
    target.remoteApplistSelectallSelect = Utils.castView(view, R.id.remote_applist_selectall_select, "field 'remoteApplistSelectallSelect'", LinearLayout.class);
    // Kept so unbind can detach the click listener from this view.
    selectAllView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap triggers at most one
    // select-all toggle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Both buttons share onViewClicked, which switches on the clicked view's id.
    view = Utils.findRequiredView(source, R.id.m_sure, "field 'mSure' and method 'onViewClicked'");
    target.mSure = Utils.castView(view, R.id.m_sure, "field 'mSure'", AppCompatTextView.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'emptyImg'", AppCompatImageView.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'emptyTv'", AppCompatTextView.class);
    target.emptyRoot = Utils.findRequiredView(source, R.id.empty_root, "field 'emptyRoot'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WlanRemoteAppListActivity target = this.target;
    // A second unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRv = null;
    target.mSelectallImg = null;
    target.mSelectallTv = null;
    target.remoteApplistSelectallSelect = null;
    target.mSure = null;
    target.emptyImg = null;
    target.emptyTv = null;
    target.emptyRoot = null;

    // Removing the listeners drops their references to target.
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
