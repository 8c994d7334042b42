package com.ralredor.tvlive.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralredor.tvlive.entity.ChannelEntity;
import com.ralredor.tvlive.fragment.LiveFragment;
import com.ralredor.tvlive.presenter.ChannelPlayListener;

import java.util.List;

/**
 * The channel rows of the user centre's favourite and frequent lists (legacy shell): one name per
 * row, the channel last chosen marked. The list is the caller's, so its changes show after
 * notifyDataSetChanged.
 */
public class ChannelListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final ChannelPlayListener playListener;
    private final LiveFragment liveFragment;
    private final List<ChannelEntity> channels;
    private int selectedPosition = -1;

    public ChannelListAdapter(Context context, ChannelPlayListener playListener, LiveFragment liveFragment, List<ChannelEntity> channels) {
        this.inflater = LayoutInflater.from(context);
        this.playListener = playListener;
        this.liveFragment = liveFragment;
        this.channels = channels;
    }

    /** Marks the row of position as the chosen channel. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public ChannelEntity getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        TextView name = row.findViewById(android.R.id.text1);
        ChannelEntity channel = getItem(position);
        name.setText(channel != null ? channel.getName() : "");
        boolean selected = position == selectedPosition;
        name.setTextColor(selected ? Color.parseColor("#FF2469FE") : Color.parseColor("#FF333333"));
        row.setActivated(selected);
        return row;
    }
}
