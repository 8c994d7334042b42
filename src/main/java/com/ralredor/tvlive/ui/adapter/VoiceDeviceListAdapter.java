package com.ralredor.tvlive.ui.adapter;

import android.view.View;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseRecyclerViewAdapter;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.entity.voice.VoiceDeviceInfo;
import com.ralredor.tvlive.utils.VoiceDeviceCallback;

/** Devices the voice remote can control; one is selected, and picking one tells the callback. */
public class VoiceDeviceListAdapter extends BaseRecyclerViewAdapter<VoiceDeviceInfo, BaseRecyclerViewHolder> {
    private VoiceDeviceCallback deviceCallback;

    public void setDeviceCallback(VoiceDeviceCallback callback) {
        deviceCallback = callback;
    }

    /** Selects the device at position only, and reports it. */
    public void selectItem(int position) {
        VoiceDeviceInfo chosen = getItem(position);
        if (chosen == null) {
            return;
        }
        for (VoiceDeviceInfo info : getData()) {
            info.setSelect(info == chosen);
        }
        notifyDataSetChanged();
        if (deviceCallback != null) {
            deviceCallback.onDeviceInfo(chosen);
        }
    }

    @Override
    public void bindHolder(BaseRecyclerViewHolder holder, VoiceDeviceInfo item) {
        holder.setText(R.id.tv_device_name, item.getDeviceName());
        holder.setInvisible(R.id.iv_device_selected, !item.isSelect());
    }

    @Override
    public BaseRecyclerViewHolder createHolder(View itemView) {
        return new BaseRecyclerViewHolder(itemView);
    }

    @Override
    public int obtainLayoutId() {
        return R.layout.item_voice_device;
    }
}
