package com.ralredor.tvlive.widget.notice;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.event.NoticeOrderEvent;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.liveguide.entity.GuideChannel;
import com.ralredor.tvlive.utils.DateUtil;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;


import org.greenrobot.eventbus.EventBus;

/**
 * One program of the live previews: its poster, title, description, channel and start time, and
 * a button that books it before it starts ("预约" / "已预约") or opens it once it has ("播放").
 * A tap on the poster asks for the trailer, a tap on the button for the booking or the program:
 * both post a {@link NoticeOrderEvent} with the row's id, program and channel.
 */
public class LiveNoticeChannel extends LinearLayout implements ITangramViewLifeCycle {
    private final ImageView posterView;
    private final TextView titleView;
    private final TextView descriptionView;
    private final TextView timeView;
    private final TextView orderView;
    private final android.view.View bottomLine;

    public LiveNoticeChannel(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.item_notice_channel, this);
        posterView = findViewById(R.id.notice_poster);
        titleView = findViewById(R.id.notice_title);
        descriptionView = findViewById(R.id.notice_description);
        timeView = findViewById(R.id.notice_time);
        orderView = findViewById(R.id.notice_order);
        bottomLine = findViewById(R.id.notice_bottom_line);
    }

    @Override
    public void cellInited(BaseCell cell) {
    }

    @Override
    public void postBindView(BaseCell cell) {
        Object data = cell.optParam("data");
        Object content = cell.optParam("content");
        if (!(data instanceof GuideChannel) || !(content instanceof ContentEntity)) {
            return;
        }
        final GuideChannel channel = (GuideChannel) data;
        final ContentEntity program = (ContentEntity) content;
        final String id = cell.optStringParam("id");
        ImageLoader2.getInstance().loadImage(posterView, channel.getPicUrl(), 6);
        titleView.setText(channel.getShowTitle());
        descriptionView.setText(channel.getShowDescrip());
        // The guide's start time is in seconds.
        String start = DateUtil.formatTime(channel.getStartTime() * 1000L);
        timeView.setText(TextUtils.isEmpty(channel.getChannelName()) ? start : channel.getChannelName() + " " + start);
        boolean upcoming = program.getStartTime() > DateUtil.getCurrentServerTime();
        orderView.setText(upcoming ? (program.isOrder() ? "已预约" : "预约") : "播放");
        orderView.setSelected(upcoming && program.isOrder());
        bottomLine.setVisibility(TextUtils.equals("line", cell.optStringParam("bottom")) ? VISIBLE : GONE);
        posterView.setOnClickListener(v -> post(id, channel, program, true));
        orderView.setOnClickListener(v -> post(id, channel, program, false));
    }

    private static void post(String id, GuideChannel channel, ContentEntity program, boolean clickPlay) {
        NoticeOrderEvent event = new NoticeOrderEvent();
        event.setId(id);
        event.setChannel(channel);
        event.setContent(program);
        event.setClickPlay(clickPlay);
        EventBus.getDefault().post(event);
    }

    @Override
    public void postUnBindView(BaseCell cell) {
    }
}
