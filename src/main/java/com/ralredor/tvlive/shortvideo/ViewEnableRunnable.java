/*
 * Runnable that sets the view passed to its constructor back to enabled whenever it runs.
 */
package com.ralredor.tvlive.shortvideo;

import android.view.View;

class ViewEnableRunnable implements Runnable {

    final View view;

    ViewEnableRunnable(SvNormalAdapter adapter, View v) {
        view = v;
    }

    @Override
    public void run() {
        view.setEnabled(true);
    }
}
