/*
 * Binds WelcomeFragment's eight annotated view fields from an inflated layout and clears them
 * again. An instance of this class is the Unbinder that ButterKnife.bind returns to the fragment;
 * the fragment calls unbind before binding again.
 */
package com.ralredor.tvlive.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class WelcomeFragment_ViewBinding implements Unbinder {
  private WelcomeFragment target;

  @UiThread
  public WelcomeFragment_ViewBinding(WelcomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up each id under the source view and throws if the view is
    // missing or has another type, naming the quoted field in the message.
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAdContainer'", FrameLayout.class);
    target.mTvSplashCountdown = Utils.findRequiredViewAsType(source, R.id.tv_splash_countdown, "field 'mTvSplashCountdown'", AppCompatTextView.class);
    target.mGoHomeBtn = Utils.findRequiredViewAsType(source, R.id.tv_go_home, "field 'mGoHomeBtn'", TextView.class);
    target.mSplashBottomBannerView = Utils.findRequiredViewAsType(source, R.id.splash_bottom_banner_view, "field 'mSplashBottomBannerView'", ImageView.class);
    target.mVipSplashLayout = Utils.findRequiredViewAsType(source, R.id.vip_splash_layout, "field 'mVipSplashLayout'", FrameLayout.class);
    target.mVipSplashImgView1 = Utils.findRequiredViewAsType(source, R.id.iv_splash_img_1, "field 'mVipSplashImgView1'", ImageView.class);
    target.mVipSplashImgView2 = Utils.findRequiredViewAsType(source, R.id.iv_splash_img_2, "field 'mVipSplashImgView2'", ImageView.class);
    target.mVipSplashImgView3 = Utils.findRequiredViewAsType(source, R.id.iv_splash_img_3, "field 'mVipSplashImgView3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeFragment target = this.target;
    // Only the first unbind works: target is cleared before the fields, so a second call throws
    // instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the fragment from holding views from the old layout after
    // unbinding.
    target.mAdContainer = null;
    target.mTvSplashCountdown = null;
    target.mGoHomeBtn = null;
    target.mSplashBottomBannerView = null;
    target.mVipSplashLayout = null;
    target.mVipSplashImgView1 = null;
    target.mVipSplashImgView2 = null;
    target.mVipSplashImgView3 = null;
  }
}
