package com.ralredor.tvlive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.entity.RecommendLives;
import com.ralredor.tvlive.manager.HomeDataCacheManager;
import com.ralredor.tvlive.ui.adapter.RecommendChannelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended live channels of the home feed, from the last kept list; hidden while there is
 * none.
 */
public class RecommendLiveListView extends FrameLayout {

    private final RecyclerView list;

    public RecommendLiveListView(Context context) {
        this(context, null);
    }

    public RecommendLiveListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void initList() {
        List<RecommendLives.DataBean> groups = HomeDataCacheManager.INSTANCE.getRecommendLiveCache();
        List<RecommendLives.ChannelsBean> channels = new ArrayList<>();
        if (groups != null) {
            for (RecommendLives.DataBean group : groups) {
                if (group.getChannels() != null) {
                    channels.addAll(group.getChannels());
                }
            }
        }
        list.setAdapter(new RecommendChannelAdapter(channels));
        setVisibility(channels.isEmpty() ? GONE : VISIBLE);
    }
}
