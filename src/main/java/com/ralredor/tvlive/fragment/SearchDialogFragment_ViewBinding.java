/*
 * Butter Knife binding for SearchDialogFragment. The constructor assigns the close image and the
 * search button from the source view and throws IllegalStateException if either id is missing or
 * of another class; unbind nulls both fields.
 */
package com.ralredor.tvlive.fragment;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class SearchDialogFragment_ViewBinding<T extends SearchDialogFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SearchDialogFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mSearchClose = Utils.findRequiredViewAsType(source, R.id.iv_search_channel_close, "field 'mSearchClose'", ImageView.class);
    target.mSearchChannel = Utils.findRequiredViewAsType(source, R.id.btn_search_channel, "field 'mSearchChannel'", Button.class);
  }

    @Override
    public void unbind() {
        T target = this.target;
        // Throws on a second unbind, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mSearchClose = null;
        target.mSearchChannel = null;
        this.target = null;
    }
}
