/*
 * Wraps another RecyclerView adapter and places registered header views before its items and
 * footer views after them, in one shared position space. Positions below the header count are
 * headers, the next getInnerItemCount positions go to the inner adapter shifted down by the header
 * count, and any later position is a footer. A header or footer key is both its view type and the
 * layout id inflated for it, and subclasses fill those holders through the empty bind hooks. When
 * attached to a grid or staggered grid, headers and footers take the full row width.
 */
package com.ralredor.tvlive.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class BaseHeaderAndFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 头部视图
     */
    private SparseArrayCompat<View> mHeaders = new SparseArrayCompat<>();
    /**
     * 底部视图
     */
    private SparseArrayCompat<View> mFooters = new SparseArrayCompat<>();
    /**
     * 真正的适配器
     */
    protected RecyclerView.Adapter mInnerAdapter;

    public BaseHeaderAndFooterAdapter(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    /**
     * The type must be a layout resource id and must differ from every inner view type, because
     * onCreateViewHolder inflates the type as a layout and checks header keys before asking the
     * inner adapter. Reusing a type replaces the earlier view.
     */
    public void addHeaderView(int type, View headerView) {
        mHeaders.put(type, headerView);
    }

    /**
     * Same rules as for headers: the type is inflated as a layout and must not clash with header
     * or inner view types.
     */
    public void addFooterView(int type, View footerView) {
        mFooters.put(type, footerView);
    }

    /**
     * 创建头部视图VH，viewType 即布局 id
     */
    protected RecyclerView.ViewHolder createHeaderViewHolder(@NonNull ViewGroup parent, int layoutId) {
        // The stored View is not used here; a fresh view is inflated from the layout id with the
        // application context.
        View view = LayoutInflater.from(parent.getContext().getApplicationContext()).inflate(layoutId, parent, false);
        return new SimpleViewHolder(view);
    }

    /**
     * 创建底部视图VH，viewType 即布局 id
     */
    protected RecyclerView.ViewHolder createFooterViewHolder(@NonNull ViewGroup parent, int layoutId) {
        View view = LayoutInflater.from(parent.getContext().getApplicationContext()).inflate(layoutId, parent, false);
        return new SimpleViewHolder(view);
    }

    /**
     * Empty hook; for headers the adapter position equals the index among headers.
     */
    protected void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Empty hook; the position is the full adapter position, so the footer index is position minus
     * header and inner counts.
     */
    protected void bindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    public int getHeaderViewCount() {
        return mHeaders.size();
    }

    public int getFooterViewCount() {
        return mFooters.size();
    }

    public int getInnerItemCount() {
        if (mInnerAdapter != null) {
            return mInnerAdapter.getItemCount();
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // Example: 2 headers, 5 inner items and 1 footer give 8 positions.
        return getHeaderViewCount() + getInnerItemCount() + getFooterViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        // With that example, position 1 returns the header key at index 1, position 7 returns the
        // footer key at index 7 - 2 - 5 = 0, and position 4 asks the inner adapter for its
        // position 2.
        if (isHeaderView(position)) {
            return mHeaders.keyAt(position);
        } else if (isFooterView(position)) {
            return mFooters.keyAt(position - getHeaderViewCount() - getInnerItemCount());
        }
        return mInnerAdapter.getItemViewType(position - getHeaderViewCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header keys are checked before footer keys, so a type registered in both maps is created
        // as a header.
        if (mHeaders.get(viewType) != null) {
            return createHeaderViewHolder(parent, viewType);
        } else if (mFooters.get(viewType) != null) {
            return createFooterViewHolder(parent, viewType);
        } else {
            return mInnerAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * 瀑布流布局中头部和底部视图占满整行
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        mInnerAdapter.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        // Full span is set only when the item carries staggered grid layout params; other layout
        // managers are left alone.
        if (isHeaderView(position) || isFooterView(position)) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                p.setFullSpan(true);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isHeaderView(position)) {
            bindHeaderViewHolder(holder, position);
        } else if (isFooterView(position)) {
            bindFooterViewHolder(holder, position);
        } else {
            mInnerAdapter.onBindViewHolder(holder, position - getHeaderViewCount());
        }
    }

    /**
     * 判断是否为 HeaderView
     */
    public boolean isHeaderView(int position) {
        // Headers occupy positions 0 to count - 1, so with 2 headers only positions 0 and 1
        // qualify.
        return getHeaderViewCount() > position;
    }

    /**
     * 判断是否为 FooterView
     */
    public boolean isFooterView(int position) {
        // Every position at or beyond headers plus inner items counts as a footer, including
        // positions past the end of the list.
        return position >= getHeaderViewCount() + getInnerItemCount();
    }

    /**
     * 网格布局中头部和底部视图占满整行，其余沿用原有的 SpanSizeLookup
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The lookup the grid already had is kept so inner items keep their span sizes.
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    if (mHeaders.get(viewType) != null) {
                        // Header and footer types take all columns.
                        return gridLayoutManager.getSpanCount();
                    } else if (mFooters.get(viewType) != null) {
                        return gridLayoutManager.getSpanCount();
                    }
                    if (spanSizeLookup != null) {
                        // The earlier lookup receives the full adapter position, headers included.
                        return spanSizeLookup.getSpanSize(position);
                    }

                    // Without an earlier lookup each inner item takes one span.
                    return 1;
                }
            });
        }

    }

    /**
     * Holder with no extra state, used for headers and footers inflated from a layout id.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {

        public SimpleViewHolder(View itemView) {
            super(itemView);
        }

    }
}
