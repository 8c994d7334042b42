/*
 * Binds ShoppingFragment's frame layout by id, requiring it to exist and be a FrameLayout, and
 * nulls it on unbind. A second unbind throws, because target is already null.
 */
package com.ralredor.tvlive.shop;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class ShoppingFragment_ViewBinding<T extends ShoppingFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ShoppingFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.mShoppingFrameLayout = Utils.findRequiredViewAsType(source, R.id.shopping_framelayout, "field 'mShoppingFrameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mShoppingFrameLayout = null;

        this.target = null;
    }
}
