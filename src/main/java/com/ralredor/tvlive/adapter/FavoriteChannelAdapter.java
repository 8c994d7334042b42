/*
 * Lists favorite channels. Each row shows a 1-based number, the channel name and the current
 * program text, with a placeholder string when no program text is set. setSelectedPosition
 * recolors the selected name and redraws the list. getChannel returns null instead of throwing for
 * a null list or a position past the end.
 */
package com.ralredor.tvlive.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.ChannelEntity;
import com.ralredor.uicompat.scale.ScaleBaseAdapter;

import java.util.List;

public class FavoriteChannelAdapter extends ScaleBaseAdapter {
    private Context context;
    private List<ChannelEntity> channels;
    private LayoutInflater inflater;
    /**
     * -1 selects no row.
     */
    private int selectedPosition = -1;

    public FavoriteChannelAdapter(Context context, List<ChannelEntity> channels) {
        this.context = context;
        this.channels = channels;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        FavoriteViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_user_collection_channel, parent, false);
            holder = new FavoriteViewHolder();
            holder.numberView = (TextView) convertView.findViewById(R.id.tv_favorite_number);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_channel_name);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_channel_content);
            convertView.setTag(holder);
        } else {
            holder = (FavoriteViewHolder) convertView.getTag();
        }

        ChannelEntity channel = getChannel(position);
        // Both branches set the color because rows are recycled and may hold an old highlight.
        if (selectedPosition == position) {
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.category_list_item_selected));
        } else {
            holder.nameView.setTextColor(Color.BLACK);
        }
        holder.nameView.setText(channel.getName());
        // TextUtils.isEmpty treats null and "" alike, so both show the placeholder string.
        if (!TextUtils.isEmpty(channel.getContent())) {
            holder.contentView.setText(channel.getContent());
        } else {
            holder.contentView.setText(context.getString(R.string.string_program_null));
        }
        Log.e("XDD",position+"  position");
        // Numbering starts at 1: position 0 shows "1" and position 4 shows "5". Appending "" makes
        // the number text, because setText with a bare int would treat it as a resource id.
        holder.numberView.setText(position + 1 + "");

        return convertView;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Redraws all rows so the previously selected name loses its color.
        notifyDataSetChanged();
    }

    public ChannelEntity getChannel(int position) {
        // Gives null for a null list or a position at or beyond the end, for example position 3 in
        // a list of 3.
        return channels == null || position >= getCount() ? null : channels.get(position);
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public Object getItem(int position) {
        return getChannel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class FavoriteViewHolder {
        private TextView nameView;
        private TextView contentView;
        private TextView numberView;
    }
}
