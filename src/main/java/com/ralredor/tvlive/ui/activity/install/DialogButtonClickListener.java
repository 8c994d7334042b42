/*
 * Handles the two buttons of the app-selection dialog. On each click it reaches the adapter
 * through the dialog's recycler rather than a stored reference, and closes the dialog if the
 * content view, the recycler or the adapter is missing. Select-all toggles every item. Install
 * closes the dialog, turns the selected apps into a JSON array and sends that text to the chosen
 * TV neighbor. It stores the text on the activity so the TV's receipt can be compared, and starts
 * a timeout that shows failure if no receipt arrives.
 */
package com.ralredor.tvlive.ui.activity.install;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.RemoteAppEntity;
import com.ralredor.tvlive.ui.adapter.RemoteInstallAppDialogAdapter;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.ralredor.tvlive.utils.event_report.InteractionReporter;
import com.ralredor.tvlive.utils.HandlerUtil;
import com.ralredor.tvlive.widget.dialog.OxDialog;
import com.ralredor.tvlive.widget.dialog.DialogClickListener;
import com.ralredor.tvlive.widget.toast.ToastUtil;
import com.lansario.lib.remotecontrol.tool.util.KeyBoardSendUtil;

import java.util.List;

import org.json.JSONArray;

class DialogButtonClickListener implements DialogClickListener {
    final RemoteAppListObserver observer;

    DialogButtonClickListener(RemoteAppListObserver observer) {
        this.observer = observer;
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void click(View view, OxDialog dialog) {
        if (dialog.getContentView() == null) {
            dialog.dismissAllowingStateLoss();
            return;
        }
        RecyclerView appListRv = dialog.getContentView().findViewById(R.id.recycle_app_list);
        if (appListRv == null) {
            dialog.dismissAllowingStateLoss();
            return;
        }
        RecyclerView.Adapter dialogAdapter = appListRv.getAdapter();
        // instanceof also rejects a null adapter, so the cast below cannot fail.
        if (!(dialogAdapter instanceof RemoteInstallAppDialogAdapter)) {
            dialog.dismissAllowingStateLoss();
            return;
        }
        RemoteInstallAppDialogAdapter adapter = (RemoteInstallAppDialogAdapter) dialogAdapter;
        switch (view.getId()) {
            case R.id.btn_select_all: {
                adapter.toggleAll();
                break;
            }
            case R.id.btn_install: {
                // The dialog is closed before the selection is checked, so an empty selection ends
                // with a hint toast and no dialog open.
                dialog.dismissAllowingStateLoss();
                List<RemoteAppEntity> list = adapter.getSelectedItems();
                if (list == null || list.isEmpty()) {
                    ToastUtil.show("请先选择应用");
                    return;
                }
                if (observer.neighbor == null) {
                    return;
                }
                TeaUtil.reportAppPush(list.size());
                // Stays null if any entity fails to serialise; the empty check below then stops
                // the push before anything is sent.
                String content = null;
                try {
                    JSONArray jsonArray = new JSONArray();
                    for (RemoteAppEntity entity : list) {
                        jsonArray.put(entity.toJsonObj());
                    }
                    content = jsonArray.toString();
                } catch (Exception e) {
                    LogUtil.i(e);
                }
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                // Saved before sending so that ReceiptStr in the activity can match the echoed
                // content against it.
                observer.activity.pushedContent = content;

                observer.activity.showMessageDialog("推送中，请等待电视端更新");
                // Armed before the send; if no receipt cancels it within 5000 ms, the activity
                // shows the failure message.
                HandlerUtil.postRunnableDelayed(observer.activity.handler, observer.activity.pushTimeoutRunnable, 5000);
                KeyBoardSendUtil.getInstance().sendMsg(GlobalApplication.getAppInstance(), content, observer.neighbor, observer.activity.receiveFileCallback);
                InteractionReporter.reportConfirmClick();
                break;
            }
            default: {
                dialog.dismissAllowingStateLoss();
                break;
            }
        }
    }
}
