/*
 * Binds the views of the collect (favourites) screen into the fields of a CollectActivity and
 * sends clicks on five of them to its handleOnclick method. The constructor looks up each view in
 * the given source view by id and assigns it to the target field. For the clickable views it also
 * installs a debouncing click listener and keeps the view in a private field. unbind reverses this
 * by nulling the target's fields and detaching every listener. It can run only once per binding.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;

public class CollectActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value is how unbind detects that the
   * bindings were already cleared.
   */
  private CollectActivity target;

  /**
   * Each of these view fields holds a view that got a click listener, so unbind can detach that
   * listener even after the target's own fields are nulled.
   */
  private View viewFavoriteManagement;

  private View viewNoFavoriteChannel;

  private View viewFavoriteAllCheck;

  private View viewFavoriteAllDelete;

  /**
   * Holds the only clicked view that is not also stored in a target field, so this reference is
   * the sole way unbind reaches it.
   */
  private View viewHandleOnclick;

  @UiThread
  public CollectActivity_ViewBinding(final CollectActivity target, View source) {
    this.target = target;

    // Reused for every view that needs both a field and a click listener: it is looked up once,
    // cast into the field, then given the listener.
    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // requested class, so a layout change fails here at bind time rather than later as a null
    // field.
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, 2131298394, "field 'mLoadingLayout'", DSJGifLoadingView.class);
    // The description names both the field and the handler method, so a missing view produces an
    // error that points at both uses.
    view = Utils.findRequiredView(source, 2131298689, "field 'mFavoriteManagementView' and method 'handleOnclick'");
    target.mFavoriteManagementView = Utils.castView(view, 2131298689, "field 'mFavoriteManagementView'", TextView.class);
    viewFavoriteManagement = view;
    // Every listener forwards to the same handleOnclick, which must tell the views apart by the
    // View it receives; the debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleOnclick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131298299, "field 'mNoFavoriteChannelLayout' and method 'handleOnclick'");
    target.mNoFavoriteChannelLayout = Utils.castView(view, 2131298299, "field 'mNoFavoriteChannelLayout'", LinearLayout.class);
    viewNoFavoriteChannel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleOnclick(v);
      }
    });
    target.mFavoriteChannelListView = Utils.findRequiredViewAsType(source, 2131298414, "field 'mFavoriteChannelListView'", ListView.class);
    target.mFavoriteManagementBar = Utils.findRequiredViewAsType(source, 2131298700, "field 'mFavoriteManagementBar'", RelativeLayout.class);
    target.mFavoriteLabelView = Utils.findRequiredViewAsType(source, 2131297108, "field 'mFavoriteLabelView'", TextView.class);
    view = Utils.findRequiredView(source, 2131296713, "field 'mFavoriteAllCheckCb' and method 'handleOnclick'");
    target.mFavoriteAllCheckCb = Utils.castView(view, 2131296713, "field 'mFavoriteAllCheckCb'", ImageView.class);
    viewFavoriteAllCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleOnclick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131299338, "field 'mFavoriteAllDeleteTv' and method 'handleOnclick'");
    target.mFavoriteAllDeleteTv = Utils.castView(view, 2131299338, "field 'mFavoriteAllDeleteTv'", TextView.class);
    viewFavoriteAllDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleOnclick(v);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // This view is bound only for its click, with no matching field on the activity.
    view = Utils.findRequiredView(source, 2131296650, "method 'handleOnclick'");
    viewHandleOnclick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleOnclick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectActivity target = this.target;
    // Reading target into a local and nulling the field before the cleanup makes a second unbind
    // call fail here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingLayout = null;
    target.mFavoriteManagementView = null;
    target.mNoFavoriteChannelLayout = null;
    target.mFavoriteChannelListView = null;
    target.mFavoriteManagementBar = null;
    target.mFavoriteLabelView = null;
    target.mFavoriteAllCheckCb = null;
    target.mFavoriteAllDeleteTv = null;
    target.mTitle = null;

    // Removing each listener drops the anonymous listener's reference to the activity, so views
    // that outlive the binding do not keep it alive.
    viewFavoriteManagement.setOnClickListener(null);
    viewFavoriteManagement = null;
    viewNoFavoriteChannel.setOnClickListener(null);
    viewNoFavoriteChannel = null;
    viewFavoriteAllCheck.setOnClickListener(null);
    viewFavoriteAllCheck = null;
    viewFavoriteAllDelete.setOnClickListener(null);
    viewFavoriteAllDelete = null;
    viewHandleOnclick.setOnClickListener(null);
    viewHandleOnclick = null;
  }
}
