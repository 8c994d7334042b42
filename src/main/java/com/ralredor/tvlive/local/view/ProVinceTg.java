/*
 * Shows a titled block of channels in a two-column grid whose first item spans the full width. It
 * reuses the same layout as the city block but hides its "more" view, so there is no expand
 * action. Taps on the whole block go to the bound Tangram cell, and the adapter is created empty
 * with no list held by this view.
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
import com.ralredor.tvlive.local.adapter.LocalAdapter;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class ProVinceTg extends FrameLayout implements ITangramViewLifeCycle {
    AppCompatTextView titleView;
    RecyclerView recyclerView;
    private LocalAdapter adapter = null;
    public ProVinceTg(@NonNull Context context) {
        this(context, null);
    }

    public ProVinceTg(@NonNull Context context,@Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public ProVinceTg(@NonNull Context context, @Nullable AttributeSet attrs,  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    private void initView()
    {
        inflate(getContext(), R.layout.city_tg,this);
        titleView = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.rv_channel);
        View more = findViewById(R.id.ll_more);
        // The shared layout includes the expand control, which this block does not use.
        more.setVisibility(GONE);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // Position 0 spans both columns as a full-width row. After it, items pair up two per row:
        // 1 with 2, 3 with 4.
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
        // The guard stops a second spacing decoration from doubling the gap if a decoration is
        // already present.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new ProVinceSpacingDecoration());
        }
        adapter = new LocalAdapter(getContext(), null);
        recyclerView.setAdapter(adapter);
    }
    @Override
    public void cellInited(BaseCell cell) {
        // Makes the bound cell the click listener for the whole block.
        this.setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {

    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
    private static class ProVinceSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing = 0;

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Because the full-width item at 0 shifts the pairing, odd positions are in the left
            // column and get spacing on their right, while even positions get it on their left.
            // For example, positions 3 and 4 are separated by 12dp. Position 0, and -1 for a view
            // not yet attached to an adapter position, get zero horizontal offsets.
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

        private ProVinceSpacingDecoration() {
            // The gap is 6dp converted to pixels once when the decoration is built, so it does not
            // change later for that instance.
            spacing = DisplayUtil.dpToPx(GlobalApplication.getInstance(), 6);
        }
    }
}
