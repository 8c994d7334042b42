/*
 * Lists discovered cast receivers, with one row per device showing its name, its IP address and a
 * connect button. obtainLayoutId and createHolder supply the row layout and holder to
 * BaseRecyclerViewAdapter, and bindHolder fills each row from a LelinkServiceInfo. Tapping connect
 * hands that device to the OnConnectListener.
 */
package com.ralredor.tvlive.ui.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseRecyclerViewAdapter;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

@SuppressLint("SetTextI18n")
public class CastDeviceListAdapter extends BaseRecyclerViewAdapter<LelinkServiceInfo, BaseRecyclerViewHolder> {

    private OnConnectListener connectListener;

    @Override
    public void bindHolder(BaseRecyclerViewHolder holder, LelinkServiceInfo serviceInfo) {
        // Any failure while binding, such as a view missing from the layout, is swallowed and the
        // row stays as inflated.
        try {
            TextView count = (TextView) holder.findViewById(R.id.desc_view);
            TextView desc = (TextView) holder.findViewById(R.id.desc_view2);
            TextView connectView = (TextView) holder.findViewById(R.id.connect_view);

            count.setText(serviceInfo.getName());
            desc.setText(serviceInfo.getIp());
            connectView.setText("连接设备");
            connectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is checked on each tap, so one set after binding is still used;
                    // with none set, the tap does nothing.
                    if (getConnectListener() != null) {
                        getConnectListener().onConnect(serviceInfo);
                    }
                }
            });
        } catch (Throwable ignored) {

        }
    }

    public OnConnectListener getConnectListener() {
        return connectListener;
    }

    public void setConnectListener(OnConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    /**
     * Receives the device whose connect button was tapped.
     */
    public interface OnConnectListener {
        void onConnect(LelinkServiceInfo serviceInfo);
    }

    @Override
    public BaseRecyclerViewHolder createHolder(View view) {
        return new BaseRecyclerViewHolder(view);
    }

    @Override
    public int obtainLayoutId() {
        return R.layout.layout_dialog_list_text_item;
    }
}
