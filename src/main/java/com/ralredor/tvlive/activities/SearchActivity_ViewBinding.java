/*
 * Assigns the eight bound view fields of SearchActivity from a source view in its constructor and
 * clears them again in unbind. The resource ids here must match the @BindView ids declared on
 * those fields.
 */
package com.ralredor.tvlive.activities;

import androidx.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind. A null value marks the bindings as already
     * cleared.
     */
    protected T target;

    /**
     * Each lookup finds the view by id and casts it to the field's type. The quoted field name is
     * used in the error message when a view is missing or has a different type.
     */
    @UiThread
    public SearchActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.mSearchChannelName = Utils.findRequiredViewAsType(source, R.id.tv_search_channel_name, "field 'mSearchChannelName'", TextView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.search_channel_wv, "field 'mWebView'", WebView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.search_channel_lv, "field 'mListView'", ListView.class);
        target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.search_channel_layout, "field 'mLinearLayout'", LinearLayout.class);
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mFrameLayout'", FrameLayout.class);
        target.mAddSearchChannel = Utils.findRequiredViewAsType(source, R.id.search_channel_add_link, "field 'mAddSearchChannel'", Button.class);
        target.mLinkCount = Utils.findRequiredViewAsType(source, R.id.search_channel_link_count, "field 'mLinkCount'", TextView.class);
        target.mSearchChannelBack = Utils.findRequiredViewAsType(source, R.id.search_channel_iv, "field 'mSearchChannelBack'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSearchChannelName = null;
        target.mWebView = null;
        target.mListView = null;
        target.mLinearLayout = null;
        target.mFrameLayout = null;
        target.mAddSearchChannel = null;
        target.mLinkCount = null;
        target.mSearchChannelBack = null;

        this.target = null;
    }
}
