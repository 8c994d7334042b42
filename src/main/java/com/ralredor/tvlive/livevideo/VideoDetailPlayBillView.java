/*
 * Tangram cell view that hosts the playbill list of a channel inside the video detail page.
 * cellInited must run first: it looks up the views, sends "more" clicks to the cell, routes item
 * clicks to the hosting VideoDetailActivity and hands the list to that activity. postBindView then
 * fills the adapter from the cell's "channel" parameter, marks the current programme from
 * "curEpg", and moves focus to the resulting position.
 */
package com.ralredor.tvlive.livevideo;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ActivityTracker;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class VideoDetailPlayBillView extends ConstraintLayout implements ITangramViewLifeCycle {

    private VdPlayBillInnerRecyclerView playBillRv;
    private TextView playbillMoreView;

    public VideoDetailPlayBillView(Context context) {
        this(context, null);
    }

    @Override
    public void cellInited(BaseCell cell) {
        playbillMoreView = findViewById(R.id.vd_playbill_more);
        playBillRv = findViewById(R.id.rv_vd_playbill);
        playbillMoreView.setOnClickListener(cell);
        // The activity is resolved once here, and the click listener below captures it. Routing
        // happens only when it is a VideoDetailActivity.
        Activity activity = ActivityTracker.getActivity(getContext());
        playBillRv.setListener(holder -> {
            // The adapter position is read at click time, and exceptions thrown by the activity's
            // handler are logged rather than propagated.
            int logicalPos = holder.getAdapterPosition();
            try {
                if (activity instanceof VideoDetailActivity) {
                    ((VideoDetailActivity) activity).handleVdPlaybillClickEvent(logicalPos, false);
                }
            } catch (Throwable e) {
                LogUtil.i(e);
            }
        });

        if (activity instanceof VideoDetailActivity) {
            ((VideoDetailActivity) activity).bindVdPlaybillRv(playBillRv);
        }

    }

    @Override
    public void postBindView(BaseCell cell) {
        if (cell.hasParam("channel")) {
            ChannelEntity entity = (ChannelEntity) cell.optParam("channel");
            //初始化播单列表
            int focusPos = -1;
            // If anything in this block throws, focusPos keeps its -1 if the failure happens
            // before setCurEpg returns, and no focus change follows.
            try {
                VideoDetailPlaybillAdapter videoDetailPlaybillAdapter = playBillRv.getRvAdapter();
                videoDetailPlaybillAdapter.setSupportPlayback(entity.isSupportPlayback());
                videoDetailPlaybillAdapter.bindData(entity);
                ContentEntity curEpg = (ContentEntity) cell.optParam("curEpg");
                // needCheckPos is true, so when curEpg is null the adapter checks and returns the
                // programme covering the current server time.
                focusPos = playBillRv.getRvAdapter().setCurEpg(curEpg, true);
            } catch (Throwable e) {
                LogUtil.i(e);
            }

            // Only positions above zero are focused, so both -1 and the first row leave the list
            // where it is.
            if (focusPos > 0 && playBillRv != null) {
                playBillRv.focusPos(focusPos);
            }
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

    public VideoDetailPlayBillView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDetailPlayBillView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout before cellInited runs, so the findViewById calls there can find the
        // views.
        inflate(context, R.layout.view_vd_playbill, this);

    }

}
