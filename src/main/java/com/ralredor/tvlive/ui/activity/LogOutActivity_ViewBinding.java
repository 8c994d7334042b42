/*
 * Binds LogOutActivity's views from a source view and sends clicks on four of them to the
 * activity's handleOnclick, then undoes both in unbind. The constructor looks up each view by id
 * and casts it where the activity field has a concrete type. It keeps the four clickable views in
 * private fields so that unbind can detach their listeners after nulling the activity's fields.
 * Each instance can be unbound once: after unbind clears target, a second call throws.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.SuperEditText;

/**
 * Holds the bound activity and the clickable views; a null target marks the binding as already
 * cleared.
 */
public class LogOutActivity_ViewBinding implements Unbinder {
  private LogOutActivity target;

  private View userNameLayoutView;

  private View titleRightView;

  private View avatarView;

  private View logOutView;

  @UiThread
  public LogOutActivity_ViewBinding(final LogOutActivity target, View source) {
    this.target = target;

    View view;
    target.immersionBarView = Utils.findRequiredView(source, R.id.status_bar_view, "field 'immersionBarView'");
    // Each required lookup fails at construction with a message naming the field if the id is
    // missing from the layout, so a layout change that drops one of these ids breaks binding at
    // once rather than at first use.
    view = Utils.findRequiredView(source, R.id.user_iv_avatar, "field 'mIvUserAvatar' and method 'handleOnclick'");
    target.mIvUserAvatar = Utils.castView(view, R.id.user_iv_avatar, "field 'mIvUserAvatar'", ImageView.class);
    // Kept only so unbind can remove this listener; the user name layout, title right view and log
    // out button follow the same pattern.
    avatarView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so handleOnclick is not run twice for one
    // quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleOnclick(p0);
      }
    });
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.user_tv_username, "field 'mTvUserName'", TextView.class);
    target.mLoginMsg = Utils.findRequiredViewAsType(source, R.id.login_msg_tv, "field 'mLoginMsg'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.left_button, "field 'mImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.user_name_layout, "field 'mUserNameLayout' and method 'handleOnclick'");
    target.mUserNameLayout = Utils.castView(view, R.id.user_name_layout, "field 'mUserNameLayout'", LinearLayout.class);
    userNameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleOnclick(p0);
      }
    });
    target.mUserNameEditView = Utils.findRequiredViewAsType(source, R.id.user_name_edit_view, "field 'mUserNameEditView'", SuperEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'mTitleRightView' and method 'handleOnclick'");
    target.mTitleRightView = Utils.castView(view, R.id.tv_right, "field 'mTitleRightView'", TextView.class);
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleOnclick(p0);
      }
    });
    target.mEditLabelView = Utils.findRequiredViewAsType(source, R.id.tv_edit_label, "field 'mEditLabelView'", TextView.class);
    target.mUserAvatarTagView = Utils.findRequiredViewAsType(source, R.id.user_iv_avatar_tag, "field 'mUserAvatarTagView'", ImageView.class);
    // The log out button has no activity field, so this private reference is the only handle
    // unbind uses to clear its listener.
    view = Utils.findRequiredView(source, R.id.tv_log_out, "method 'handleOnclick'");
    logOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleOnclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local first lets the check and the field clearing both use it after
    // this.target is set to null.
    LogOutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.immersionBarView = null;
    target.mIvUserAvatar = null;
    target.mTvUserName = null;
    target.mLoginMsg = null;
    target.mTitle = null;
    target.mImageView = null;
    target.mUserNameLayout = null;
    target.mUserNameEditView = null;
    target.mTitleRightView = null;
    target.mEditLabelView = null;
    target.mUserAvatarTagView = null;

    // Listeners are removed after the activity's fields are nulled, so these views stop holding
    // the anonymous listeners that reference the activity.
    avatarView.setOnClickListener(null);
    avatarView = null;
    userNameLayoutView.setOnClickListener(null);
    userNameLayoutView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
    logOutView.setOnClickListener(null);
    logOutView = null;
  }
}
