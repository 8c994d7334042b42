package com.ralredor.tvlive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.entity.LivePreviewResponse;
import com.ralredor.tvlive.ui.adapter.LivePreviewAdapter;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.List;

/**
 * The play page's card of coming live programs: a row of program posters from the cell's
 * "previews" (LivePreviewResponse.LivePreviewInfo items); without any the card hides.
 */
public class LivePreviewTangram extends FrameLayout implements ITangramViewLifeCycle {

    private final LivePreviewAdapter adapter = new LivePreviewAdapter();

    public LivePreviewTangram(Context context) {
        this(context, null);
    }

    public LivePreviewTangram(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePreviewTangram(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter.setPageName("播放详情页");
        list.setAdapter(adapter);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void postBindView(BaseCell cell) {
        Object previews = cell.hasParam("previews") ? cell.optParam("previews") : null;
        if (previews instanceof List && !((List<?>) previews).isEmpty()) {
            adapter.update((List<LivePreviewResponse.LivePreviewInfo>) previews);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
