/*
 * A dialog that sends the user to this app's page in system settings. The settings button opens
 * that page and dismisses the dialog, while the cancel button only dismisses.
 */
package com.ralredor.tvlive.ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.utils.IntentHelper;

public class RequestOrderPermissionDialog extends BaseDialog {
    @Override
    public ViewHolder createDialogView() {
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_request_order_permission, null);
        // ButterKnife.bind attaches the @OnClick handler below to the two buttons in contentView;
        // it must run before the holder is returned.
        ButterKnife.bind(this, contentView);
        return new ViewHolder(contentView);
    }

    @OnClick({R.id.tv_settings, R.id.tv_cancel})
    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismissAllowingStateLoss();
                return;
            case R.id.tv_settings:
                // The package URI points the settings screen at this app's own details page; the
                // dialog is dismissed after navigation is requested.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:" + GlobalApplication.appContext.getPackageName()));
                IntentHelper.goPage(getActivity(), intent);
                dismissAllowingStateLoss();
                return;
            default:
                return;
        }
    }
}
