/*
 * Back-key handler installed when the countdown ends. It dismisses the dialog held by the given
 * CountdownConsumer and returns false for every key, so no event is reported as consumed.
 */
package com.ralredor.tvlive.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyDismissListener implements DialogInterface.OnKeyListener {
    final CountdownConsumer countdownConsumer;

    KeyDismissListener(CountdownConsumer consumer) {
        this.countdownConsumer = consumer;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            countdownConsumer.dialog.dismiss();
            return false;
        }
        return false;
    }
}
