/*
 * Binds the views of BenefitsForBeginnersActivity's layout into the activity's fields and sends
 * clicks on two of them to target.onPageClick. unbind reverses this by clearing the fields and
 * detaching both listeners. Utils.findRequiredView fails when an id is missing from source, so the
 * constructor only works once that layout is in place. unbind may run only once, because it nulls
 * target and throws on a second call.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;

public class BenefitsForBeginnersActivity_ViewBinding implements Unbinder {

    /**
     * Kept only so unbind can reach the activity; a null value is what marks the binding as
     * already cleared.
     */
    private BenefitsForBeginnersActivity target;

    /**
     * Holds the header view that got a click listener, so unbind can detach that listener later.
     */
    private View view2131299219;
    /**
     * Holds the back view; it has no field on the activity and is kept here only for detaching its
     * listener.
     */
    private View view2131296650;

    @UiThread
    public BenefitsForBeginnersActivity_ViewBinding(final BenefitsForBeginnersActivity target, View source) {
        this.target = target;

        View view;
        target.mBgView = Utils.findRequiredViewAsType(source, R.id.benefits_for_beginner_bg, "field 'mBgView'", ImageView.class);
        target.mHeaderIconViewOne = Utils.findRequiredViewAsType(source, R.id.benefits_for_beginner_header_icon_one, "field 'mHeaderIconViewOne'", ImageView.class);
        target.mHeaderIconViewTwo = Utils.findRequiredViewAsType(source, R.id.benefits_for_beginner_header_icon_two, "field 'mHeaderIconViewTwo'", ImageView.class);
        target.mHeaderIconViewThree = Utils.findRequiredViewAsType(source, R.id.benefits_for_beginner_header_icon_three, "field 'mHeaderIconViewThree'", ImageView.class);
        target.mHeaderTitleView = Utils.findRequiredViewAsType(source, R.id.benefits_for_beginner_header_v2_title, "field 'mHeaderTitleView'", TextView.class);
        target.mActivityTimerView = Utils.findRequiredViewAsType(source, R.id.benefits_for_beginner_activity_timer_view, "field 'mActivityTimerView'", TextView.class);
        target.mActivityTimerDescView = Utils.findRequiredViewAsType(source, R.id.benefits_for_beginner_activity_timer_desc_view, "field 'mActivityTimerDescView'", TextView.class);
        // This view both fills mWithdrawBtnView and receives a click listener, so it is looked up
        // once and then cast; castView fails if the view is not a TextView.
        view = Utils.findRequiredView(source, R.id.benefits_for_beginner_header_v2_ll, "field 'mWithdrawBtnView' and method 'onPageClick'");
        target.mWithdrawBtnView = Utils.castView(view, R.id.benefits_for_beginner_header_v2_ll, "field 'mWithdrawBtnView'", TextView.class);
        view2131299219 = view;
        // DebouncingOnClickListener ignores clicks that arrive while an earlier one is still
        // pending, so a quick double tap reaches onPageClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPageClick(v);
            }
        });
        target.mBenefitsFotBeginnerRv = Utils.findRequiredViewAsType(source, R.id.benefits_for_beginner_rv, "field 'mBenefitsFotBeginnerRv'", RecyclerView.class);
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty_layout, "field 'mEmptyView'");
        target.mEmptyRefreshBtn = Utils.findRequiredViewAsType(source, R.id.empty_refresh_btn, "field 'mEmptyRefreshBtn'", TextView.class);
        target.mEmptyGroup = Utils.findRequiredViewAsType(source, R.id.empty_group, "field 'mEmptyGroup'", Group.class);
        // The back view is looked up only for its click handler, so nothing on the activity is
        // assigned.
        view = Utils.findRequiredView(source, R.id.back, "method 'onPageClick'");
        view2131296650 = view;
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
        BenefitsForBeginnersActivity target = this.target;
        // A null target means unbind already ran, and a second call fails here instead of on the
        // listener fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBgView = null;
        target.mHeaderIconViewOne = null;
        target.mHeaderIconViewTwo = null;
        target.mHeaderIconViewThree = null;
        target.mHeaderTitleView = null;
        target.mActivityTimerView = null;
        target.mActivityTimerDescView = null;
        target.mWithdrawBtnView = null;
        target.mBenefitsFotBeginnerRv = null;
        target.mEmptyView = null;
        target.mEmptyRefreshBtn = null;
        target.mEmptyGroup = null;

        // The listeners are removed through the kept view references, because the activity fields
        // no longer point at these views.
        view2131299219.setOnClickListener(null);
        view2131299219 = null;
        view2131296650.setOnClickListener(null);
        view2131296650 = null;
    }
}
