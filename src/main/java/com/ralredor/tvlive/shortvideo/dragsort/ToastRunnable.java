/*
 * Shows a stored message as a toast when run, so a network callback can post it to a view.
 */
package com.ralredor.tvlive.shortvideo.dragsort;

import com.ralredor.tvlive.widget.toast.ToastUtil;

class ToastRunnable implements Runnable {
    final String message;

    ToastRunnable(SvDragSortDialog svDragSortDialog, String msg) {
        this.message = msg;
    }

    @Override
    public void run() {
        ToastUtil.show(this.message);
    }
}
