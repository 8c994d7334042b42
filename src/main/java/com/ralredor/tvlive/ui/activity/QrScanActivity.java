/*
 * Scanning screen built on CaptureActivity. onScanResult hands the decoded text to QrScanHandler
 * and closes when the returned result is marked handled; otherwise it opens QrScanResultActivity
 * with the raw content and the isWx flag, then closes.
 */
package com.ralredor.tvlive.ui.activity;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.ralredor.tvlive.entity.QrScanResult;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.QrScanHandler;
import com.ralredor.tvlive.zxing.CaptureActivity;

public class QrScanActivity extends CaptureActivity{

    @Override
    public void onScanResult(String content) {
        QrScanResult result = QrScanHandler.handleQrContent(this, content);
        // Both flags come from the QrScanResult that handleQrContent returns for this content.
        boolean isWx = result.isWx();
        boolean handled = result.isHandled();
        if(handled) {
            finish();
        } else {
            Intent goIntent = new Intent(this, QrScanResultActivity.class);
            goIntent.putExtra(("key_qr_scan_result"), content);
            goIntent.putExtra((" key_qr_scan_wx"), isWx);
            IntentHelper.goPage(this, goIntent);
            finish();
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // The title bar is set up after the superclass has set up its views.
        DeviceInfoUtil.setupTitleBar(this);
    }

    @OnClick
    void onPageClick(View v) {
        // Only the close id finishes the page; any other id passed here is ignored.
        if(v.getId() == 2131296650) finish();
    }

    @Override
    public CharSequence getPageTitle() {
        return "扫一扫";
    }
}
