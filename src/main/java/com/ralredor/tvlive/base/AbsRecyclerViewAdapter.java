package com.ralredor.tvlive.base;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbsRecyclerViewAdapter<T, H extends RecyclerView.ViewHolder> extends BaseRecyclerViewAdapter<T, H> {
    public abstract int obtainAdLayoutId();
}
