package com.ralredor.tvlive.listener;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.ralredor.tvlive.adapter.ChannelAdapter;
import com.ralredor.tvlive.entity.ChannelEntity;
import com.ralredor.tvlive.fragment.LiveFragment;
import com.ralredor.tvlive.presenter.ChannelPlayListener;
import com.umeng.analytics.MobclickAgent;

/**
 * A channel tapped in one of the bottom panel's lists (all, category, frequent): that row is
 * selected in its list, the tab switches to the channel and the channel plays (with the
 * mobile-data check).
 */
public class ChannelClickListener implements AdapterView.OnItemClickListener {

    private final Context context;
    private final LiveFragment liveFragment;
    private final ChannelPlayListener playListener;
    private final ChannelAdapter[] adapters;

    public ChannelClickListener(Context context, LiveFragment liveFragment, ChannelPlayListener playListener,
                                ChannelAdapter allAdapter, ChannelAdapter categoryAdapter, ChannelAdapter frequentAdapter) {
        this.context = context;
        this.liveFragment = liveFragment;
        this.playListener = playListener;
        this.adapters = new ChannelAdapter[]{allAdapter, categoryAdapter, frequentAdapter};
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object shown = parent.getAdapter();
        for (ChannelAdapter adapter : adapters) {
            if (adapter == shown) {
                ChannelEntity channel = adapter.getItem(position);
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                MobclickAgent.onEvent(context, "channel_click");
                liveFragment.onChannelSwitch(channel);
                playListener.playChannel(channel);
                return;
            }
        }
    }
}
