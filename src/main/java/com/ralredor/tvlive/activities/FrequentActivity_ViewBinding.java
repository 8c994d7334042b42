/*
 * Binds FrequentActivity's back button, empty-state layout and channel list to views looked up by
 * id, and nulls them on unbind. A missing or wrongly typed view makes the constructor fail. After
 * unbind the stored target is null, so a second unbind throws.
 */
package com.ralredor.tvlive.activities;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class FrequentActivity_ViewBinding<T extends FrequentActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FrequentActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mFrequentBackImageView = Utils.findRequiredViewAsType(source, R.id.iv_frequent_back, "field 'mFrequentBackImageView'", ImageView.class);
    target.mNoFrequentChannelLayout = Utils.findRequiredViewAsType(source, R.id.layout_no_frequent_channel, "field 'mNoFrequentChannelLayout'", LinearLayout.class);
    target.mFrequentChannelListView = Utils.findRequiredViewAsType(source, R.id.lv_frequent_channel, "field 'mFrequentChannelListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise act on a target that is already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFrequentBackImageView = null;
    target.mNoFrequentChannelLayout = null;
    target.mFrequentChannelListView = null;

    // Cleared last, so the null check above detects repeated calls.
    this.target = null;
  }
}
