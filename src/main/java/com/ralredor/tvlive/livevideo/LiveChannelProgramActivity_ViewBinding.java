/*
 * Uses ButterKnife to wire the back view of LiveChannelProgramActivity to its onPageClick handler,
 * on top of the bindings made by the superclass. The constructor looks up the view, and unbind
 * must follow once. unbind drops the listener and the references before the superclass unbinds.
 */
package com.ralredor.tvlive.livevideo;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseRvActivity_ViewBinding;

public class LiveChannelProgramActivity_ViewBinding extends BaseRvActivity_ViewBinding {
    private LiveChannelProgramActivity target;

    private View pageClickView;

    @UiThread
    public LiveChannelProgramActivity_ViewBinding(LiveChannelProgramActivity target) {
        // Uses the window's decor view as the root for view lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LiveChannelProgramActivity_ViewBinding(final LiveChannelProgramActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Throws if R.id.back is absent. The string names the handler in that error.
        view = Utils.findRequiredView(source, R.id.back, "method 'onPageClick'");
        pageClickView = view;
        // The debouncing listener ignores a further click that arrives before the previous one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onPageClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind call throws, because target is already null.
        if (this.target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Removing the listener ensures the view no longer references the activity through the
        // anonymous click handler.
        this.pageClickView.setOnClickListener(null);
        this.pageClickView = null;
        super.unbind();
    }
}
