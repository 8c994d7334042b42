/*
 * Binds twelve views from a source view tree into StepActivity's fields and clears them again on
 * unbind. The constructor looks up each view by id with a required lookup, so the layout must
 * contain every id. Lookups that name a class also check the view's type. Because unbind nulls its
 * own target first, it can run once; a second call throws.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.RecommendNestScroll;
import com.ralredor.tvlive.widget.ad.AdFrameLayout;
import com.ralredor.tvlive.widget.banner.RecyclerBannerStep;

public class StepActivity_ViewBinding implements Unbinder {
  private StepActivity target;

  @UiThread
  public StepActivity_ViewBinding(StepActivity target, View source) {
    this.target = target;

    // Each required lookup throws when the id is absent or, for the typed form, when the view is
    // of another class; the quoted field description only feeds that error message.
    target.mAdFrame = Utils.findRequiredViewAsType(source, R.id.adFrameLayout_step, "field 'mAdFrame'", AdFrameLayout.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.recycler_banner, "field 'mBanner'", RecyclerBannerStep.class);
    target.mStepTv = Utils.findRequiredViewAsType(source, R.id.step_text, "field 'mStepTv'", AppCompatTextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_step_title, "field 'mTitle'", AppCompatTextView.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'mBack'", AppCompatImageView.class);
    target.mCoinLayer = Utils.findRequiredViewAsType(source, R.id.yybLayoutStep, "field 'mCoinLayer'", RelativeLayout.class);
    target.mManImg = Utils.findRequiredViewAsType(source, R.id.img_step_man, "field 'mManImg'", AppCompatImageView.class);
    target.mDogImg = Utils.findRequiredViewAsType(source, R.id.img_step_dog, "field 'mDogImg'", AppCompatImageView.class);
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.scroll_step, "field 'mScroll'", RecommendNestScroll.class);
    // mState and mTitleBg are bound as plain View, so no class check applies to them.
    target.mState = Utils.findRequiredView(source, R.id.view_step_status_bar, "field 'mState'");
    target.mTitleBg = Utils.findRequiredView(source, R.id.ll_title_bg_step, "field 'mTitleBg'");
    target.mRule = Utils.findRequiredViewAsType(source, R.id.tv_step_rule, "field 'mRule'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the target into a local and nulling the field before clearing views makes a repeated
    // unbind fail fast with IllegalStateException.
    StepActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor assigned, so the activity keeps no view reference from
    // this binding afterwards.
    target.mAdFrame = null;
    target.mBanner = null;
    target.mStepTv = null;
    target.mTitle = null;
    target.mBack = null;
    target.mCoinLayer = null;
    target.mManImg = null;
    target.mDogImg = null;
    target.mScroll = null;
    target.mState = null;
    target.mTitleBg = null;
    target.mRule = null;
  }
}
