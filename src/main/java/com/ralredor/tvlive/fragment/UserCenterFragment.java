/*
 * Shows the signed-in user's nickname and avatar, a settings entry, a sign-out button and three
 * tabbed pages built from UserCollectionFragment, UserFrequentFragment and UserOrderFragment.
 * Login goes through the WeChat SDK. The result arrives as a broadcast to SignInReceiver, which
 * reads the nickname and image URL from the USER_INFO preferences and redraws the header. initView
 * must run before onResume and the click handlers, because it creates preferenceStore and
 * registers the receiver. Logout passes through a confirmation dialog whose callback, onLogout,
 * clears the preferences and restores the placeholder name and image.
 */
package com.ralredor.tvlive.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.activities.BaseFragment;
import com.ralredor.tvlive.activities.SettingActivity;
import com.ralredor.tvlive.dal.PrefsHelper;
import com.ralredor.tvlive.share.WeChatShareHelper;
import com.ralredor.tvlive.util.BadgeHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UserCenterFragment extends BaseFragment implements LogoutConfirmFragment.LogoutListener{
    private LiveFragment liveFragment;

    private SignInReceiver signInReceiver;

    private UserTabsAdapter tabsAdapter;
    private IWXAPI wechatApi;
    private PrefsHelper preferenceStore;
    /**
     * nickName and headImgUrl mirror the header and hold the placeholder name and default image
     * URI when nobody is signed in; isLoggedIn compares against exactly those strings.
     */
    private String nickName;
    private String headImgUrl;

    /**
     * Gets one view per createTabView call and is read back by index in setTabCustomViewsFromList;
     * nothing here clears it.
     */
    private List<View> tabViews = new ArrayList<>();

    @BindView(R.id.layout_center_setting)
    FrameLayout mSettingLayout;

    @BindView(R.id.tv_center_setting)
    TextView mSettingTextView;

    @BindView(R.id.tv_center_user_name)
    TextView mCenterUserName;

    @BindView(R.id.layout_user_info)
    RelativeLayout mUserInfo;

    @BindView(R.id.iv_user_image)
    SimpleDraweeView mSimpleDraweeView;

    @BindView(R.id.tv_center_sign_out)
    TextView mSignOut;

    @BindView(R.id.viewpager_user)
    ViewPager mUserViewPager;

    @BindView(R.id.tabs_user)
    TabLayout mUserTabs;

    private View.OnClickListener settingClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            SettingActivity.start(getActivity());
        }
    };

    private View.OnClickListener loginClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            // Starts login only when no open_id is stored, so tapping the header while signed in
            // does nothing.
            if (TextUtils.isEmpty(preferenceStore.getString("open_id"))){
                startWechatLogin();
            }
        }
    };

    private View.OnClickListener logoutClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            // Only a signed-in user gets the confirmation dialog; confirming leads to onLogout.
            if (isLoggedIn()) {
                LogoutConfirmFragment.newInstance().showIfNotShown(getFragmentManager(), "LogoutConfirmFragment");
            }
        }
    };

    private void showToast(int string){
        Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
    }

    private void updateUserInfo(String nickName, String imgUrl){
        mCenterUserName.setText(nickName);
        mSimpleDraweeView.setImageURI(imgUrl);
    }

    /**
     * Shows the loading dialog under the tag LoadingDialogFragment and later finds it by that same
     * tag to hide it. dismissAllowingStateLoss lets it close even after state is saved, and if no
     * dialog is found nothing happens.
     */
    private void showLoading(boolean isLoading){
        if (isLoading){
            LoadingDialogFragment.newInstance().showIfNotShown(getFragmentManager(), "LoadingDialogFragment");
        }else{
            LoadingDialogFragment loadingFragment = (LoadingDialogFragment) getFragmentManager().findFragmentByTag("LoadingDialogFragment");
            if (loadingFragment != null){
                loadingFragment.dismissAllowingStateLoss();
            }
        }
    }

    public static UserCenterFragment newInstance(){
        return new UserCenterFragment();
    }

    @Override
    protected void initView(){
        liveFragment = (LiveFragment) getActivity().getSupportFragmentManager().findFragmentByTag("LiveFragment");
        registerSignInReceiver();
        wechatApi = WeChatShareHelper.getInstance().getApi();
        preferenceStore = new PrefsHelper(context, "USER_INFO");

        mUserInfo.setOnClickListener(loginClickListener);
        mSignOut.setOnClickListener(logoutClickListener);
    }

    private void setTabCustomViews(){
        for(int i = 0; i < mUserTabs.getTabCount(); i++){
            TabLayout.Tab tab = mUserTabs.getTabAt(i);
            if (tab == null){
                break;
            }
            tab.setCustomView(tabsAdapter.createTabView(i));
        }
    }

    private void setTabCustomViewsFromList(){
        for(int i = 0; i < mUserTabs.getTabCount(); i++){
            TabLayout.Tab tab = mUserTabs.getTabAt(i);
            if (tab == null){
                break;
            }
            tab.setCustomView(tabViews.get(i));
        }
    }

    /**
     * Signed in means either field differs from its placeholder; for example, a stored nickname
     * with the default image still counts as signed in.
     */
    private boolean isLoggedIn(){
        return !"未登录".equals(nickName)
                || !"res://com.ralredor.tvlive/2130837706".equals(headImgUrl);
    }

    /**
     * One receiver is registered for both actions through two filters. The null check stops a
     * repeated call from registering it twice, and onDestroy unregisters it.
     */
    private void registerSignInReceiver(){
        if (signInReceiver == null){
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.SIGH_IN_SUCCESS");
            IntentFilter failedFilter = new IntentFilter();
            failedFilter.addAction("android.intent.action.SIGH_IN_FAILED");
            signInReceiver = new SignInReceiver();
            getActivity().registerReceiver(signInReceiver, intentFilter);
            getActivity().registerReceiver(signInReceiver, failedFilter);
        }
    }

    /**
     * Disables the header and shows the loading dialog while the WeChat request is pending.
     * SignInReceiver hides the dialog and onResume makes the header clickable again. Without the
     * app installed, only a hint toast is shown.
     */
    private void startWechatLogin(){
        if (wechatApi != null && wechatApi.isWXAppInstalled()){
            mUserInfo.setClickable(false);
            showLoading(true);

            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo";
            wechatApi.sendReq(req);

            MobclickAgent.onEvent(context, "sign_in");

        }else{
            showToast(R.string.user_center_no_wechat_hint);
        }
    }

    @Override
    protected void initData(){

        // 需要更新时在设置项上显示提示
        PrefsHelper preferenceStore = new PrefsHelper(getActivity(), "update");
        if (preferenceStore.getBoolean("needToUpdate")){
            BadgeHelper.with(getActivity()).showBadge(mSettingTextView);
        }

        // The adapter must be set before setupWithViewPager so the tabs are made from its three
        // titles; setTabCustomViews has to come after, since it replaces the look of the tabs that
        // call created.
        tabsAdapter = new UserTabsAdapter(getChildFragmentManager(), context);
        mUserViewPager.setAdapter(tabsAdapter);
        mUserTabs.setupWithViewPager(mUserViewPager);
        setTabCustomViews();
        mUserViewPager.setCurrentItem(0);
        // With three pages and a limit of 3, every tab page stays alive once it has been created.
        mUserViewPager.setOffscreenPageLimit(3);

        // Placeholder name until onResume reads the stored one.
        mCenterUserName.setText(R.string.user_center_name);

        mSettingLayout.setOnClickListener(settingClickListener);

    }

    @Override
    protected int getLayoutId(){
        return R.layout.fragment_usercenter;
    }

    @Override
    public void onLogout(){
        // Clears every USER_INFO preference, including open_id, so the next header tap starts
        // login again.
        preferenceStore.clear();
        nickName = "未登录";
        headImgUrl = "res://com.ralredor.tvlive/2130837706";
        updateUserInfo("未登录", "res://com.ralredor.tvlive/2130837706");
        MobclickAgent.onEvent(context, "sign_out");
    }

    /**
     * notifyDataSetChanged makes the ViewPager call getItemPosition on each live page, which is
     * where each page refreshes. TabLayout rebuilds its tabs after the notify, so the custom views
     * are set again from tabViews.
     */
    public void refreshTabs(){
        if (tabsAdapter != null){
            tabsAdapter.notifyDataSetChanged();
            setTabCustomViewsFromList();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Pairs with the registration in registerSignInReceiver.
        getActivity().unregisterReceiver(signInReceiver);
    }

    @Override
    public void onResume(){
        super.onResume();
        mUserInfo.setClickable(true);

        // Reloads the header on every resume, falling back to the placeholders when nothing is
        // stored.
        nickName = preferenceStore.getString("nick_name", "未登录");
        headImgUrl = preferenceStore.getString("head_img_url", "res://com.ralredor.tvlive/2130837706");
        updateUserInfo(nickName, headImgUrl);
    }

    /**
     * Serves three fixed pages and builds the custom tab views whose titles match the page titles.
     */
    private class UserTabsAdapter extends FragmentPagerAdapter{
        final int pageCount = 3;
        private String tabTitles[] = new String[]{"收藏频道", "常看频道", "预约节目"};
        private Context context;

        UserTabsAdapter(FragmentManager fragmentManager, Context context){
            super(fragmentManager);
            this.context = context;
        }

        /**
         * Inflates with no parent, so the layout's root parameters are not applied. The view is
         * also appended to tabViews for later reuse by refreshTabs.
         */
        View createTabView(int position){
            TextView tv;
            View view = LayoutInflater.from(context).inflate(R.layout.layout_user_center_tab, null);
            tv = (TextView) view.findViewById(R.id.tv_user_center_tab);
            tv.setText(tabTitles[position]);
            tabViews.add(view);
            return view;
        }

        @Override
        public int getCount(){
            return pageCount;
        }

        @Override
        public Fragment getItem(int position){
            BaseFragment fragment;
            // Positions outside 0 to 2 fall back to the collection page, although getCount limits
            // positions to that range.
            switch(position){
                case 0:
                    fragment = UserCollectionFragment.newInstance();
                    break;
                case 1:
                    fragment = UserFrequentFragment.newInstance();
                    break;
                case 2:
                    fragment = UserOrderFragment.newInstance();
                    break;
                default:
                    fragment = UserCollectionFragment.newInstance();
                    break;
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object){
            // Called for each attached page after notifyDataSetChanged, and each known page type
            // refreshes its own data here. Returning the default result keeps the page in place
            // rather than recreating it.
            if (object != null){
                if (object instanceof UserCollectionFragment){
                    ((UserCollectionFragment) object).refreshCollection();
                }else if (object instanceof UserFrequentFragment){
                    ((UserFrequentFragment) object).refreshFrequentChannels();
                }else if (object instanceof UserOrderFragment){
                    ((UserOrderFragment) object).removeExpiredOrders();
                }
            }
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position){
            return tabTitles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position){
            return super.instantiateItem(container, position);
        }

    }

    /**
     * Handles both registered actions; any action other than the success one is treated as a
     * failure.
     */
    class SignInReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent){
            // Hides the loading dialog first, whatever the result.
            showLoading(false);
            if ("android.intent.action.SIGH_IN_SUCCESS".equals(intent.getAction())) {
                // The intent carries nothing used here; the name and image come from the USER_INFO
                // preferences.
                nickName = preferenceStore.getString("nick_name", "未登录");
                headImgUrl = preferenceStore.getString("head_img_url", "res://com.ralredor.tvlive/2130837706");
                updateUserInfo(nickName, headImgUrl);

                showToast(R.string.sign_in_success);
                MobclickAgent.onEvent(UserCenterFragment.this.context, "sign_in_success");
            }else {
                showToast(R.string.sign_in_failed);
            }
        }
    }
}
