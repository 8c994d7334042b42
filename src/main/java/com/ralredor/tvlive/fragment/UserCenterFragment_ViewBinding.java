/*
 * Connects eight views from the root view to the matching UserCenterFragment fields by resource id
 * and class, and sets them to null on unbind. Every id must be present with the expected class,
 * since findRequiredViewAsType looks up required views. The binding has to exist before initView,
 * which sets click listeners on mUserInfo and mSignOut. unbind may be called only once; it throws
 * if target is already cleared, then drops each field and finally the target reference.
 */
package com.ralredor.tvlive.fragment;

import androidx.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserCenterFragment_ViewBinding<T extends UserCenterFragment> implements Unbinder{
    protected T target;

    @UiThread
    public UserCenterFragment_ViewBinding(T target, View source){
        this.target = target;

        target.mSettingLayout = Utils.findRequiredViewAsType(source, R.id.layout_center_setting, "field 'mSettingLayout'", FrameLayout.class);
        target.mSettingTextView = Utils.findRequiredViewAsType(source, R.id.tv_center_setting, "field 'mSettingTextView'", TextView.class);
        target.mCenterUserName = Utils.findRequiredViewAsType(source, R.id.tv_center_user_name, "field 'mCenterUserName'", TextView.class);
        target.mUserInfo = Utils.findRequiredViewAsType(source, R.id.layout_user_info, "field 'mUserInfo'", RelativeLayout.class);
        target.mSimpleDraweeView = Utils.findRequiredViewAsType(source, R.id.iv_user_image, "field 'mSimpleDraweeView'", SimpleDraweeView.class);
        target.mSignOut = Utils.findRequiredViewAsType(source, R.id.tv_center_sign_out, "field 'mSignOut'", TextView.class);
        target.mUserViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_user, "field 'mUserViewPager'", ViewPager.class);
        target.mUserTabs = Utils.findRequiredViewAsType(source, R.id.tabs_user, "field 'mUserTabs'", TabLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target null and throws rather than quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSettingLayout = null;
        target.mSettingTextView = null;
        target.mCenterUserName = null;
        target.mUserInfo = null;
        target.mSimpleDraweeView = null;
        target.mSignOut = null;
        target.mUserViewPager = null;
        target.mUserTabs = null;

        // Clearing target last is what makes the check above fire on any later call.
        this.target = null;
    }
}
