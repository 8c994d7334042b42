/*
 * Activity that only supplies its layout resource id to BaseActivity.
 */
package com.ralredor.tvlive.ui.activity;

import com.ralredor.tvlive.base.BaseActivity;

public class ChartsHisActivity extends BaseActivity {

    @Override
    protected int inflateLayoutId() {
        return 2131492896;
    }
}
