/*
 * Lists program-guide entries. Each row shows the program name and its start time, which is parsed
 * from a timestamp string and reformatted for display. The row at selectedPosition gets a
 * highlight background. The list reference is kept as passed, so edits the caller makes to it
 * appear after notifyDataSetChanged.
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
import com.ralredor.tvlive.entity.EpgEntity;
import com.ralredor.tvlive.utils.TimeUtils;
import com.ralredor.uicompat.scale.ScaleBaseAdapter;

import java.util.List;

public class EpgListAdapter extends ScaleBaseAdapter {
    private List<EpgEntity> epgs;
    private Context context;
    private int selectedPosition = -1;

    public EpgListAdapter(Context context, List<EpgEntity> epgs) {
        this.context = context;
        this.epgs = epgs;
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        EpgViewHolder holder;
        if (convertView == null) {
            // A new LayoutInflater is obtained for each new row instead of being cached in a
            // field.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_user_order, parent, false);
            holder = new EpgViewHolder();
            holder.timeView = (TextView) convertView.findViewById(R.id.epg_time);
            holder.nameView = (TextView) convertView.findViewById(R.id.epg_name);
            holder.container = (LinearLayout) convertView.findViewById(R.id.layout_land_item);
            convertView.setTag(holder);
        } else {
            holder = (EpgViewHolder) convertView.getTag();
        }
        EpgEntity epg = epgs.get(position);
        holder.nameView.setText(epg.getEpgName());
        // The time view is optional in the layout. If the id is absent, findViewById returns null
        // and only the name is shown.
        if (null != holder.timeView) {
            // TimeUtils parses the start date with the pattern yyyy-MM-dd'T'HH:mm:ssZ, a date and
            // time separated by T and followed by a zone offset. TimeUtils.formatTime then
            // produces the displayed text.
            holder.timeView.setText(TimeUtils.formatTime(TimeUtils.parseTime(epg.getStartDate(),
                    "yyyy-MM-dd'T'HH:mm:ssZ")));
        }

        // Both branches set the background so a recycled row never keeps a stale highlight.
        if (position == selectedPosition) {
            holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.category_list_item_selected));
        } else {
            holder.container.setBackgroundColor(Color.TRANSPARENT);
        }

        return convertView;
    }

    public EpgEntity getEpg(int position) {
        return epgs.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return epgs == null ? 0 : epgs.size();
    }

    @Override
    public Object getItem(int position) {
        return getEpg(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Non-static inner holder, so each holder keeps a reference to its adapter.
     */
    class EpgViewHolder {
        TextView nameView;
        TextView timeView;
        LinearLayout container;
    }
}
