/*
 * Shows the signed-in user's nickname and avatar from the USER_INFO preferences and offers a
 * log-out button. Starting it goes through the start helper. initData reads the stored values,
 * falling back to a not-logged-in label and a bundled resource image. Tapping log out wipes the
 * whole preference store, records an analytics event and closes the screen.
 */
package com.ralredor.tvlive.activities;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.dal.PrefsHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

public class LogOutActivity extends BaseActivity {

    @BindView(R.id.iv_user_avatar)
    SimpleDraweeView mIvUserAvatar;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;

    /**
     * Opened in initData and used again on log-out, so the click handler relies on initData having
     * run.
     */
    private PrefsHelper userPreferences;


    public static void start(Context context) {
        Intent intent = new Intent(context, LogOutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_log_out);

        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {

        // 初始化登录账户信息
        userPreferences = new PrefsHelper(this, "USER_INFO");
        String nickName = userPreferences.getString("nick_name", "未登录");
        // Fresco resolves this URI, so the default must be a URI string, not a resource id.
        String headImgUrl = userPreferences.getString("head_img_url", "res://com.ralredor.tvlive/2130837671");

        mTvUserName.setText(nickName);
        mIvUserAvatar.setImageURI(headImgUrl);

    }

    @OnClick(R.id.tv_log_out)
    public void onViewClicked() {
        //清除登录信息
        userPreferences.clear();
        MobclickAgent.onEvent(this,"sign_out");
        finish();
    }
}
