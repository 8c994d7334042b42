/*
 * Fills a NormalDialog's content for remote-control notes: bind sets the description text and
 * wires two buttons, while the positive and negative callbacks only dismiss the dialog.
 */
package com.ralredor.tvlive.ui.activity.install;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.utils.AnalyticsUtils;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.widget.NormalDialog;

class RemoteReadmeDialog implements NormalDialog.ButtonListener {
    /**
     * Used as the context when opening the remote description page.
     */
    final OtherBrandInstallActivity activity;
    final String text;

    RemoteReadmeDialog(OtherBrandInstallActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void bind(View content, NormalDialog dialog) {
        AppCompatTextView textView = content.findViewById(R.id.text_remote_desc);
        textView.setText(text);
        // Both buttons share one listener. Only the readme button logs an event and opens the
        // description page, and every click then dismisses the dialog.
        View.OnClickListener listener = v -> {
            if (v.getId() == R.id.btn_remote_readme) {
                AnalyticsUtils.onEventWithParam("click_remote_readme", "click_remote_readme", "remote");
                IntentHelper.goRemoteCtrlDescPage(activity, true);
            }
            dialog.dismiss();
        };
        content.findViewById(R.id.btn_remote_rebuy).setOnClickListener(listener);
        content.findViewById(R.id.btn_remote_readme).setOnClickListener(listener);
    }

    @Override
    public void clickPositive(NormalDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void clickNegative(NormalDialog dialog) {
        dialog.dismiss();
    }
}
