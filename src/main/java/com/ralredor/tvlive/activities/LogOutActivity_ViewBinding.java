/*
 * Binds LogOutActivity's avatar and name views and routes taps on the log-out view to
 * onViewClicked. The constructor looks up each view by id and fails if one is missing. unbind
 * clears the fields, detaches the click listener and drops the target, so a second call throws.
 */
package com.ralredor.tvlive.activities;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class LogOutActivity_ViewBinding<T extends LogOutActivity> implements Unbinder {
  protected T target;

  private View logOutView;

  @UiThread
  public LogOutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mIvUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'mIvUserAvatar'", SimpleDraweeView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    logOutView = Utils.findRequiredView(source, R.id.tv_log_out, "method 'onViewClicked'");
    // The debouncing listener ignores quick repeated taps, so onViewClicked does not clear
    // preferences and finish twice.
    logOutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvUserAvatar = null;
    target.mTvUserName = null;

    // Removing the listener frees the view from the anonymous class, which still holds the target.
    logOutView.setOnClickListener(null);
    logOutView = null;

    this.target = null;
  }
}
