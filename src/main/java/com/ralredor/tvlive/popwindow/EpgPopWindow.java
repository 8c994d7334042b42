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
import com.ralredor.tvlive.bll.EpgManager;
import com.ralredor.tvlive.entity.EpgEntity;
import com.ralredor.tvlive.fragment.LiveFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The landscape list of the programs to be reminded of; a tap sets the reminder of that program
 * on the current channel (the "switch to this channel?" prompt when it starts).
 */
public class EpgPopWindow extends PopupWindow {

    private final LiveFragment liveFragment;
    private final ArrayAdapter<String> adapter;
    private final List<EpgEntity> programs = new ArrayList<>();

    public EpgPopWindow(LiveFragment liveFragment) {
        super(liveFragment.getHostActivity());
        this.liveFragment = liveFragment;
        Activity activity = liveFragment.getHostActivity();
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(0xCC000000);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EpgPopWindow.this.liveFragment.scheduleRemind(programs.get(position), ChannelManager.getCurrentChannel());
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
        programs.clear();
        programs.addAll(EpgManager.getInstance().getUpcoming());
        adapter.clear();
        for (EpgEntity epg : programs) {
            adapter.add(epg.getEpgName());
        }
        super.showAtLocation(parent, gravity, x, y);
    }
}
