package com.ralredor.tvlive.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralredor.tvlive.bll.ChannelManager;
import com.ralredor.tvlive.entity.ChannelEntity;
import com.ralredor.tvlive.presenter.ChannelPlayListener;

import java.util.ArrayList;
import java.util.List;

/** The landscape side list of the channels; a tap plays the channel at that row. */
public class ChannelSelectPopWindow extends PopupWindow {

    protected final ChannelPlayListener.Callback callback;
    private final ArrayAdapter<String> adapter;

    public ChannelSelectPopWindow(ChannelPlayListener.Callback callback) {
        super(callback.getHostActivity());
        this.callback = callback;
        Activity activity = callback.getHostActivity();
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(0xCC000000);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChannelSelectPopWindow.this.callback.playChannelByIndex(position);
                dismiss();
            }
        });
        setContentView(listView);
        setWidth(activity.getResources().getDisplayMetrics().widthPixels / 3);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        adapter.clear();
        List<ChannelEntity> channels = ChannelManager.getChannelList();
        if (channels != null) {
            for (ChannelEntity channel : channels) {
                adapter.add(channel.getName());
            }
        }
        super.showAtLocation(parent, gravity, x, y);
    }
}
