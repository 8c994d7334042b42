/*
 * Binds FavoriteActivity's three view fields to views found by id, and clears them again on
 * unbind. The constructor fails if a required view is missing or has the wrong type. After one
 * unbind the binding holds no target, so a second unbind throws.
 */
package com.ralredor.tvlive.activities;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class FavoriteActivity_ViewBinding<T extends FavoriteActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FavoriteActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mFavoriteBackImageView = Utils.findRequiredViewAsType(source, R.id.iv_favorite_back, "field 'mFavoriteBackImageView'", ImageView.class);
    target.mNoFavoriteChannelLayout = Utils.findRequiredViewAsType(source, R.id.layout_no_favorite_channel, "field 'mNoFavoriteChannelLayout'", LinearLayout.class);
    target.mFavoriteChannelListView = Utils.findRequiredViewAsType(source, R.id.lv_favorite_channel, "field 'mFavoriteChannelListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFavoriteBackImageView = null;
    target.mNoFavoriteChannelLayout = null;
    target.mFavoriteChannelListView = null;

    // Dropping the target last lets unbind detect being called twice.
    this.target = null;
  }
}
