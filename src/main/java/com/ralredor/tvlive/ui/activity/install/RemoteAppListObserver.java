/*
 * Receives the remote-push config for one chosen TV and turns it into the app-selection dialog.
 * onNext parses each string in the apklist array with Gson into the activity's appList. It then
 * builds a bottom dialog at 85% of screen height whose binder attaches a toggling adapter and
 * whose listener handles the select-all and install buttons. Both helpers read the activity and
 * neighbor kept here. An empty list, a parse failure and a stream error all end in the same error
 * toast.
 */
package com.ralredor.tvlive.ui.activity.install;

import android.view.Gravity;

import androidx.annotation.NonNull;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.RemoteAppEntity;
import com.ralredor.tvlive.ui.adapter.RemoteInstallAppDialogAdapter;
import com.ralredor.tvlive.widget.dialog.OxDialog;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.lansario.lib.remotecontrol.tool.p2p.p2pentity.P2PNeighbor;
import com.google.gson.Gson;

import io.reactivex.observers.DisposableObserver;

import org.json.JSONArray;
import org.json.JSONObject;

class RemoteAppListObserver extends DisposableObserver<JSONObject> {
    final OtherBrandInstallActivity activity;
    final P2PNeighbor neighbor;

    RemoteAppListObserver(OtherBrandInstallActivity activity, P2PNeighbor neighbor) {
        this.activity = activity;
        this.neighbor = neighbor;
    }

    @Override
    public void onNext(@NonNull JSONObject jsonObject) {
        try {
            JSONArray jsonArray = jsonObject.optJSONArray("apklist");
            if (jsonArray != null && jsonArray.length() > 0) {
                activity.appList.clear();
                Gson gson = new Gson();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each entry is read as a string and parsed by Gson into RemoteAppEntity; a
                    // parse failure lands in the catch and shows the error toast.
                    String jsonStr = jsonArray.getString(i);
                    RemoteAppEntity appEntity = gson.fromJson(jsonStr, RemoteAppEntity.class);
                    activity.appList.add(appEntity);
                }
            }
            if (activity.appList.isEmpty()) {
                ToastUtil.show("获取应用列表失败，请稍后再试");
                return;
            }
            final RemoteInstallAppDialogAdapter adapter = new RemoteInstallAppDialogAdapter(activity.appList);
            // Tapping a row only toggles its selection; the install button later reads the
            // selection back from this adapter.
            adapter.setListener((holder, position, item, dialog) -> {
                adapter.toggleItem(position);
            });
            OxDialog.Builder dialogBuilder = new OxDialog.Builder(activity);
            dialogBuilder.setLayoutId(R.layout.dialog_layout_choose_apps);
            dialogBuilder.setTag("RemoteAppInstallDialog");
            dialogBuilder.setGravity(Gravity.BOTTOM);
            dialogBuilder.setHeightRatio(0.85f);
            dialogBuilder.setWidthRatio(1f);
            dialogBuilder.setCancelable(true);
            dialogBuilder.setCanceledOnTouchOutside(true);
            // Both helpers get this observer, which gives them the activity and the target
            // neighbor.
            dialogBuilder.setViewBinder(new DialogAppListBinder(this, adapter));
            // These two ids are registered for clicks and are the cases DialogButtonClickListener
            // handles.
            dialogBuilder.addClickIds(R.id.btn_select_all, R.id.btn_install);
            dialogBuilder.setOnViewClickListener(new DialogButtonClickListener(this));
            dialogBuilder.build().show();
        } catch (Exception e) {
            ToastUtil.show("获取应用列表失败，请稍后再试");
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        ToastUtil.show("获取应用列表失败，请稍后再试");
    }

    @Override
    public void onComplete() {

    }
}
