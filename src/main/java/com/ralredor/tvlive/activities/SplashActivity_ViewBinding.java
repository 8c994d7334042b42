/*
 * Wires a SplashActivity to its layout: the constructor fills its view fields from the source view
 * and its string fields from resources, and unbind later releases the views.
 */
package com.ralredor.tvlive.activities;

import android.content.res.Resources;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SplashActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup must find the id in source with the given widget type, or ButterKnife throws,
    // naming the field from the quoted description.
    target.mFlSplashAds = Utils.findRequiredViewAsType(source, R.id.fl_splash_ads, "field 'mFlSplashAds'", FrameLayout.class);
    target.mIvSplashBanner = Utils.findRequiredViewAsType(source, R.id.iv_splash_banner, "field 'mIvSplashBanner'", ImageView.class);
    target.mTvSplashCountdown = Utils.findRequiredViewAsType(source, R.id.tv_splash_countdown, "field 'mTvSplashCountdown'", TextView.class);
    Resources res = source.getResources();
    target.mPermissionContentOne = res.getString(R.string.first_open_app_permission_dialog_content_one);
    target.mPermissionContentTwo = res.getString(R.string.first_open_app_permission_dialog_content_two);
    target.mPermissionContentThree = res.getString(R.string.first_open_app_permission_dialog_content_three);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // Only the view fields are nulled; the three permission strings stay on the activity.
    target.mFlSplashAds = null;
    target.mIvSplashBanner = null;
    target.mTvSplashCountdown = null;

    this.target = null;
  }
}
