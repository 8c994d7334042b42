/*
 * Runs the reward dialog's close countdown. Each tick n shows 3 - n on the close text. On tick 3
 * it clears that text and its background, shows the close icon and installs a back-key listener
 * that dismisses the dialog.
 */
package com.ralredor.tvlive.utils;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralredor.tvlive.widget.NormalDialog;

import io.reactivex.functions.Consumer;

class CountdownConsumer implements Consumer<Long> {
    final AppCompatTextView closeText;
    final AppCompatImageView closeIcon;
    final NormalDialog dialog;

    CountdownConsumer(RewardDialogBinder binder, AppCompatTextView tvClose, AppCompatImageView ivClose, NormalDialog dialog) {
        this.closeText = tvClose;
        this.closeIcon = ivClose;
        this.dialog = dialog;
    }

    @Override
    public void accept(Long aLong) throws Exception {
        // Ticks 0, 1 and 2 show "3", "2" and "1". Tick 3 shows empty text, which the close click
        // handler takes as leave to dismiss.
        closeText.setText(aLong == 3L ? "" : String.valueOf(3L - aLong));
        if (aLong == 3L) {
            closeText.setBackgroundResource(0);
            closeIcon.setVisibility(View.VISIBLE);
            dialog.setOnKeyListener(new KeyDismissListener(this));
        }
    }
}
