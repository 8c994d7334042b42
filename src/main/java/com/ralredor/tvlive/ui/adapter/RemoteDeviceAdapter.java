/*
 * Shows a list of voice-control devices, headed by an "add new device" entry, and picks one device
 * as the selected default. setNewData rebuilds the list first. It drops one existing entry of type
 * -1 and inserts a fresh one at index 0. It then chooses a default by the stored last-device uuid,
 * or else by the local device name, marks it selected and hands it to VoiceParserHelper. Only
 * after that does it pass the list to the base adapter, whose convert then sizes and colors each
 * row from the item's type and selection flag.
 */
package com.ralredor.tvlive.ui.adapter;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.voice.VoiceDeviceInfo;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.widget.deviceDiag.VoiceParserHelper;

import java.util.ArrayList;
import java.util.List;

public class RemoteDeviceAdapter extends BaseQuickAdapter<VoiceDeviceInfo, RemoteDeviceAdapter.RemoteDeviceViewHolder> {

    static class RemoteDeviceViewHolder extends BaseViewHolder {

        public RemoteDeviceViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected RemoteDeviceAdapter() {
        super(0);
    }

    @Override
    protected void convert(@NonNull RemoteDeviceViewHolder holder, VoiceDeviceInfo item) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.getView(R.id.iv_connect).getLayoutParams();
        // The add entry (negative type) gets a 24dp icon with a left margin equal to its width.
        // Device rows get a 32dp icon with half that as margin, so at 32dp the margin is 16dp.
        int size = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), item.getDeviceType() < 0 ? 24.0F : 32.0F);
        layoutParams.width = size;
        layoutParams.height = size;
        layoutParams.leftMargin = item.getDeviceType() >= 0 ? (size / 2) : size;
        holder.getView(R.id.iv_connect).setLayoutParams(layoutParams);
        AppCompatTextView viewById = holder.getView(R.id.tv_device_name);
        viewById.setText(item.getDeviceName());
        if (item.isSelect()) {
            viewById.setTextColor(0xFF2469FE);
        } else {
            viewById.setTextColor(0xFF191919);
        }
        holder.setImageResource(R.id.iv_connect, resolveIconRes(item));
        // Registers fl_btn so taps on it reach the adapter's child click listener instead of the
        // whole row.
        holder.addOnClickListener(R.id.fl_btn);
    }

    /**
     * Types 0 and 1 each choose one of two icons by selection state. Any other type, including the
     * -1 add entry, and a null item keep the reconnection drawable.
     */
    private int resolveIconRes(VoiceDeviceInfo item) {
        int res = R.drawable.reconnection;
        if (item != null) {
            switch (item.getDeviceType()) {
                case 0:
                    res = item.isSelect() ? 2131231478 : 2131231480;
                    break;
                case 1:
                    res = item.isSelect() ? 2131231479 : 2131231481;
                    break;
            }
        }
        return res;
    }

    @Override
    public void setNewData(@Nullable List<VoiceDeviceInfo> data) {
        // device type -1 marks the "add new device" entry
        if (data != null && !data.isEmpty()) {
            // Scans from the end and removes only the first type -1 entry it meets, so a list
            // passed back after an earlier call loses its old add entry before the new one is
            // inserted. The caller's list is changed in place.
            for (int i = data.size() - 1; i >= 0; i--) {
                if (data.get(i).getDeviceType() == -1) {
                    data.remove(i);
                    break;
                }
            }
        }
        if (data == null) {
            data = new ArrayList<>();
        }
        VoiceDeviceInfo addNew = new VoiceDeviceInfo();
        addNew.setDeviceName("添加新设备");
        addNew.setDeviceType(-1);
        addNew.setUuid("");
        data.add(0, addNew);

        VoiceDeviceInfo def = null;
        // A stored uuid is matched against each item's uuid. With none stored, the row named after
        // this device's model, or its brand when the model is empty, is chosen instead.
        String last = PreferenceStore.getInstance().getStringOr("LAST_DEVICE_HISTOR", "");
        if (!TextUtils.isEmpty(last)) {
            for (VoiceDeviceInfo item : data) {
                if (TextUtils.equals(last, item.getUuid())) {
                    def = item;
                    break;
                }
            }
        } else {
            String local = String.format("本机(%s)", !TextUtils.isEmpty(Build.MODEL)?Build.MODEL:Build.BRAND);
            for (VoiceDeviceInfo item : data) {
                if (TextUtils.equals(local, item.getDeviceName())) {
                    def = item;
                    break;
                }
            }
        }

        try {
            // With no match the last item becomes the default. When only the add entry is present,
            // that is the add entry itself at index 0.
            if (def == null) {
                def = data.get(data.size() - 1);
            }
            def.setSelect(true);
            VoiceParserHelper.getInstance().setDeviceInfo(def);
        } catch (Exception ignored) {
            // A failure while selecting is only logged; the list is still submitted below.
            LogUtil.i(ignored);
        }
        super.setNewData(data);
    }
}
