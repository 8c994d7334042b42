/*
 * Shows cast receiver devices reported through the Hpplay library, one row per CastDeviceInfo with
 * its link name and a TV icon. While connectedState is -1, the row at selectedPosition is drawn
 * with the success icon, the highlight text color and the selected TV icon. Otherwise that row is
 * drawn like every other row. setDevices and setSelectedPosition only change state, so the caller
 * has to call notifyDataSetChanged for the list to redraw.
 */
package com.ralredor.tvlive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.tvlive.R;
import com.ralredor.uicompat.scale.ScaleBaseAdapter;
import com.hpplay.bean.CastDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class HpplayDeviceListAdapter extends ScaleBaseAdapter {
    /**
     * Owned by the adapter: setDevices copies the entries in, so later edits to the caller's list
     * do not show here.
     */
    private List<CastDeviceInfo> deviceList = new ArrayList<>();
    private Context context;
    private int selectedPosition = -1;
    /**
     * -1 makes the selected row draw as connected. setSelectedPosition sets it back to -1.
     */
    private int connectedState = -1;

    public HpplayDeviceListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder;

        if (convertView == null) {
            holder = new DeviceViewHolder();
            // Inflating without a parent drops the layout parameters declared on the item's root
            // view.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_screen_watch_device, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_device_name);
            holder.successIcon = (ImageView) convertView.findViewById(R.id.iv_device_success_icon);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_device_type_icon);
            convertView.setTag(holder);
        } else {
            holder = (DeviceViewHolder) convertView.getTag();
        }
        CastDeviceInfo info = deviceList.get(position);
        holder.nameView.setText(info.getHpplayLinkName());
        if (selectedPosition == position) {
            // With connectedState at -1 the selected row gets the connected look. Any other value
            // draws it as a plain row.
            if (connectedState == -1) {
                holder.successIcon.setVisibility(View.VISIBLE);
                holder.nameView.setTextColor(context.getResources().getColor(R.color.user_center_color));
                holder.typeIcon.setImageResource(R.drawable.ic_device_tv_select);
            } else {
                holder.successIcon.setVisibility(View.GONE);
                holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
                holder.typeIcon.setImageResource(R.drawable.ic_device_tv_normal);
            }

        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
            holder.typeIcon.setImageResource(R.drawable.ic_device_tv_normal);
            holder.successIcon.setVisibility(View.GONE);
        }
        return convertView;


    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Choosing a device resets connectedState, so the newly selected row shows as connected.
        connectedState = -1;
    }

    public void setDevices(List<CastDeviceInfo> list) {
        // Clearing first makes this a replacement rather than an append. A null argument throws at
        // addAll.
        deviceList.clear();
        deviceList.addAll(list);
    }

    @Override
    public int getCount() {
        return deviceList == null ? 0 : deviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class DeviceViewHolder {
        ImageView successIcon;
        ImageView typeIcon;
        TextView nameView;
    }
}
