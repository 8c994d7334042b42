/*
 * Binds UserFrequentFragment's channel list view and its empty-hint text view from the inflated
 * layout by id, and clears both references on unbind.
 */
package com.ralredor.tvlive.fragment;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class UserFrequentFragment_ViewBinding<T extends UserFrequentFragment> implements Unbinder {
  protected T target;

  @UiThread
  public UserFrequentFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view has this id or its type does not match; the quoted
    // field name is used in that error message.
    target.mUserFrequentListView = Utils.findRequiredViewAsType(source, R.id.lv_user_frequent, "field 'mUserFrequentListView'", ListView.class);
    target.mFrequentTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_frequent_hint, "field 'mFrequentTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once, because target is nulled at its end and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUserFrequentListView = null;
    target.mFrequentTextView = null;

    this.target = null;
  }
}
