/*
 * Reacts to the user agreeing to the privacy dialog by asking the home fragment for phone-state
 * and storage permissions; declining does nothing.
 */
package com.ralredor.tvlive.ui.fragment;

import android.Manifest;

import com.ralredor.tvlive.manager.PrivateProtocolDialogManager;
import com.ralredor.tvlive.utils.PermissionHelper;

/**
 * 弹窗回调设置
 */
class PermissionDialogListener implements PrivateProtocolDialogManager.OnDialogListener {

    final HomeFragment homeFragment;

    PermissionDialogListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onAgreed() {

        // When PermissionHelper reports that one of the two permissions cannot be requested, only
        // the other one is asked for; otherwise both are requested together in a single call.
        if (!PermissionHelper.canRequestPermission(Manifest.permission.READ_PHONE_STATE)) {
            homeFragment.checkAndRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (!PermissionHelper.canRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            homeFragment.checkAndRequestPermission(Manifest.permission.READ_PHONE_STATE);
        } else {
            homeFragment.checkAndRequestPermission(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onNotAgree() {

    }
}
