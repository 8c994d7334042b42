/*
 * Fills UserCenterTabFragment's view fields from its inflated layout and wires the click sources.
 * The constructor finds each required view by id in the source view, casts it to the field's type
 * and assigns it. Six clickable views are also fields, and the history entry is bound for its
 * click alone. The binding keeps the clickable views in its own fields so that unbind can null the
 * fragment's fields first and then strip each listener, which releases the fragment that every
 * anonymous listener captures.
 */
package com.ralredor.tvlive.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.UserCenterCardView;
import com.ralredor.tvlive.widget.UserLevelTagView;
import com.ralredor.tvlive.widget.ad.AdFrameLayout;

import me.kratos.androidhouse.uicomponent.ultraviewpager.UltraViewPager;

/**
 * Binds the user-center views, and unbind() reverses it exactly once. Seven views send clicks to
 * onPageClick, which must distinguish them by view id.
 */
public class UserCenterTabFragment_ViewBinding implements Unbinder {

    /**
     * Nulled by unbind; the null check at the start of unbind relies on this.
     */
    private UserCenterTabFragment target;

    /**
     * Each clickable-view field is kept only for listener removal in unbind and is nulled right
     * after that.
     */
    private View userAvatarClick;

    private View userNameClick;

    private View surplusDayClick;

    private View loginTextHintClick;

    private View vipFrameClick;

    private View userCardClick;

    private View clickView;

    @UiThread
    public UserCenterTabFragment_ViewBinding(UserCenterTabFragment target, View source) {
        this.target = target;
        // The banner is a plain field with no click; a missing id or the wrong view class makes
        // the lookup fail.
        target.mUsercenterBanner = Utils.findRequiredViewAsType(source, R.id.banner_usercenter, "field 'mUsercenterBanner'", UltraViewPager.class);
        // The description names both the field and the method, so a lookup failure reports every
        // use of this id.
        View avatar = Utils.findRequiredView(source, R.id.iv_user_logo, "field 'mUserAvatar' and method 'onPageClick'");
        target.mUserAvatar = Utils.castView(avatar,R.id.iv_user_logo, "field 'mUserAvatar'", ImageView.class);
        this.userAvatarClick = avatar;
        avatar.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.onPageClick(v); }
            
        });
        // Each of these listeners forwards the tapped view unchanged, so onPageClick tells them
        // apart by its id.
        View userName = Utils.findRequiredView(source, R.id.tv_user_nike, "field 'mUserName' and method 'onPageClick'");
        target.mUserName = Utils.castView(userName,R.id.tv_user_nike, "field 'mUserName'", TextView.class);
        this.userNameClick = userName;
        userName.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.onPageClick(v); }
            
        });
        View surplusDay = Utils.findRequiredView(source, R.id.tv_open_vip, "field 'mTvSurplusDay' and method 'onPageClick'");
        target.mTvSurplusDay = Utils.castView(surplusDay,R.id.tv_open_vip, "field 'mTvSurplusDay'", TextView.class);
        this.surplusDayClick = surplusDay;
        surplusDay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.onPageClick(v); }
            
        });
        View loginTextHint = Utils.findRequiredView(source, R.id.tv_login_des, "field 'mLoginTextHint' and method 'onPageClick'");
        target.mLoginTextHint = Utils.castView(loginTextHint,R.id.tv_login_des, "field 'mLoginTextHint'", TextView.class);
        this.loginTextHintClick = loginTextHint;
        loginTextHint.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.onPageClick(v); }
            
        });
        // The level tag and the ad frame are display-only bindings and get no listener.
        target.mLevelView = Utils.findRequiredViewAsType(source, R.id.levelValue, "field 'mLevelView'", UserLevelTagView.class);
        target.mAdFrame = Utils.findRequiredViewAsType(source, R.id.layout_ad, "field 'mAdFrame'", AdFrameLayout.class);
        View vipFrame = Utils.findRequiredView(source, R.id.iv_vip, "field 'mVipFrame' and method 'onPageClick'");
        target.mVipFrame = Utils.castView(vipFrame,R.id.iv_vip, "field 'mVipFrame'", AppCompatImageView.class);
        this.vipFrameClick = vipFrame;
        vipFrame.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.onPageClick(v); }
            
        });
        // The btn_qrscan id is cast to UserCenterCardView; a layout with a different view class
        // under this id makes binding fail.
        View userCard = Utils.findRequiredView(source, R.id.btn_qrscan, "field 'mUserCard' and method 'onPageClick'");
        target.mUserCard = Utils.castView(userCard,R.id.btn_qrscan, "field 'mUserCard'", UserCenterCardView.class);
        this.userCardClick = userCard;
        userCard.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.onPageClick(v); }
            
        });
        target.mIvUserBg = Utils.findRequiredViewAsType(source, R.id.iv_img_bg, "field 'mIvUserBg'", ImageView.class);
        // This view has no fragment field, so clickView is the only thing that keeps a reference
        // to it for unbind.
        View clickTarget = Utils.findRequiredView(source, R.id.tv_view_history, "method 'onPageClick'");
        this.clickView = clickTarget;
        clickTarget.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.onPageClick(v); }
            
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserCenterTabFragment fragment = this.target;
        // A second call to unbind throws instead of clearing the fields twice.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared before the fields, so the binding counts as spent even if a later
            // step throws.
            this.target = null;
            fragment.mUsercenterBanner = null;
            fragment.mUserAvatar = null;
            fragment.mUserName = null;
            fragment.mTvSurplusDay = null;
            fragment.mLoginTextHint = null;
            fragment.mLevelView = null;
            fragment.mAdFrame = null;
            fragment.mVipFrame = null;
            fragment.mUserCard = null;
            fragment.mIvUserBg = null;
            // Listeners are removed after the fields are nulled; each one captures the fragment,
            // so removing it stops the views from keeping the fragment reachable.
            this.userAvatarClick.setOnClickListener(null);
            this.userAvatarClick = null;
            this.userNameClick.setOnClickListener(null);
            this.userNameClick = null;
            this.surplusDayClick.setOnClickListener(null);
            this.surplusDayClick = null;
            this.loginTextHintClick.setOnClickListener(null);
            this.loginTextHintClick = null;
            this.vipFrameClick.setOnClickListener(null);
            this.vipFrameClick = null;
            this.userCardClick.setOnClickListener(null);
            this.userCardClick = null;
            this.clickView.setOnClickListener(null);
            this.clickView = null;
        }
    }
}
