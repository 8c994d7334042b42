/*
 * Binds UserOrderFragment's order list view and its no-order hint text view from the inflated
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

public class UserOrderFragment_ViewBinding<T extends UserOrderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public UserOrderFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has the wrong type; the
    // quoted name goes into that message.
    target.mUserOrderListView = Utils.findRequiredViewAsType(source, R.id.lv_user_order, "field 'mUserOrderListView'", ListView.class);
    target.mNoOrderHint = Utils.findRequiredViewAsType(source, R.id.tv_no_order_hint, "field 'mNoOrderHint'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUserOrderListView = null;
    target.mNoOrderHint = null;

    this.target = null;
  }
}
