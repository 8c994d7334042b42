/*
 * Binds the toolbar, address view and product view of PayShopConfirmOrderActivity's layout to its
 * @BindView fields. Construction throws IllegalStateException if any of the three ids is missing
 * or is not of the expected type. unbind nulls the fields and refuses a second call by throwing.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.PayShopLocalView;
import com.ralredor.tvlive.widget.PayShopProductView;

public class PayShopConfirmOrderActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind. A null here is the already-unbound marker.
   */
  private PayShopConfirmOrderActivity target;

  @UiThread
  public PayShopConfirmOrderActivity_ViewBinding(PayShopConfirmOrderActivity target,
      View source) {
    this.target = target;

    target.mTool = Utils.findRequiredViewAsType(source, R.id.tool, "field 'mTool'", Toolbar.class);
    target.mLocalView = Utils.findRequiredViewAsType(source, R.id.local_view, "field 'mLocalView'", PayShopLocalView.class);
    target.mProductView = Utils.findRequiredViewAsType(source, R.id.product_view, "field 'mProductView'", PayShopProductView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayShopConfirmOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTool = null;
    target.mLocalView = null;
    target.mProductView = null;
  }
}
