/*
 * Assigns each @BindView field of ScreenDevicePopWindow from the inflated content view and clears
 * them all again in unbind, following ButterKnife's generated binding pattern. The constructor
 * runs when ButterKnife.bind is called in setupView.
 */
package com.ralredor.tvlive.popwindow;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

/**
 * Generic over T so that subclasses of the popup reuse the same binding; target is held until
 * unbind.
 */
public class ScreenDevicePopWindow_ViewBinding<T extends ScreenDevicePopWindow> implements Unbinder {
  protected T target;

  @UiThread
  public ScreenDevicePopWindow_ViewBinding(T target, View source) {
    this.target = target;

    // Every field the popup reads in setupView, including mDeviceListView and
    // mUpdateDeviceImageView, is assigned here before ButterKnife.bind returns.
    target.mDeviceOneLayout = Utils.findRequiredViewAsType(source, R.id.layout_device_one, "field 'mDeviceOneLayout'", LinearLayout.class);
    target.mDeviceTwoLayout = Utils.findRequiredViewAsType(source, R.id.layout_device_two, "field 'mDeviceTwoLayout'", LinearLayout.class);
    target.mDeviceThreeLayout = Utils.findRequiredViewAsType(source, R.id.layout_device_three, "field 'mDeviceThreeLayout'", LinearLayout.class);
    target.mSearchDeviceLayout = Utils.findRequiredViewAsType(source, R.id.layout_search_device, "field 'mSearchDeviceLayout'", LinearLayout.class);
    target.mDeviceListView = Utils.findRequiredViewAsType(source, R.id.lv_screen_watch, "field 'mDeviceListView'", ListView.class);
    target.mUpdateDeviceImageView = Utils.findRequiredViewAsType(source, R.id.iv_update_device, "field 'mUpdateDeviceImageView'", ImageView.class);
    target.mSearchDeviceHelpLayout = Utils.findRequiredViewAsType(source, R.id.layout_search_device_help, "field 'mSearchDeviceHelpLayout'", LinearLayout.class);
    target.mSearchDeviceTitle = Utils.findRequiredViewAsType(source, R.id.layout_search_device_title, "field 'mSearchDeviceTitle'", LinearLayout.class);
    target.mDeviceHelp = Utils.findRequiredViewAsType(source, R.id.tv_device_help, "field 'mDeviceHelp'", TextView.class);
    target.mDeviceHelpInstruction = Utils.findRequiredViewAsType(source, R.id.layout_search_help_instructions, "field 'mDeviceHelpInstruction'", LinearLayout.class);
    target.mHelpSearchTitle = Utils.findRequiredViewAsType(source, R.id.layout_help_search_title, "field 'mHelpSearchTitle'", LinearLayout.class);
    target.mHelpDeviceBack = Utils.findRequiredViewAsType(source, R.id.iv_help_device_back, "field 'mHelpDeviceBack'", ImageView.class);
    target.mHelpInstallTV = Utils.findRequiredViewAsType(source, R.id.tv_help_install_tvlive, "field 'mHelpInstallTV'", TextView.class);
    target.mInstallTvLayout = Utils.findRequiredViewAsType(source, R.id.layout_install_tv, "field 'mInstallTvLayout'", LinearLayout.class);
    target.mInstallTvTitle = Utils.findRequiredViewAsType(source, R.id.layout_help_install_title, "field 'mInstallTvTitle'", LinearLayout.class);
    target.mInstallTVBack = Utils.findRequiredViewAsType(source, R.id.iv_install_tv_back, "field 'mInstallTVBack'", ImageView.class);
    target.mHelpSwitchStation = Utils.findRequiredViewAsType(source, R.id.tv_help_switch_station, "field 'mHelpSwitchStation'", TextView.class);
    target.mLoadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_device_progress, "field 'mLoadingProgress'", LinearLayout.class);
    target.mDeviceShowHelpLayout = Utils.findRequiredViewAsType(source, R.id.layout_show_help, "field 'mDeviceShowHelpLayout'", LinearLayout.class);
    target.mDeviceShowHelp = Utils.findRequiredViewAsType(source, R.id.tv_device_help_show, "field 'mDeviceShowHelp'", TextView.class);
  }

  /**
   * Sets every field assigned in the constructor back to null, so the popup keeps no view
   * references.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDeviceOneLayout = null;
    target.mDeviceTwoLayout = null;
    target.mDeviceThreeLayout = null;
    target.mSearchDeviceLayout = null;
    target.mDeviceListView = null;
    target.mUpdateDeviceImageView = null;
    target.mSearchDeviceHelpLayout = null;
    target.mSearchDeviceTitle = null;
    target.mDeviceHelp = null;
    target.mDeviceHelpInstruction = null;
    target.mHelpSearchTitle = null;
    target.mHelpDeviceBack = null;
    target.mHelpInstallTV = null;
    target.mInstallTvLayout = null;
    target.mInstallTvTitle = null;
    target.mInstallTVBack = null;
    target.mHelpSwitchStation = null;
    target.mLoadingProgress = null;
    target.mDeviceShowHelpLayout = null;
    target.mDeviceShowHelp = null;

    // Clearing target last is what lets the check above catch a repeated call.
    this.target = null;
  }
}
