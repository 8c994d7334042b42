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

import com.ralredor.tvlive.view.LivePlayerView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The landscape "more" panel: the channel's sources. Labels read "源N(...)", N counting the
 * channel's streams from 1; a tap plays stream N.
 */
public class LandMorePopWindow extends PopupWindow {

    private static final Pattern SOURCE_NUMBER = Pattern.compile("(\\d+)");

    private final LivePlayerView playerView;
    private final ArrayAdapter<String> adapter;

    public LandMorePopWindow(Activity activity, LivePlayerView playerView) {
        super(activity);
        this.playerView = playerView;
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(0xCC000000);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Matcher matcher = SOURCE_NUMBER.matcher(adapter.getItem(position));
                if (matcher.find()) {
                    LandMorePopWindow.this.playerView.selectStream(Integer.parseInt(matcher.group(1)) - 1);
                }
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

    public void setSourceList(List<String> sources) {
        adapter.clear();
        adapter.addAll(sources);
    }
}
