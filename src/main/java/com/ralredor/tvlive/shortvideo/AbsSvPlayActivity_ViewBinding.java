/*
 * Binds the views of an AbsSvPlayActivity to its fields and routes clicks on three of them to its
 * onPageClick method. The constructor looks up each view by id under the given source view and
 * assigns it to the matching field on the target. It also keeps the three clickable views so
 * unbind can detach their listeners. unbind may run once: it nulls every field it set and removes
 * the listeners, and a second call throws.
 */
package com.ralredor.tvlive.shortvideo;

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

public class AbsSvPlayActivity_ViewBinding implements Unbinder {
    private AbsSvPlayActivity target;
    /**
     * Kept only so unbind can clear the click listeners; the activity's own fields are nulled
     * separately.
     */
    private View backLayoutView;
    private View moreLayoutView;
    private View compilationsBtnLayoutView;

    /**
     * Every lookup is required: Utils.findRequiredView and castView throw if the id is missing
     * under source or the view is not of the stated class, and the quoted text names the field in
     * that message. All three clickable views share one handler, so onPageClick must tell them
     * apart by the view it receives.
     */
    @UiThread
    public AbsSvPlayActivity_ViewBinding(final AbsSvPlayActivity target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, 2131296691, "field 'mBackLayout' and method 'onPageClick'");
        target.mBackLayout = Utils.castView(view, 2131296691, "field 'mBackLayout'", RelativeLayout.class);
        this.backLayoutView = view;
        // DebouncingOnClickListener ignores further clicks, on this or any other
        // DebouncingOnClickListener, until a reset it posts to the view runs, so a rapid double
        // tap reaches onPageClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onPageClick(p0);
            }
        });
        View view2 = Utils.findRequiredView(source, 2131296692, "field 'mMoreLayout' and method 'onPageClick'");
        target.mMoreLayout = Utils.castView(view2, 2131296692, "field 'mMoreLayout'", RelativeLayout.class);
        this.moreLayoutView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onPageClick(p0);
            }
        });
        // The recycler view and the speed-hint views below get no listeners, so unbind only has to
        // null them.
        target.mShortVideoRecyclerView = Utils.findRequiredViewAsType(source, 2131298775, "field 'mShortVideoRecyclerView'", SvRecyclerView.class);
        View view3 = Utils.findRequiredView(source, 2131298709, "field 'shortVideoNewCompilationsBtnLayout' and method 'onPageClick'");
        target.shortVideoNewCompilationsBtnLayout = Utils.castView(view3, 2131298709, "field 'shortVideoNewCompilationsBtnLayout'", RelativeLayout.class);
        this.compilationsBtnLayoutView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onPageClick(p0);
            }
        });
        target.shortVideoNewCompilationsBtn = Utils.findRequiredViewAsType(source, 2131296700, "field 'shortVideoNewCompilationsBtn'", TextView.class);
        target.mSpeedHintLayout = Utils.findRequiredViewAsType(source, 2131298373, "field 'mSpeedHintLayout'", LinearLayout.class);
        target.mSpeedHintLogoView = Utils.findRequiredViewAsType(source, 2131297589, "field 'mSpeedHintLogoView'", ImageView.class);
        target.mSpeedHintLogoView2 = Utils.findRequiredViewAsType(source, 2131297590, "field 'mSpeedHintLogoView2'", ImageView.class);
        target.mSpeedHintView = Utils.findRequiredViewAsType(source, 2131299511, "field 'mSpeedHintView'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // target doubles as the bound flag: it is read and cleared first, so a repeated call hits
        // the null check and throws instead of touching released views.
        AbsSvPlayActivity absSvPlayActivity = this.target;
        if (absSvPlayActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        absSvPlayActivity.mBackLayout = null;
        absSvPlayActivity.mMoreLayout = null;
        absSvPlayActivity.mShortVideoRecyclerView = null;
        absSvPlayActivity.shortVideoNewCompilationsBtnLayout = null;
        absSvPlayActivity.shortVideoNewCompilationsBtn = null;
        absSvPlayActivity.mSpeedHintLayout = null;
        absSvPlayActivity.mSpeedHintLogoView = null;
        absSvPlayActivity.mSpeedHintLogoView2 = null;
        absSvPlayActivity.mSpeedHintView = null;
        // Listeners are removed as well as the references, since each anonymous listener holds the
        // target activity.
        this.backLayoutView.setOnClickListener(null);
        this.backLayoutView = null;
        this.moreLayoutView.setOnClickListener(null);
        this.moreLayoutView = null;
        this.compilationsBtnLayoutView.setOnClickListener(null);
        this.compilationsBtnLayoutView = null;
    }
}
