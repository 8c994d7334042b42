/*
 * Looks up a CastActivity's views in a source view tree, stores them in the activity's fields, and
 * routes clicks on five of them to the activity's onPageClick; unbind reverses both. For each
 * clickable view the constructor finds it once, casts it into the activity field where there is
 * one, keeps the plain View in a private field, and attaches a DebouncingOnClickListener that
 * forwards the clicked View. The other views are only looked up and cast. The constructor is
 * marked to run on the UI thread. unbind may run only once: it clears target, so a second call
 * throws.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CastActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here is how unbind detects that the bindings were already
   * released.
   */
  private CastActivity target;

  /**
   * Each clickable view is held here as well as in the activity, so unbind can still detach its
   * listener after the activity's fields are nulled.
   */
  private View castHelpBtnView;

  private View researchBtnView;

  private View castAdView;

  /**
   * backBtnView and otherClickView have no activity field at all; these private references are the
   * only way unbind reaches their listeners.
   */
  private View backBtnView;

  private View otherClickView;

  @UiThread
  public CastActivity_ViewBinding(final CastActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    // A required lookup fails with an exception naming this description if the id is absent,
    // rather than leaving the field null. The View it finds is reused for both the cast and the
    // listener.
    view = Utils.findRequiredView(source, 2131297257, "field 'mCastHelpBtn' and method 'onPageClick'");
    target.mCastHelpBtn = Utils.castView(view, 2131297257, "field 'mCastHelpBtn'", ImageView.class);
    castHelpBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener here calls this same handler with the clicked View, so that View is the
        // only sign of which control was tapped.
        target.onPageClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131299300, "field 'mResearchBtn' and method 'onPageClick'");
    target.mResearchBtn = Utils.castView(view, 2131299300, "field 'mResearchBtn'", TextView.class);
    researchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageClick(v);
      }
    });
    target.mCurNetInfoView = Utils.findRequiredViewAsType(source, 2131299286, "field 'mCurNetInfoView'", TextView.class);
    view = Utils.findRequiredView(source, 2131297256, "field 'mCastAdView' and method 'onPageClick'");
    target.mCastAdView = Utils.castView(view, 2131297256, "field 'mCastAdView'", ImageView.class);
    castAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageClick(v);
      }
    });
    target.mSearchingStateView = Utils.findRequiredViewAsType(source, 2131299303, "field 'mSearchingStateView'", TextView.class);
    target.mSearchingLoadingView = Utils.findRequiredViewAsType(source, 2131298843, "field 'mSearchingLoadingView'", ImageView.class);
    target.mSearchFailureLayout = Utils.findRequiredViewAsType(source, 2131298363, "field 'mSearchFailureLayout'", LinearLayout.class);
    target.mSearchFailureImgView = Utils.findRequiredViewAsType(source, 2131297289, "field 'mSearchFailureImgView'", ImageView.class);
    target.mSearchFailureTextView = Utils.findRequiredViewAsType(source, 2131299477, "field 'mSearchFailureTextView'", TextView.class);
    target.mCastDeviceListView = Utils.findRequiredViewAsType(source, 2131298754, "field 'mCastDeviceListView'", RecyclerView.class);
    // Bound without a cast, so any view type at this id is accepted; the same holds for
    // mTvInstallContentLayout.
    target.mDiffLocalNetHintView = Utils.findRequiredView(source, 2131298348, "field 'mDiffLocalNetHintView'");
    target.mCastDescFeedBackView2 = Utils.findRequiredViewAsType(source, 2131299233, "field 'mCastDescFeedBackView2'", TextView.class);
    target.mCastDescBottomGroup = Utils.findRequiredViewAsType(source, 2131297187, "field 'mCastDescBottomGroup'", Group.class);
    target.mTvInstallContentLayout = Utils.findRequiredView(source, 2131297145, "field 'mTvInstallContentLayout'");
    view = Utils.findRequiredView(source, 2131296650, "method 'onPageClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131299523, "method 'onPageClick'");
    otherClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CastActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mCastHelpBtn = null;
    target.mResearchBtn = null;
    target.mCurNetInfoView = null;
    target.mCastAdView = null;
    target.mSearchingStateView = null;
    target.mSearchingLoadingView = null;
    target.mSearchFailureLayout = null;
    target.mSearchFailureImgView = null;
    target.mSearchFailureTextView = null;
    target.mCastDeviceListView = null;
    target.mDiffLocalNetHintView = null;
    target.mCastDescFeedBackView2 = null;
    target.mCastDescBottomGroup = null;
    target.mTvInstallContentLayout = null;

    // Each anonymous listener captures the final target, so removing the listeners keeps the views
    // from holding on to the activity after unbind.
    castHelpBtnView.setOnClickListener(null);
    castHelpBtnView = null;
    researchBtnView.setOnClickListener(null);
    researchBtnView = null;
    castAdView.setOnClickListener(null);
    castAdView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    otherClickView.setOnClickListener(null);
    otherClickView = null;
  }
}
