/*
 * Binds the fragment's RecyclerView field to the view with id cash_income_popup_recycler and nulls
 * it again on unbind.
 */
package com.ralredor.tvlive.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class CashIncomeFragment_ViewBinding implements Unbinder {
  private CashIncomeFragment target;

  @UiThread
  public CashIncomeFragment_ViewBinding(CashIncomeFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or of another type, naming the field in the message.
    target.mCashIncomeRecyclerView = Utils.findRequiredViewAsType(source, R.id.cash_income_popup_recycler,
        "field 'mCashIncomeRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashIncomeFragment target = this.target;
    // A second unbind is an error, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCashIncomeRecyclerView = null;
  }
}
