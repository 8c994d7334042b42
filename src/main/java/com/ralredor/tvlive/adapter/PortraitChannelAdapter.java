/*
 * Fills the portrait channel list from ChannelEntity objects and links it to a category list: as
 * the channel list scrolls, the category of the first visible channel becomes the selected
 * category. Each row shows the channel name, a RhythmView animation when the channel is playing
 * and online, and the current program text, refreshed through ProgramManager on every bind.
 * playChannel moves the play flag from ChannelManager's pending channel to the chosen one. It also
 * records the switch time that later binds pass to ProgramManager. Play state is kept on the
 * entities and in ChannelManager, so any other list using the same channel objects shares it.
 */
package com.ralredor.tvlive.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.bll.ChannelManager;
import com.ralredor.tvlive.bll.ProgramManager;
import com.ralredor.tvlive.entity.ChannelEntity;
import com.ralredor.tvlive.presenter.MainPresenter;
import com.ralredor.tvlive.view.RhythmView;
import com.ralredor.tvlive.wechat.WechatConfig;
import com.ralredor.uicompat.scale.ScaleBaseAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PortraitChannelAdapter extends ScaleBaseAdapter implements AbsListView.OnScrollListener {
    private Context context;
    private List<ChannelEntity> channels;
    private LayoutInflater inflater;
    private ChannelListListener listener;
    private CategoryListAdapter categoryAdapter;
    /**
     * Starts at 2. onScroll overwrites it with the category index of the first visible channel
     * once the category-index check passes.
     */
    private int playPosition = 2;
    /**
     * Set by playChannel and passed to ProgramManager on each bind. It is 0 until a channel is
     * played.
     */
    private long lastSwitchTime;

    public PortraitChannelAdapter(MainPresenter.MainView mainView, CategoryListAdapter adapter, List<ChannelEntity> channels) {
        categoryAdapter = adapter;
        // The context comes from the main view's activity and is used for inflation, colors and
        // strings.
        context = mainView.getActivity2();
        this.channels = channels;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        ChannelViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_portrait_channel, parent, false);
            holder = new ChannelViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_channel_name);
            holder.playingView = (RhythmView) convertView.findViewById(R.id.iv_program_player_on);
            holder.programView = (TextView) convertView.findViewById(R.id.tv_channel_current_program);
            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }
        // Playing channels get the highlight color. The animation shows only when a channel is
        // also online; for offline ones it stays hidden.
        if (getChannel(position).isPlay()) {
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.category_list_item_selected));
            if (getChannel(position).isOffLine()) {
                holder.playingView.setVisibility(View.INVISIBLE);
                holder.playingView.setSelected(false);
            } else {
                holder.playingView.setVisibility(View.VISIBLE);
                holder.playingView.setOpenAnimation(true);
                holder.playingView.setSelected(true);
            }
        } else {
            holder.nameView.setTextColor(Color.BLACK);
            holder.playingView.setVisibility(View.INVISIBLE);
            holder.playingView.setSelected(false);
        }
        ChannelEntity channel = getChannel(position);
        holder.nameView.setText(channel.getName());
        // For offline user-defined channels this overrides the visibility just set, so a playing
        // offline channel of that kind still shows the animation.
        updateDefinedIcon(channel, holder);
        //检测，更新用户自定义频道的Icon

        ProgramManager.getInstance().updateCurrentProgram(channel, lastSwitchTime);
        if (TextUtils.isEmpty(channel.getContent())) {
            holder.programView.setText(context.getString(R.string.string_program_null));
        } else {
            holder.programView.setText(channel.getContent());
        }
        return convertView;
    }

    public void playChannel(int position) {
        // Wall-clock time in milliseconds, taken before the play flags change.
        lastSwitchTime = System.currentTimeMillis();
        // The previous pending channel's flag is cleared first, so only one entity is marked
        // playing. Choosing the same position again clears the flag and then sets it back.
        if (ChannelManager.getPendingChannel() != null) {
            ChannelManager.getPendingChannel().setPlay(false);
        }
        ChannelEntity channel = getChannel(position);
        if (channel != null) {
            channel.setPlay(true);
        }
        // A position out of range gives null, which leaves ChannelManager with a null pending
        // channel.
        ChannelManager.setPendingChannel(channel);
    }

    public void setListener(ChannelListListener listener) {
        this.listener = listener;
    }

    /**
     * Acts only on offline channels the config singleton marks as user-defined, and each such bind
     * also logs an analytics event. For these channels the animation follows the play flag alone.
     */
    public void updateDefinedIcon(ChannelEntity channel, ChannelViewHolder holder) {
        boolean isUserIcon = WechatConfig.getInstance().isUserDefineChannel(channel.getId());
        if (channel.isOffLine() && isUserIcon) {
            MobclickAgent.onEvent(context, "defined_icon_show");
            if (channel.isPlay()) {
                holder.playingView.setVisibility(View.VISIBLE);
                holder.playingView.setSelected(true);
                holder.playingView.setOpenAnimation(true);
            } else {
                holder.playingView.setVisibility(View.INVISIBLE);
                holder.playingView.setSelected(false);
            }
        }
    }

    public ChannelEntity getChannel(int position) {
        // Returns null for a null list, a negative position or one at or past the end. With 5
        // channels, positions -1 and 5 both give null.
        return channels == null || position >= getCount() || position < 0 ? null : channels.get(position);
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

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Category syncing runs only when ChannelManager's current category index is above 1.
        if (ChannelManager.getCategoryIndex() > 1) {
            if (null != categoryAdapter) {
                // Maps the first visible channel to its category index. setSelectedPosition then
                // scrolls the category list there and redraws it.
                playPosition = ChannelManager.findCategoryForPosition(firstVisibleItem);
                categoryAdapter.setSelectedPosition(playPosition);
                categoryAdapter.notifyDataSetChanged();
            }
        }
    }


    public interface ChannelListListener {

    }

    private static class ChannelViewHolder {
        private TextView nameView;
        private TextView programView;
        private RhythmView playingView;
    }
}
