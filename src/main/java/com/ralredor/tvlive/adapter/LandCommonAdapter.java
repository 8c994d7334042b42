/*
 * Shows a plain list of strings for landscape menus and highlights the row at selectedPosition.
 * setSelectedPosition only stores the index. A redraw through notifyDataSetChanged is needed
 * before the highlight moves.
 */
package com.ralredor.tvlive.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralredor.tvlive.R;
import com.ralredor.uicompat.scale.ScaleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class LandCommonAdapter extends ScaleBaseAdapter {
    private Context context;
    /**
     * Defaults to 0, so the first row is highlighted until another index is set.
     */
    private int selectedPosition;
    private List<String> items = new ArrayList<>();

    public LandCommonAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        LandCommonViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_land_common, parent, false);
            holder = new LandCommonViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_land_channel_name);
            holder.container = (LinearLayout) convertView.findViewById(R.id.layout_land_item);
            convertView.setTag(holder);
        } else {
            holder = (LandCommonViewHolder) convertView.getTag();
        }
        holder.nameView.setText(items.get(position));
        // Both branches set the background because a recycled row may still show an old highlight.
        if (position == selectedPosition) {
            holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.category_list_item_selected));
        } else {
            holder.container.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }

    public String getItemAt(int position) {
        // Throws for a position outside the list or when the list is null.
        return items.get(position);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class LandCommonViewHolder {
        private TextView nameView;
        private LinearLayout container;
    }
}
