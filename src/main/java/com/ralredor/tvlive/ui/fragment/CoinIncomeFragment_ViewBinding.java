/*
 * Assigns CoinIncomeFragment's RecyclerView field from the view with id coin_income_recyclerView
 * in the given root, and unbind sets that field back to null.
 */
package com.ralredor.tvlive.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class CoinIncomeFragment_ViewBinding implements Unbinder {
  private CoinIncomeFragment target;

  @UiThread
  public CoinIncomeFragment_ViewBinding(CoinIncomeFragment target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the id is missing from source or the view is not
    // a RecyclerView.
    target.mCoinIncomeRecyclerView = Utils.findRequiredViewAsType(source, R.id.coin_income_recyclerView, "field 'mCoinIncomeRecyclerView'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    CoinIncomeFragment target = this.target;
    // Binding is single use, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoinIncomeRecyclerView = null;
  }
}
