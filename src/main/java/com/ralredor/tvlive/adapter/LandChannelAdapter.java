/*
 * Lists channels for the landscape player. Every row whose channel reports isPlay is highlighted,
 * and a marker icon appears for offline channels that the config singleton marks as user-defined.
 * The highlight state lives on the ChannelEntity objects, not in the adapter. Changing a channel's
 * play flag and then calling notifyDataSetChanged therefore moves the highlight. setChannels swaps
 * the backing list without redrawing.
 */
package com.ralredor.tvlive.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.ChannelEntity;
import com.ralredor.tvlive.wechat.WechatConfig;
import com.ralredor.uicompat.scale.ScaleBaseAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LandChannelAdapter extends ScaleBaseAdapter {
    private Context context;
    /**
     * The constructor replaces this empty list with its argument, which may be null. getCount then
     * reports 0.
     */
    private List<ChannelEntity> channels = new ArrayList<>();

    public LandChannelAdapter(Context context, List<ChannelEntity> channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override
    public View createView(int position, View converView, ViewGroup parent) {
        LandChannelViewHolder holder;
        if (converView == null) {
            converView = LayoutInflater.from(context).inflate(R.layout.item_land_channel, parent, false);
            holder = new LandChannelViewHolder();
            holder.nameView = (TextView) converView.findViewById(R.id.tv_land_channel_name);
            holder.container = (RelativeLayout) converView.findViewById(R.id.layout_land_item);
            holder.definedIcon = (ImageView) converView.findViewById(R.id.iv_channel_defined);
            converView.setTag(holder);
        } else {
            holder = (LandChannelViewHolder) converView.getTag();
        }
        holder.nameView.setText(channels.get(position).getName());
        // Both branches set the background because rows are recycled.
        if (getChannel(position).isPlay()) {
            holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.category_list_item_selected));
        } else {
            holder.container.setBackgroundColor(Color.TRANSPARENT);
        }
        updateDefinedIcon(channels.get(position), holder);
        return converView;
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

    public ChannelEntity getChannel(int position) {
        // Throws for a position outside the list.
        return channels.get(position);
    }

    /**
     * The marker shows only when the channel is offline and its id is registered as user-defined.
     * Otherwise it is set INVISIBLE, which keeps its layout space so the name does not shift.
     */
    public void updateDefinedIcon(ChannelEntity channel, LandChannelViewHolder holder) {
        boolean isUserIcon = WechatConfig.getInstance().isUserDefineChannel(channel.getId());
        if (channel.isOffLine() && isUserIcon) {
            holder.definedIcon.setVisibility(View.VISIBLE);
            // An analytics event is sent each time a row is bound with the marker, so scrolling
            // the same row back into view sends it again.
            MobclickAgent.onEvent(context, "defined_icon_show");
        } else {
            holder.definedIcon.setVisibility(View.INVISIBLE);
        }
    }

    public void setChannels(List<ChannelEntity> channels) {
        // Does not call notifyDataSetChanged; the caller must do so before the new list appears.
        this.channels = channels;
    }

    private static class LandChannelViewHolder {
        private TextView nameView;
        private RelativeLayout container;
        private ImageView definedIcon;
    }
}
