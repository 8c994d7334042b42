/*
 * Connects CastLandscapePopupWindow to its inflated layout: the constructor finds each view by id
 * and stores it in the matching field, and it routes clicks on the refresh and close buttons to
 * onPageClick. Missing ids or wrong view types fail here with the field name in the message.
 * unbind undoes this work by clearing the fields and both click listeners, and it may run only
 * once.
 */
package com.ralredor.tvlive.ui.popupwindow;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class CastLandscapePopupWindow_ViewBinding implements Unbinder {
  private CastLandscapePopupWindow target;

  /**
   * Kept only so that unbind can remove the listener it set.
   */
  private View refreshBtnView;

  private View closeButtonView;

  @UiThread
  public CastLandscapePopupWindow_ViewBinding(CastLandscapePopupWindow target, View source) {
    this.target = target;

    View view;
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'mAdView'", ImageView.class);
    // One lookup serves both the mRefreshBtn field and its click listener.
    view = Utils.findRequiredView(source, R.id.refresh_btn, "field 'mRefreshBtn' and method 'onPageClick'");
    target.mRefreshBtn = Utils.castView(view, R.id.refresh_btn, "field 'mRefreshBtn'", ImageView.class);
    refreshBtnView = view;
    // DebouncingOnClickListener ignores further bound clicks until the next frame, so a quick double
    // tap calls onPageClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPageClick(clicked);
      }
    });
    target.mWifiNameTv = Utils.findRequiredViewAsType(source, R.id.wifi_name_tv, "field 'mWifiNameTv'", TextView.class);
    target.mCastDeviceRv = Utils.findRequiredViewAsType(source, R.id.cast_device_rv, "field 'mCastDeviceRv'", RecyclerView.class);
    target.mCastSearchingView = Utils.findRequiredViewAsType(source, R.id.cast_searching_view, "field 'mCastSearchingView'", LinearLayout.class);
    target.mCastNoDeviceView = Utils.findRequiredViewAsType(source, R.id.cast_no_device_view, "field 'mCastNoDeviceView'", LinearLayout.class);
    target.mNoWifiView = Utils.findRequiredViewAsType(source, R.id.no_wifi_view, "field 'mNoWifiView'", RelativeLayout.class);
    target.mNoWifiContentTv = Utils.findRequiredViewAsType(source, R.id.no_wifi_content_tv, "field 'mNoWifiContentTv'", TextView.class);
    target.mCastHelpDescTv = Utils.findRequiredViewAsType(source, R.id.cast_help_desc_tv, "field 'mCastHelpDescTv'", TextView.class);
    // The close button has no field on the target; this reference exists only to clear its
    // listener later.
    view = Utils.findRequiredView(source, R.id.close_button, "method 'onPageClick'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPageClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CastLandscapePopupWindow target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdView = null;
    target.mRefreshBtn = null;
    target.mWifiNameTv = null;
    target.mCastDeviceRv = null;
    target.mCastSearchingView = null;
    target.mCastNoDeviceView = null;
    target.mNoWifiView = null;
    target.mNoWifiContentTv = null;
    target.mCastHelpDescTv = null;

    // Removing the listeners drops the views' references to the listener objects that call
    // target.onPageClick.
    refreshBtnView.setOnClickListener(null);
    refreshBtnView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
