/*
 * Tangram cell footer with two controls, replay and load more, both inflated from one layout and
 * padded 10dp above and below. cellInited wires both controls to the cell's click handling. The
 * bind and unbind hooks do nothing, so the view shows no data.
 */
package com.ralredor.tvlive.livevideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class VideoDetailSegLoadMoreView extends ConstraintLayout implements ITangramViewLifeCycle {
    private View refreshView;
    private View loadMoreView;

    public VideoDetailSegLoadMoreView(Context context) {
        this(context, null);
    }

    @Override
    public void cellInited(BaseCell cell) {
        refreshView = findViewById(R.id.vd_seg_loadmore_re_play);
        loadMoreView = findViewById(R.id.vd_seg_loadmore);
        // Both controls share the cell as their listener. The cell receives the clicked View and
        // can tell the two apart by it.
        refreshView.setOnClickListener(cell);
        loadMoreView.setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {

    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

    public VideoDetailSegLoadMoreView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDetailSegLoadMoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_v_seg_load_more, this);
        // The padding is set after inflation and adds 10dp above and below the inflated content.
        setPadding(0,DisplayUtil.dpToPx(context,10),0,DisplayUtil.dpToPx(context,10));
    }

}
