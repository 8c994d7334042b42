/*
 * Binds OrderActivity's title, list, empty and loading views by id from the source view, and sends
 * clicks on the back view to handleOnclick. unbind nulls those four fields, removes the listener,
 * and throws if called a second time.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;

public class OrderActivity_ViewBinding implements Unbinder {
    private OrderActivity target;

    /**
     * Only the back view is kept, so that unbind can remove its click listener.
     */
    private View view2131296650;

    @UiThread
    public OrderActivity_ViewBinding(final OrderActivity target, View source) {
        this.target = target;
        View view;
        // The title id comes from butterknife's R class, matching the @BindView on mTitle.
        target.mTitle = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'mTitle'", TextView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.order_list_view, "field 'mListView'", ListView.class);
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.product_detail_loading_view, "field 'mLoadingView'", DSJGifLoadingView.class);
        // A missing id makes the lookup throw an exception naming the field or method. The back
        // view has no field in the activity; it is bound only for the click.
        view = Utils.findRequiredView(source, R.id.back, "method 'handleOnclick'");
        view2131296650 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnclick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderActivity target = this.target;
        // target is cleared first, so a repeated call fails at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mListView = null;
        target.mEmptyView = null;
        target.mLoadingView = null;

        view2131296650.setOnClickListener(null);
        view2131296650 = null;
    }
}
