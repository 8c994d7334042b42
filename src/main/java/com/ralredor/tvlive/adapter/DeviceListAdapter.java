package com.ralredor.tvlive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.tvlive.R;
import com.selnofen.multiscreen.MultiScreenDevice;

import java.util.ArrayList;
import java.util.List;

/** Multi-screen TVs of the older cast pop-up; the picked row is highlighted. */
public class DeviceListAdapter extends BaseAdapter {
    private final Context context;
    private final List<MultiScreenDevice> devices = new ArrayList<>();
    private int selectedPosition = -1;

    public DeviceListAdapter(Context context) {
        this.context = context;
    }

    public void setDevices(List<MultiScreenDevice> list) {
        devices.clear();
        devices.addAll(list);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_screen_watch_device, parent, false);
        }
        boolean selected = position == selectedPosition;
        TextView name = convertView.findViewById(R.id.tv_device_name);
        name.setText(devices.get(position).name);
        name.setTextColor(context.getResources().getColor(selected ? R.color.user_center_color : R.color.black));
        ImageView type = convertView.findViewById(R.id.iv_device_type_icon);
        type.setImageResource(selected ? R.drawable.ic_device_tv_select : R.drawable.ic_device_tv_normal);
        convertView.findViewById(R.id.iv_device_success_icon).setVisibility(selected ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
