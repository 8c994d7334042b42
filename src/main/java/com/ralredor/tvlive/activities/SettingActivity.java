/*
 * Settings screen. It binds its views, runs AppInitializer, and sets the wifi switch from
 * WifiSettingManager. initData wires rows to WebActivity pages passed through the "URL" extra, the
 * feedback screen, an upgrade check and back, and stores switch changes as 1 or 0. Touch events go
 * first to a GestureDetector driven by SettingGestureListener.
 */
package com.ralredor.tvlive.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.bll.WifiSettingManager;
import com.ralredor.tvlive.callback.SettingGestureListener;
import com.ralredor.tvlive.app.AppInitializer;
import com.ralredor.tvlive.widget.SwitchButton;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.tencent.bugly.beta.Beta;
import com.umeng.fb.FeedbackAgent;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {
    @BindView(R.id.wifi_switch)
    SwitchButton mWifiSwitch;

    @BindView(R.id.textView_us)
    TextView mLayoutAboutUs;

    @BindView(R.id.textView_suggestion)
    TextView mLayoutSuggestion;

    @BindView(R.id.textView_declare)
    TextView mLayoutDeclare;

    @BindView(R.id.layout_setting_back)
    TextView mSettingBackTV;

    @BindView(R.id.tv_version)
    TextView mVersionTV;

    @BindView(R.id.layout_update)
    FrameLayout mLayoutUpdate;

    @BindView(R.id.tv_update)
    TextView mUpdateTextView;

    /**
     * Created at the end of initData. onTouchEvent relies on it, and onCreate always runs initData
     * before any touch can arrive.
     */
    private GestureDetector gestureDetector;

    /**
     * A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start this screen.
     */
    public static void start(Context context) {
        LogUtil.log("SettingActivity", "Go to the Setting activity");
        Intent intent = new Intent(context, SettingActivity.class);
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The page address reaches WebActivity under the extra key "URL".
     */
    private void openWebPage(String url) {
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        intent.setClass(this, WebActivity.class);
        startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // Runs before the stored wifi state is read.
        AppInitializer.init(this);
        // Only state 1 checks the switch. Any other value leaves it at its layout default.
        if (WifiSettingManager.getInstance().getWifiState() == 1){
            mWifiSwitch.setChecked(true);
        }

    }

    @Override
    protected void initData() {
        mLayoutAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage("http://tvapp.example/About.html");
            }
        });
        mLayoutSuggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FeedbackAgent(SettingActivity.this).startFeedbackActivity();
            }
        });
        mLayoutDeclare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage("http://tvapp.example/relief.html");
            }
        });
        mSettingBackTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLayoutUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Beta.checkUpgrade(true, false);
            }
        });
        // Checked stores 1 and unchecked stores 0, the same encoding that initView reads.
        mWifiSwitch.setOnCheckedChangeListener(new SwitchButton.SwitchCheckedListener() {
            @Override
            public void onSwitchCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked){
                    WifiSettingManager.getInstance().setWifiState(1);
                }else {
                    WifiSettingManager.getInstance().setWifiState(0);
                }
            }
        });
        // The version name is the literal "1.5.3". Only the code in parentheses is read at runtime
        // through DeviceInfoUtil.
        mVersionTV.setText(getString(R.string.string_version_now, "1.5.3") + "(" + DeviceInfoUtil.getVersionCodeStr(this) + ")");
        gestureDetector = new GestureDetector(this, new SettingGestureListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the gesture detector consumes the event, true is returned and the default handling
        // is skipped.
        if (gestureDetector.onTouchEvent(event))
            return true;
        return super.onTouchEvent(event);
    }

}
