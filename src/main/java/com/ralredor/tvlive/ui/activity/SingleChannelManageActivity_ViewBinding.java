/*
 * Wires the views of a SingleChannelManageActivity into its fields: an EditText, a LinearLayout
 * container and two TextViews. The constructor looks each one up by id in source and assigns it.
 * unbind nulls the same fields, so it must follow the constructor, and it can run only once.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class SingleChannelManageActivity_ViewBinding implements Unbinder {
  private SingleChannelManageActivity target;

  @UiThread
  public SingleChannelManageActivity_ViewBinding(SingleChannelManageActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws IllegalStateException, quoting this field text,
    // when the id is absent from source or the view is of another class.
    target.mEtChannelName = Utils.findRequiredViewAsType(source, R.id.et_channel_name, "field 'mEtChannelName'", EditText.class);
    target.mAddressContainer = Utils.findRequiredViewAsType(source, R.id.address_container, "field 'mAddressContainer'", LinearLayout.class);
    target.mAddChannelAddress = Utils.findRequiredViewAsType(source, R.id.add_channel_address, "field 'mAddChannelAddress'", TextView.class);
    target.mTestPlay = Utils.findRequiredViewAsType(source, R.id.test_play, "field 'mTestPlay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleChannelManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtChannelName = null;
    target.mAddressContainer = null;
    target.mAddChannelAddress = null;
    target.mTestPlay = null;
  }
}
