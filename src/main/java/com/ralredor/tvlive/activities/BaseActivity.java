/*
 * Base activity whose onCreate calls the subclass hooks initView and then initData, so views set
 * up in initView already exist when initData runs. It also sends analytics session calls from
 * onPause and onResume.
 */
package com.ralredor.tvlive.activities;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();


    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPause(this);
    }

}
