/*
 * Shows a titled block of channels in a two-column grid whose first item spans the full width.
 * Tapping the "more" view hides that view and hands the held channel list to the adapter. Taps on
 * the block as a whole are routed to the bound Tangram cell.
 */
package com.ralredor.tvlive.local.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.local.adapter.LocalAdapter;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.ArrayList;
import java.util.List;

public class CityTg extends FrameLayout implements ITangramViewLifeCycle {

    AppCompatTextView titleView;

    RecyclerView recyclerView;
    View expandView;
    private LocalAdapter adapter = null;
    /**
     * List handed to the adapter when the "more" view is tapped. Tapping again is not possible
     * because the view hides itself.
     */
    private List<ChannelEntity> channels = new ArrayList<>();
    public CityTg(@NonNull Context context) {
        this(context, null);
    }

    public CityTg(@NonNull Context context,@Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CityTg(@NonNull Context context, @Nullable AttributeSet attrs,  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    private void initView()
    {
        inflate(getContext(), R.layout.city_tg,this);
        titleView = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.rv_channel);
        expandView = findViewById(R.id.ll_more);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // Position 0 takes both spans, so it fills a full row. Every later item takes one span, so
        // positions 1 and 2 share a row, as do 3 and 4, and so on.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(position==0)
                {
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        // The check keeps a second decoration from being added, which would stack the offsets and
        // double the gap.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridSpacingDecoration());
        }
        adapter = new LocalAdapter(getContext(), null);
        recyclerView.setAdapter(adapter);
        expandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandView.setVisibility(View.GONE);
                // Hiding the view first means the expand can only be triggered once per view
                // instance.
                adapter.updateChannels(channels);
            }
        });
    }
    @Override
    public void cellInited(BaseCell cell) {
        // The cell acts as the click listener, so Tangram handles taps on the whole block.
        this.setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {

    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
    private static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing = 0;

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Positions are offset by one because of the full-width item at 0. An odd position
            // sits in the left column and gets spacing on its right; an even position sits in the
            // right column and gets spacing on its left. For example, 1 and 2 end up 12dp apart.
            // Position 0, and the -1 returned for a view with no adapter position, get no
            // horizontal offset.
            int position = parent.getChildAdapterPosition(view);
            if (position > 0) {
                int leftRight = position % 2;
                outRect.left = leftRight == 0 ? spacing : 0;
                outRect.right = leftRight == 0 ? 0 : spacing;
            } else {
                outRect.left = 0;
                outRect.right = 0;
            }
        }

        private GridSpacingDecoration() {
            spacing = DisplayUtil.dpToPx(GlobalApplication.getInstance(), 6);
        }
    }
}
