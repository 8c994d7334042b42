package com.ralredor.tvlive.base;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list adapter whose rows may hold ads: an item of view type ITEM_TYPE_AD is inflated from the
 * ad layout (obtainAdLayoutId), every other from the row layout; 0 means the list has no ads.
 */
public abstract class AbsRecyclerViewAdapter<T, H extends RecyclerView.ViewHolder> extends BaseRecyclerViewAdapter<T, H> {
    /** The view type getItemViewType gives an ad row. */
    public static final int ITEM_TYPE_AD = 100;

    /** The layout of an ad row; 0 for none. */
    public abstract int obtainAdLayoutId();

    @Override
    protected int getMulTypeLayoutResId(int viewType) {
        int adLayoutId = obtainAdLayoutId();
        if (viewType == ITEM_TYPE_AD && adLayoutId != 0) {
            return adLayoutId;
        }
        return super.getMulTypeLayoutResId(viewType);
    }
}
