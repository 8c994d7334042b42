/*
 * Footer cell for a Tangram list that inflates the load-more layout into itself and sends taps on
 * its feed area to the owning cell. The layout and padding are set once in the constructor, and
 * only cellInited does any work afterwards.
 */
package com.ralredor.tvlive.livevideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class VideoDetailBottomLoadMoreView extends ConstraintLayout implements ITangramViewLifeCycle {


    /**
     * Computed once when the class loads, from the application context, so
     * GlobalApplication.appContext must already be set before this view class is first used.
     */
    private static final int    dp20 = DisplayUtil.dpToPx(GlobalApplication.appContext, 20.0f);

    public VideoDetailBottomLoadMoreView(Context context) {
        this(context,null);
    }

    public VideoDetailBottomLoadMoreView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDetailBottomLoadMoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewGroup.inflate(context, R.layout.list_item_video_detail_load_more,this);
        // Gives 20dp on the left and right, 10dp (dp20/2) on top and no bottom padding.
        setPadding(dp20,dp20/2,dp20,0);

    }

    @Override
    public void cellInited(BaseCell cell) {
        View    feedLayout = findViewById(R.id.lo_feed);
        // The cell itself is the click listener, so it decides what a tap on the feed area does.
        feedLayout.setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {

    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
