/*
 * Connects a SportEventsDetailActivity to its views: ten fields are filled from source by id, and
 * the page click view gets a listener that forwards clicks to the activity's onPageClick. The
 * binding keeps its own reference to that click view, because the activity has no field for it and
 * unbind needs it to remove the listener. The constructor must run before unbind, which clears the
 * fields, detaches the listener and can be called only once.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.SportEventVideoPlayer;
import com.ralredor.tvlive.widget.SportEventsDetailTabRv;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;

public class SportEventsDetailActivity_ViewBinding implements Unbinder {

    /**
     * The bound activity; unbind sets it to null, so a second call throws.
     */
    private SportEventsDetailActivity target;

    /**
     * Held only so unbind can take the click listener off again.
     */
    private View pageClickView;

    @UiThread
    public SportEventsDetailActivity_ViewBinding(SportEventsDetailActivity target, View source) {
        this.target = target;

        target.mSimpleVideoPlayer = Utils.findRequiredViewAsType(source, R.id.simple_video_player, "field 'mSimpleVideoPlayer'", SportEventVideoPlayer.class);
        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", ConstraintLayout.class);
        target.mSportEventsTitleTv = Utils.findRequiredViewAsType(source, R.id.sport_events_title_tv, "field 'mSportEventsTitleTv'", TextView.class);
        target.mSportEventsSubTitleTv = Utils.findRequiredViewAsType(source, R.id.sport_events_sub_title_tv, "field 'mSportEventsSubTitleTv'", TextView.class);
        target.mSportEventsPointRv = Utils.findRequiredViewAsType(source, R.id.sport_events_point_rv, "field 'mSportEventsPointRv'", RecyclerView.class);
        target.mSportEventsCateTab = Utils.findRequiredViewAsType(source, R.id.sport_events_cate_tab, "field 'mSportEventsCateTab'", SportEventsDetailTabRv.class);
        target.mSportEventsCasteRv = Utils.findRequiredViewAsType(source, R.id.sport_events_caste_rv, "field 'mSportEventsCasteRv'", RecyclerView.class);
        target.mEmptyLoadingLayout = Utils.findRequiredViewAsType(source, R.id.empty_loading_layout, "field 'mEmptyLoadingLayout'", ConstraintLayout.class);
        // A ConstraintLayout Group is looked up like any other view; it lets the activity show or
        // hide its referenced views together.
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", Group.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", DSJGifLoadingView.class);
        View view;
        // The description names the method, so the error for a missing page_click_view says which
        // handler could not be wired.
        view = Utils.findRequiredView(source, R.id.page_click_view, "method 'onPageClick'");
        pageClickView = view;
        // Butter Knife's DebouncingOnClickListener ignores clicks that arrive before the previous
        // one has been handled, so a burst calls onPageClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target is the constructor parameter captured by the listener, so clicks would
                // still reach the activity after the binding's field is nulled; unbind therefore
                // removes the listener explicitly.
                target.onPageClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SportEventsDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is nulled before anything else, so a repeated unbind throws before it touches
        // the views again.
        this.target = null;

        target.mSimpleVideoPlayer = null;
        target.mContentLayout = null;
        target.mSportEventsTitleTv = null;
        target.mSportEventsSubTitleTv = null;
        target.mSportEventsPointRv = null;
        target.mSportEventsCateTab = null;
        target.mSportEventsCasteRv = null;
        target.mEmptyLoadingLayout = null;
        target.mEmptyLayout = null;
        target.mLoadingView = null;

        // Removing the listener breaks the link from the view back to the activity that the
        // anonymous listener holds.
        pageClickView.setOnClickListener(null);
        pageClickView = null;
    }
}
