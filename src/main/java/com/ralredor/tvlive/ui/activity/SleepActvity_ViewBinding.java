/*
 * Binds eighteen views of a SleepActvity layout to its fields and releases them again. The
 * constructor resolves each id inside source and writes the result straight into the activity's
 * fields, so the activity can use them only after this constructor has returned. unbind reverses
 * this by setting every bound field to null and dropping its own reference to the activity. A
 * binding is single-use: calling unbind on one that is already cleared throws instead of silently
 * doing nothing.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.BezierView;
import com.ralredor.tvlive.widget.DsjSleepTip;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;

public class SleepActvity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private SleepActvity target;

  @UiThread
  public SleepActvity_ViewBinding(SleepActvity target, View source) {
    this.target = target;

    target.mLoad = Utils.findRequiredViewAsType(source, R.id.load, "field 'mLoad'", DSJGifLoadingView.class);
    // mRoot is looked up with findRequiredView and no class, so it stays a plain View and no type
    // check is made, though a missing id still throws.
    target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mHelloTv = Utils.findRequiredViewAsType(source, R.id.hello_tv, "field 'mHelloTv'", AppCompatTextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", AppCompatTextView.class);
    target.mBottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'mBottom'", AppCompatImageView.class);
    target.mSun = Utils.findRequiredViewAsType(source, R.id.sun, "field 'mSun'", AppCompatImageView.class);
    target.mCloudel = Utils.findRequiredViewAsType(source, R.id.cloudel, "field 'mCloudel'", AppCompatImageView.class);
    target.mClouder = Utils.findRequiredViewAsType(source, R.id.clouder, "field 'mClouder'", AppCompatImageView.class);
    target.mRuleImg = Utils.findRequiredViewAsType(source, R.id.rule_img, "field 'mRuleImg'", AppCompatImageView.class);
    target.mSine = Utils.findRequiredViewAsType(source, R.id.sine, "field 'mSine'", AppCompatImageView.class);
    target.mBtn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'mBtn'", AppCompatTextView.class);
    target.mFairy = Utils.findRequiredViewAsType(source, R.id.fairy, "field 'mFairy'", AppCompatImageView.class);
    // Custom widget types such as DsjSleepTip and BezierView are checked like platform ones, so a
    // layout that uses a different class for the id fails here rather than at first use.
    target.mTip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'mTip'", DsjSleepTip.class);
    target.mCoinImg = Utils.findRequiredViewAsType(source, R.id.coin, "field 'mCoinImg'", AppCompatImageView.class);
    target.bezier1 = Utils.findRequiredViewAsType(source, R.id.bezier_1, "field 'bezier1'", BezierView.class);
    target.bezier2 = Utils.findRequiredViewAsType(source, R.id.bezier_2, "field 'bezier2'", BezierView.class);
    target.mCoinTv = Utils.findRequiredViewAsType(source, R.id.coin_tv, "field 'mCoinTv'", AppCompatTextView.class);
    target.mGetTip = Utils.findRequiredViewAsType(source, R.id.get_tip, "field 'mGetTip'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepActvity target = this.target;
    // Copying target to a local before nulling the field lets the lines below clear the activity's
    // views even though the binding no longer holds it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is nulled so the activity drops its view references; code in it that reads them
    // after unbind gets null.
    target.mLoad = null;
    target.mRoot = null;
    target.mHelloTv = null;
    target.mTimeTv = null;
    target.mBottom = null;
    target.mSun = null;
    target.mCloudel = null;
    target.mClouder = null;
    target.mRuleImg = null;
    target.mSine = null;
    target.mBtn = null;
    target.mFairy = null;
    target.mTip = null;
    target.mCoinImg = null;
    target.bezier1 = null;
    target.bezier2 = null;
    target.mCoinTv = null;
    target.mGetTip = null;
  }
}
