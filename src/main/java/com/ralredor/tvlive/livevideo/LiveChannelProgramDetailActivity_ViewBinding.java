/*
 * Butter Knife binder for LiveChannelProgramDetailActivity. The constructor looks up each required
 * view in the given root and assigns it to the matching activity field. It then sends clicks on
 * the back and open-package views to the activity's onPageClick through debouncing listeners.
 * unbind reverses this by nulling those fields and detaching both listeners. It may run only once
 * per binding, and a second call throws.
 */
package com.ralredor.tvlive.livevideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;

public class LiveChannelProgramDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in. It becomes null once unbind has run, which is how a
     * repeated unbind is detected.
     */
    private LiveChannelProgramDetailActivity target;
    /**
     * Kept only so unbind can remove the click listener set on this view.
     */
    private View backView;
    private View openPackageView;

    /**
     * Forwards a click on the back view to the activity's onPageClick. Butter Knife's debouncing
     * base class ignores a click that arrives too soon after the previous one.
     */
    class BackClickListener extends DebouncingOnClickListener {
        final  LiveChannelProgramDetailActivity activity;

        BackClickListener(LiveChannelProgramDetailActivity liveChannelProgramDetailActivity) {
            this.activity = liveChannelProgramDetailActivity;
        }

        @Override // butterknife.internal.DebouncingOnClickListener
        public void doClick(View view) {
            this.activity.onPageClick(view);
        }
    }

    /**
     * Same forwarding as BackClickListener, for the open-package view. Both land in the one
     * onPageClick, and the view argument is the view that was clicked.
     */
    class OpenPackageClickListener extends DebouncingOnClickListener {
        final  LiveChannelProgramDetailActivity activity;

        OpenPackageClickListener(LiveChannelProgramDetailActivity liveChannelProgramDetailActivity) {
            this.activity = liveChannelProgramDetailActivity;
        }

        @Override // butterknife.internal.DebouncingOnClickListener
        public void doClick(View view) {
            this.activity.onPageClick(view);
        }
    }

    /**
     * Binds against the window's decor view, so the activity's content view must already be set;
     * otherwise the required lookups throw.
     */
    @UiThread
    public LiveChannelProgramDetailActivity_ViewBinding(LiveChannelProgramDetailActivity liveChannelProgramDetailActivity) {
        this(liveChannelProgramDetailActivity, liveChannelProgramDetailActivity.getWindow().getDecorView());
    }

    @UiThread
    public LiveChannelProgramDetailActivity_ViewBinding(LiveChannelProgramDetailActivity liveChannelProgramDetailActivity, View view) {
        this.target = liveChannelProgramDetailActivity;
        // Each findRequired call throws if the id is absent under view, and the AsType form also
        // casts to the given class. The quoted string names the field or method in that error
        // message.
        liveChannelProgramDetailActivity.mTitleView = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTitleView'", TextView.class);
        liveChannelProgramDetailActivity.emptyLayout = Utils.findRequiredView(view, R.id.loading_default_empty_layout, "field 'emptyLayout'");
        liveChannelProgramDetailActivity.loadingView = Utils.findRequiredViewAsType(view, R.id.loading_default_gif, "field 'loadingView'", DSJGifLoadingView.class);
        liveChannelProgramDetailActivity.mEpisodeLogoView = Utils.findRequiredViewAsType(view, R.id.episode_logo, "field 'mEpisodeLogoView'", ImageView.class);
        liveChannelProgramDetailActivity.mEpisodeTitleView = Utils.findRequiredViewAsType(view, R.id.episode_title, "field 'mEpisodeTitleView'", TextView.class);
        liveChannelProgramDetailActivity.mEpisodeProtagonistView = Utils.findRequiredViewAsType(view, R.id.episode_protagonist, "field 'mEpisodeProtagonistView'", TextView.class);
        liveChannelProgramDetailActivity.mEpisodeDirectorView = Utils.findRequiredViewAsType(view, R.id.episode_director, "field 'mEpisodeDirectorView'", TextView.class);
        liveChannelProgramDetailActivity.mEpisodeScriptWriterView = Utils.findRequiredViewAsType(view, R.id.episode_script_writer, "field 'mEpisodeScriptWriterView'", TextView.class);
        liveChannelProgramDetailActivity.mEpisodeRegionView = Utils.findRequiredViewAsType(view, R.id.episode_region, "field 'mEpisodeRegionView'", TextView.class);
        liveChannelProgramDetailActivity.mEpisodeInfoView = Utils.findRequiredViewAsType(view, R.id.episode_info, "field 'mEpisodeInfoView'", TextView.class);
        liveChannelProgramDetailActivity.mEpisodeListView = Utils.findRequiredViewAsType(view, R.id.episode_list, "field 'mEpisodeListView'", RecyclerView.class);
        liveChannelProgramDetailActivity.mEpisodeNumView = Utils.findRequiredViewAsType(view, R.id.episode_num, "field 'mEpisodeNumView'", TextView.class);
        liveChannelProgramDetailActivity.mEpisodeContentView = Utils.findRequiredViewAsType(view, R.id.episode_content, "field 'mEpisodeContentView'", TextView.class);
        // The back view gets no activity field. It is looked up only to attach its click listener
        // and is remembered here for unbind.
        View back = Utils.findRequiredView(view, R.id.back, "method 'onPageClick'");
        this.backView = back;
        back.setOnClickListener(new BackClickListener(liveChannelProgramDetailActivity));
        View openPackage = Utils.findRequiredView(view, R.id.open_package, "method 'onPageClick'");
        this.openPackageView = openPackage;
        openPackage.setOnClickListener(new OpenPackageClickListener(liveChannelProgramDetailActivity));
    }

    /**
     * Subclasses that override this must call super. target is cleared first, so any later call
     * falls through to the exception below.
     */
    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        LiveChannelProgramDetailActivity liveChannelProgramDetailActivity = this.target;
        if (liveChannelProgramDetailActivity != null) {
            this.target = null;
            liveChannelProgramDetailActivity.mTitleView = null;
            liveChannelProgramDetailActivity.emptyLayout = null;
            liveChannelProgramDetailActivity.loadingView = null;
            liveChannelProgramDetailActivity.mEpisodeLogoView = null;
            liveChannelProgramDetailActivity.mEpisodeTitleView = null;
            liveChannelProgramDetailActivity.mEpisodeProtagonistView = null;
            liveChannelProgramDetailActivity.mEpisodeDirectorView = null;
            liveChannelProgramDetailActivity.mEpisodeScriptWriterView = null;
            liveChannelProgramDetailActivity.mEpisodeRegionView = null;
            liveChannelProgramDetailActivity.mEpisodeInfoView = null;
            liveChannelProgramDetailActivity.mEpisodeListView = null;
            liveChannelProgramDetailActivity.mEpisodeNumView = null;
            liveChannelProgramDetailActivity.mEpisodeContentView = null;
            // Listeners are removed before the references are dropped, so the views stop holding
            // the activity through the listener objects.
            this.backView.setOnClickListener(null);
            this.backView = null;
            this.openPackageView.setOnClickListener(null);
            this.openPackageView = null;
            return;
        }
        // Reached only when target is already null, that is, after an earlier unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
