/*
 * Binds views found under a source view to fields of a ShortVideoDetailView and sends clicks on
 * two of them to its onPageClick. The constructor looks up each view by id, checks its type and
 * stores it on the target. unbind later clears those fields and both click listeners. unbind must
 * run once after construction; a second call throws because the target reference has already been
 * dropped.
 */
package com.ralredor.tvlive.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.shortvideo.SvRecyclerView;

public class ShortVideoDetailView_ViewBinding implements Unbinder {
    private ShortVideoDetailView target;
    /**
     * Saved so unbind can remove the click listener from this exact view; the matching target
     * field is cleared separately.
     */
    private View moreLayoutView;
    private View newCompilationsBtnLayoutView;

    @UiThread
    public ShortVideoDetailView_ViewBinding(final ShortVideoDetailView target, View source) {
        this.target = target;
        // Butter Knife's findRequiredView throws if the id is absent under source, and the
        // description string names the field and method in that error.
        View view = Utils.findRequiredView(source, 2131296692, "field 'mMoreLayout' and method 'onPageClick'");
        // castView throws with the field name in the message if the found view is not a
        // RelativeLayout.
        target.mMoreLayout = Utils.castView(view, 2131296692, "field 'mMoreLayout'", RelativeLayout.class);
        this.moreLayoutView = view;
        // A DebouncingOnClickListener ignores a repeat click that arrives before the previous one is
        // dispatched, so a double tap calls onPageClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View clickedView) {
                target.onPageClick(clickedView);
            }
        });
        target.mShortVideoRecyclerView = Utils.findRequiredViewAsType(source, 2131298775, "field 'mShortVideoRecyclerView'", SvRecyclerView.class);
        View view2 = Utils.findRequiredView(source, 2131298709, "field 'shortVideoNewCompilationsBtnLayout' and method 'onPageClick'");
        target.shortVideoNewCompilationsBtnLayout = Utils.castView(view2, 2131298709, "field 'shortVideoNewCompilationsBtnLayout'", RelativeLayout.class);
        this.newCompilationsBtnLayoutView = view2;
        // Uses the same debounced routing as the more layout, and both call onPageClick, which
        // receives the clicked view itself.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View clickedView) {
                target.onPageClick(clickedView);
            }
        });
        target.shortVideoNewCompilationsBtn = Utils.findRequiredViewAsType(source, 2131296700, "field 'shortVideoNewCompilationsBtn'", TextView.class);
        target.mSpeedHintLayout = Utils.findRequiredViewAsType(source, 2131298373, "field 'mSpeedHintLayout'", LinearLayout.class);
        target.mSpeedHintLogoView = Utils.findRequiredViewAsType(source, 2131297589, "field 'mSpeedHintLogoView'", ImageView.class);
        target.mSpeedHintLogoView2 = Utils.findRequiredViewAsType(source, 2131297590, "field 'mSpeedHintLogoView2'", ImageView.class);
        target.mSpeedHintView = Utils.findRequiredViewAsType(source, 2131299511, "field 'mSpeedHintView'", TextView.class);
        // Bound as a plain View, so no type check is made.
        target.mLoadingView = Utils.findRequiredView(source, 2131298398, "field 'mLoadingView'");
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        ShortVideoDetailView target = this.target;
        // A null target means unbind already ran, so a repeated unbind is rejected.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference first is what lets the guard above detect a second call.
        this.target = null;
        target.mMoreLayout = null;
        target.mShortVideoRecyclerView = null;
        target.shortVideoNewCompilationsBtnLayout = null;
        target.shortVideoNewCompilationsBtn = null;
        target.mSpeedHintLayout = null;
        target.mSpeedHintLogoView = null;
        target.mSpeedHintLogoView2 = null;
        target.mSpeedHintView = null;
        target.mLoadingView = null;
        // Listeners are removed through the saved views, because the target fields were nulled
        // above.
        this.moreLayoutView.setOnClickListener(null);
        this.moreLayoutView = null;
        this.newCompilationsBtnLayoutView.setOnClickListener(null);
        this.newCompilationsBtnLayoutView = null;
    }
}
