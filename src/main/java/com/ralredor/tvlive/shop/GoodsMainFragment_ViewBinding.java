/*
 * Binds the fragment's ListView field from an inflated view and clears it again; the constructor
 * fails if the view is absent, and unbind may run only once.
 */
package com.ralredor.tvlive.shop;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class GoodsMainFragment_ViewBinding<T extends GoodsMainFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GoodsMainFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.shopping_listview, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
