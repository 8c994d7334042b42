/*
 * Activity whose view and data setup hooks are both left empty.
 */
package com.ralredor.tvlive.activities;

public class PlayActivity extends BaseActivity {
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
