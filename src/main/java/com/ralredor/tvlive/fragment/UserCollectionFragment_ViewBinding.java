/*
 * Binds the list view, progress bar and empty-hint text of UserCollectionFragment from the root
 * view by resource id, checking each view's class, and releases them on unbind. It must run before
 * initData, which sets the adapter, click listener and hint text on these fields. A second unbind
 * throws, because target is cleared after the first.
 */
package com.ralredor.tvlive.fragment;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.view.TvLiveProgressBar;

public class UserCollectionFragment_ViewBinding<T extends UserCollectionFragment> implements Unbinder{
    protected T target;

    @UiThread
    public UserCollectionFragment_ViewBinding(T target, View source){
        this.target = target;

        target.mUserCollectionListView = Utils.findRequiredViewAsType(source, R.id.lv_user_collection, "field 'mUserCollectionListView'", ListView.class);
        target.mUserCollectionProgress = Utils.findRequiredViewAsType(source, R.id.progress_user_collection, "field 'mUserCollectionProgress'", TvLiveProgressBar.class);
        target.mNoCollectionHint = Utils.findRequiredViewAsType(source, R.id.tv_no_collection_hint, "field 'mNoCollectionHint'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Checked before any field is touched, so a repeated call fails straight away.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mUserCollectionListView = null;
        target.mUserCollectionProgress = null;
        target.mNoCollectionHint = null;

        this.target = null;
    }
}
