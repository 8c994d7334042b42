/*
 * Shows a list of P2PNeighbor peers in the same searched-device row layout, with each peer's alias
 * and IP, and makes the status label a button. A tap passes that peer to the listener registered
 * through setListener3 and does nothing while no listener is set.
 */
package com.ralredor.tvlive.ui.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseRecyclerViewAdapter;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.lansario.lib.remotecontrol.tool.p2p.p2pentity.P2PNeighbor;

@SuppressLint("SetTextI18n")
public class InteractiveSearchDeviceListAdapter extends BaseRecyclerViewAdapter<P2PNeighbor, BaseRecyclerViewHolder> {
    private DeviceSelectListener listener;


    @Override
    public void bindHolder(BaseRecyclerViewHolder holder, P2PNeighbor entity) {
        // Any throwable during view lookup or binding is swallowed, so a row whose views are
        // missing is left unbound instead of crashing the list.
        try {
            TextView tvAlias = (TextView) holder.findViewById(R.id.tv_alias);
            TextView tvIp = (TextView) holder.findViewById(R.id.tv_ip);
            TextView tvConnect = (TextView) holder.findViewById(R.id.tv_status);

            tvAlias.setText(entity.alias);
            tvIp.setText(entity.ip);
            // The label's text is not set here, so it keeps whatever the layout or an earlier bind
            // put there.
            tvConnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) {
                        getListener().onSelect(entity);
                    }
                }
            });
        } catch (Throwable throwable) {

        }
    }

    public DeviceSelectListener getListener() {
        return listener;
    }

    public void setListener3(DeviceSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseRecyclerViewHolder createHolder(View v) {
        return new BaseRecyclerViewHolder(v);
    }

    @Override
    public int obtainLayoutId() {
        return R.layout.list_item_interactive_searched_device_list;
    }


    public interface DeviceSelectListener {
        void onSelect(P2PNeighbor p2PNeighbor);
    }
}
