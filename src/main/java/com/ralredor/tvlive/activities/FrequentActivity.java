/*
 * Lists the frequently watched channels and returns the one the user taps to the calling screen.
 * loadChannels takes the display list from FrequentChannelManager, shows an empty-state layout
 * when there is nothing to list, and otherwise fills a FavoriteChannelAdapter and highlights the
 * playing channel. Unlike the favorites screen it offers no deletion, only back and select.
 */
package com.ralredor.tvlive.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.adapter.FavoriteChannelAdapter;
import com.ralredor.tvlive.bll.FrequentChannelManager;
import com.ralredor.tvlive.entity.ChannelEntity;

import java.util.List;

public class FrequentActivity extends BaseActivity {
    @BindView(R.id.iv_frequent_back)
    ImageView mFrequentBackImageView;
    @BindView(R.id.layout_no_frequent_channel)
    LinearLayout mNoFrequentChannelLayout;
    @BindView(R.id.lv_frequent_channel)
    ListView mFrequentChannelListView;

    /**
     * List from getDisplayChannels. The adapter is built on it and item clicks index into it.
     */
    private List<ChannelEntity> channels;
    private FavoriteChannelAdapter adapter;

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            ChannelEntity channel = channels.get(position);

            if (channel != null) {
                adapter.setSelectedPosition(position);

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("frequent_channel", channel);
                intent.putExtras(bundle);
                // Result code 2, with the channel under frequent_channel, which sets it apart from
                // FavoriteActivity's result code 1.
                setResult(2, intent);

                finish();
            }
        }
    };

    private void loadChannels() {
        channels = FrequentChannelManager.getInstance().getDisplayChannels();

        // A null or empty list shows the empty-state layout, and no adapter is created.
        if (channels == null || channels.size() == 0) {
            mNoFrequentChannelLayout.setVisibility(View.VISIBLE);
        } else {
            mNoFrequentChannelLayout.setVisibility(View.GONE);

            if (adapter == null) {
                adapter = new FavoriteChannelAdapter(this, channels);
                mFrequentChannelListView.setAdapter(adapter);
            }

            for (int i = 0; i < channels.size(); i++) {
                ChannelEntity frequentChannel = channels.get(i);
                // Each playing match replaces the selection, so the last playing channel in the
                // list is highlighted.
                if (frequentChannel.isPlay()) {
                    adapter.setSelectedPosition(i);
                }
            }
        }
    }

    private void initListeners() {
        mFrequentBackImageView.setOnClickListener(backClickListener);
        mFrequentChannelListView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_frequent);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // Channels and adapter must be set before the click listener can use them. Both steps need
        // the views bound in initView.
        loadChannels();
        initListeners();
    }
}
