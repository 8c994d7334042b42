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

import com.ralredor.tvlive.utils.TimeUtils;
import com.ralredor.tvlive.view.LivePlayerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The look-back list: the last twelve hours, one row an hour back (server clock). A tap moves the
 * time-shift bar (720 steps for 12 hours, so 60 an hour) that many hours back from live.
 */
public class LookBackPopWindow extends PopupWindow {

    private static final int HOURS = 12;
    private static final int STEPS_PER_HOUR = 60;

    private final LivePlayerView playerView;
    private final ArrayAdapter<String> adapter;

    public LookBackPopWindow(LivePlayerView playerView) {
        super(playerView.getContext());
        this.playerView = playerView;
        Activity activity = (Activity) playerView.getContext();
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(0xCC000000);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is one hour back. The bar is moved from wherever it is, so it is first
                // brought to live (720) by resetTimeShift.
                LookBackPopWindow.this.playerView.resetTimeShift();
                LookBackPopWindow.this.playerView.adjustTimeShift(-(position + 1) * STEPS_PER_HOUR);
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

    /** Rebuilds the rows from the current time. */
    public void refreshList() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        long now = System.currentTimeMillis() + TimeUtils.getTimeOffset();
        adapter.clear();
        for (int hour = 1; hour <= HOURS; hour++) {
            adapter.add(format.format(new Date(now - hour * 3600 * 1000L)));
        }
    }
}
