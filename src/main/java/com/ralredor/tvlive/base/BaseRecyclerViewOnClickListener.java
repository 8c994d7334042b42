/*
 * Callback that receives the view holder of a clicked list item.
 */
package com.ralredor.tvlive.base;

import androidx.recyclerview.widget.RecyclerView;

public interface BaseRecyclerViewOnClickListener<T extends RecyclerView.ViewHolder> {
    void onClick(T holder);
}
