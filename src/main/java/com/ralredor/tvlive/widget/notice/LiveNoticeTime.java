package com.ralredor.tvlive.widget.notice;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralredor.tvlive.R;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

/**
 * The date row of the live previews ("星期六(05-01)"): its "title", with a line above it when
 * the row is the first date ("top": "line").
 */
public class LiveNoticeTime extends LinearLayout implements ITangramViewLifeCycle {
    private final TextView titleView;
    private final android.view.View topLine;

    public LiveNoticeTime(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.item_notice_time, this);
        titleView = findViewById(R.id.notice_date_title);
        topLine = findViewById(R.id.notice_date_top_line);
    }

    @Override
    public void cellInited(BaseCell cell) {
    }

    @Override
    public void postBindView(BaseCell cell) {
        titleView.setText(cell.optStringParam("title"));
        topLine.setVisibility(TextUtils.equals("line", cell.optStringParam("top")) ? VISIBLE : GONE);
    }

    @Override
    public void postUnBindView(BaseCell cell) {
    }
}
