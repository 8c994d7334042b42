package com.ralredor.tvlive.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.imagelib.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite channels of {@link com.ralredor.tvlive.ui.activity.CollectActivity}. Mode 0
 * browses (the playing channel is highlighted); mode 1 selects, each row showing a check mark
 * that follows its channel's favourite-operation flag.
 */
public class FavoriteChannelAdapter extends BaseAdapter {
    public static final int MODE_BROWSE = 0;
    public static final int MODE_SELECT = 1;

    private LayoutInflater inflater;
    private List<ChannelEntity> channels;
    private int mode = MODE_BROWSE;
    private int playingPosition = -1;

    public FavoriteChannelAdapter(Context context, List<ChannelEntity> channels) {
        this.inflater = LayoutInflater.from(context);
        this.channels = channels == null ? new ArrayList<>() : channels;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    /** Browse to select and back. */
    public void switchMode() {
        setMode(mode == MODE_BROWSE ? MODE_SELECT : MODE_BROWSE);
    }

    public void setPlayingPosition(int position) {
        playingPosition = position;
        notifyDataSetChanged();
    }

    /** Flips the selection flag of the channel at position. */
    public void toggleSelection(int position) {
        ChannelEntity channel = getItem(position);
        if (channel != null) {
            channel.setFavoriteOperation(!channel.isFavoriteOperation());
            notifyDataSetChanged();
        }
    }

    /** Shows the given list (the adapter keeps the reference). */
    public void setData(List<ChannelEntity> channels) {
        this.channels = channels == null ? new ArrayList<>() : channels;
        notifyDataSetChanged();
    }

    /** Lets go of the list and the inflater once the screen is gone. */
    public void release() {
        channels = new ArrayList<>();
        inflater = null;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public ChannelEntity getItem(int position) {
        return position >= 0 && position < channels.size() ? channels.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            LayoutInflater layoutInflater = inflater != null ? inflater : LayoutInflater.from(parent.getContext());
            convertView = layoutInflater.inflate(R.layout.item_favorite_channel, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ChannelEntity channel = getItem(position);
        if (channel == null) {
            return convertView;
        }
        holder.nameView.setText(channel.getName());
        holder.nameView.setSelected(mode == MODE_BROWSE && position == playingPosition);
        ImageLoader2.getInstance().loadImage(holder.logoView, channel.getIcon(), 4);
        holder.checkView.setVisibility(mode == MODE_SELECT ? View.VISIBLE : View.GONE);
        holder.checkView.setSelected(channel.isFavoriteOperation());
        return convertView;
    }

    private static class Holder {
        final ImageView logoView;
        final TextView nameView;
        final ImageView checkView;

        Holder(View itemView) {
            logoView = itemView.findViewById(R.id.iv_logo);
            nameView = itemView.findViewById(R.id.tv_channel_name);
            checkView = itemView.findViewById(R.id.iv_check);
        }
    }
}
