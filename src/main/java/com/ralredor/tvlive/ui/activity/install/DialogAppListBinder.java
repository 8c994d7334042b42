/*
 * Sets up the list inside the app-selection dialog. When the dialog view is bound, it finds the
 * recycler in the dialog layout and gives it a vertical linear layout and the toggling adapter,
 * using the observer's activity as context.
 */
package com.ralredor.tvlive.ui.activity.install;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.ui.adapter.RemoteInstallAppDialogAdapter;
import com.ralredor.tvlive.widget.dialog.DialogViewBinder;
import com.ralredor.tvlive.widget.dialog.DialogViewHolder;

class DialogAppListBinder implements DialogViewBinder {
    final RemoteAppListObserver observer;
    final RemoteInstallAppDialogAdapter adapter;

    DialogAppListBinder(RemoteAppListObserver observer, RemoteInstallAppDialogAdapter adapter) {
        this.observer = observer;
        this.adapter = adapter;
    }

    @Override
    public void bindView(DialogViewHolder holder) {
        // The click listener later finds this same recycler by id to reach the adapter, so the id
        // must be in the dialog layout.
        RecyclerView appListRv = (RecyclerView) holder.getView(R.id.recycle_app_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(observer.activity, RecyclerView.VERTICAL, false);
        appListRv.setLayoutManager(layoutManager);
        appListRv.setHasFixedSize(true);
        appListRv.setItemAnimator(null);
        appListRv.setAdapter(adapter);
    }
}
