/*
 * Wires the coin-carve screen's views into a CoinCarveActivity. The constructor looks up every
 * view by id under the given source view and assigns it to the matching activity field. The back,
 * right and coin-carve button views also get click listeners that forward to the activity's
 * onPageClick. Those three views are also kept in this binder, so unbind can detach their
 * listeners after it has nulled the activity fields. unbind is meant to be called once; a second
 * call throws.
 */
package com.ralredor.tvlive.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.CoinCarveUserAvatarLayout;
import com.ralredor.tvlive.widget.ad.AdFrameLayout;
import com.ralredor.tvlive.widget.scrollview.ObservableScrollView;
import com.ralredor.tvlive.widget.textview.TrumpetTextLayout;

public class CoinCarveActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private CoinCarveActivity target;

    /**
     * Raw view references for the three clickable views; unbind uses them to remove listeners,
     * because by then the activity's own fields are already null.
     */
    private View backView;

    private View rightView;

    private View coinCarveBtnView;

    @UiThread
    public CoinCarveActivity_ViewBinding(CoinCarveActivity activity, View source) {
        this.target = activity;
        // findRequiredViewAsType fails when the id is missing or the view has another type; the
        // quoted description names the field in that error.
        activity.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ObservableScrollView.class);
        // Lookup and cast are split here so the uncast View can be kept and given a listener; the
        // description names both the field and the onPageClick method for the error text.
        View view = Utils.findRequiredView(source, R.id.back_view, "field 'mBackView' and method 'onPageClick'");
        activity.mBackView = Utils.castView(view, R.id.back_view, "field 'mBackView'", ImageView.class);
        this.backView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous debounced click
        // has been processed, so a fast double tap calls onPageClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The listener captures the activity directly, so it stays attached until unbind
                // clears it.
                activity.onPageClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.right_view, "field 'mRightView' and method 'onPageClick'");
        activity.mRightView = Utils.castView(view, R.id.right_view, "field 'mRightView'", TextView.class);
        this.rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onPageClick(v);
            }
        });
        // The views from here on are plain field bindings with no listeners, so unbind only has to
        // null them.
        activity.mHeaderView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'mHeaderView'", RelativeLayout.class);
        activity.mCoinCarveHeaderTitleView = Utils.findRequiredViewAsType(source, R.id.coin_carve_header_title_view, "field 'mCoinCarveHeaderTitleView'", TextView.class);
        activity.mCoinCarveHeaderBgView = Utils.findRequiredViewAsType(source, R.id.coin_carve_header_bg_view, "field 'mCoinCarveHeaderBgView'", ImageView.class);
        activity.mTrumpetLabelView = Utils.findRequiredViewAsType(source, R.id.trumpet_label_view, "field 'mTrumpetLabelView'", TrumpetTextLayout.class);
        activity.mCoinCarveBagBackgroundView = Utils.findRequiredViewAsType(source, R.id.coin_carve_bag_bg_view, "field 'mCoinCarveBagBackgroundView'", ImageView.class);
        activity.mCoinCarveBagTopView = Utils.findRequiredViewAsType(source, R.id.coin_carve_bag_top_view, "field 'mCoinCarveBagTopView'", ImageView.class);
        activity.mCoinCarveCoinRewardNumView = Utils.findRequiredViewAsType(source, R.id.coin_carve_reward_num_view, "field 'mCoinCarveCoinRewardNumView'", TextView.class);
        activity.mCoinCarveBagEffectView = Utils.findRequiredViewAsType(source, R.id.coin_carve_bag_effect_view, "field 'mCoinCarveBagEffectView'", ImageView.class);
        activity.mCoinCarveCoinRewardDescView = Utils.findRequiredViewAsType(source, R.id.coin_carve_reward_desc_view, "field 'mCoinCarveCoinRewardDescView'", TextView.class);
        activity.mCoinCarveBagCoverView = Utils.findRequiredViewAsType(source, R.id.coin_carve_bag_cover_view, "field 'mCoinCarveBagCoverView'", ImageView.class);
        activity.mCoinCarveUserNumView = Utils.findRequiredViewAsType(source, R.id.coin_carve_user_num_view, "field 'mCoinCarveUserNumView'", TextView.class);
        activity.mCoinCarveBagBottomView = Utils.findRequiredViewAsType(source, R.id.coin_carve_bag_bottom_view, "field 'mCoinCarveBagBottomView'", ImageView.class);
        activity.mUserAvatarLayout = Utils.findRequiredViewAsType(source, R.id.coin_carve_user_avatar_view, "field 'mUserAvatarLayout'", CoinCarveUserAvatarLayout.class);
        activity.mCoinCarveContentHeaderView = Utils.findRequiredViewAsType(source, R.id.coin_carve_content_header_view, "field 'mCoinCarveContentHeaderView'", ImageView.class);
        activity.mCoinCarveRewardConfigView = Utils.findRequiredViewAsType(source, R.id.coin_carve_reward_config_content_view, "field 'mCoinCarveRewardConfigView'", ImageView.class);
        // Third and last clickable view, bound with the same find, cast, store and listen steps as
        // the back view.
        view = Utils.findRequiredView(source, R.id.coin_carve_btn_view, "field 'mCoinCarveBtn' and method 'onPageClick'");
        activity.mCoinCarveBtn = Utils.castView(view, R.id.coin_carve_btn_view, "field 'mCoinCarveBtn'", TextView.class);
        this.coinCarveBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onPageClick(v);
            }
        });
        activity.mCoinCarveAdLayout = Utils.findRequiredViewAsType(source, R.id.coin_carve_ad_layout, "field 'mCoinCarveAdLayout'", AdFrameLayout.class);
        activity.mRedBagLayout = Utils.findRequiredViewAsType(source, R.id.coin_carve_rule_layout, "field 'mRedBagLayout'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and the field is nulled first, so a repeated unbind
        // meets the null check and throws instead of clearing twice.
        CoinCarveActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mScrollView = null;
        target.mBackView = null;
        target.mRightView = null;
        target.mHeaderView = null;
        target.mCoinCarveHeaderTitleView = null;
        target.mCoinCarveHeaderBgView = null;
        target.mTrumpetLabelView = null;
        target.mCoinCarveBagBackgroundView = null;
        target.mCoinCarveBagTopView = null;
        target.mCoinCarveCoinRewardNumView = null;
        target.mCoinCarveBagEffectView = null;
        target.mCoinCarveCoinRewardDescView = null;
        target.mCoinCarveBagCoverView = null;
        target.mCoinCarveUserNumView = null;
        target.mCoinCarveBagBottomView = null;
        target.mUserAvatarLayout = null;
        target.mCoinCarveContentHeaderView = null;
        target.mCoinCarveRewardConfigView = null;
        target.mCoinCarveBtn = null;
        target.mCoinCarveAdLayout = null;
        target.mRedBagLayout = null;

        // Listeners are removed through the binder's own references, so the views no longer hold
        // the activity through their click listeners.
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.rightView.setOnClickListener(null);
        this.rightView = null;
        this.coinCarveBtnView.setOnClickListener(null);
        this.coinCarveBtnView = null;
    }
}
