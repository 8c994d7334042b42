package com.ralredor.tvlive.fragment;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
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

        target.mSettingLayout = Utils.a(source, R.id.layout_center_setting, "field 'mSettingLayout'", FrameLayout.class);
        target.mSettingTextView = Utils.a(source, R.id.tv_center_setting, "field 'mSettingTextView'", TextView.class);
        target.mCenterUserName = Utils.a(source, R.id.tv_center_user_name, "field 'mCenterUserName'", TextView.class);
        target.mUserInfo = Utils.a(source, R.id.layout_user_info, "field 'mUserInfo'", RelativeLayout.class);
        target.mSimpleDraweeView = Utils.a(source, R.id.iv_user_image, "field 'mSimpleDraweeView'", SimpleDraweeView.class);
        target.mSignOut = Utils.a(source, R.id.tv_center_sign_out, "field 'mSignOut'", TextView.class);
        target.mUserViewPager = Utils.a(source, R.id.viewpager_user, "field 'mUserViewPager'", ViewPager.class);
        target.mUserTabs = Utils.a(source, R.id.tabs_user, "field 'mUserTabs'", TabLayout.class);
    }
}
