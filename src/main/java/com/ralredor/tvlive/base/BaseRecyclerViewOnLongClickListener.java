/*
 * Declares a generic callback that receives a RecyclerView view holder through its onClick method.
 */
package com.ralredor.tvlive.base;

import androidx.recyclerview.widget.RecyclerView;

public interface BaseRecyclerViewOnLongClickListener<T extends RecyclerView.ViewHolder> {

    void onClick(T holder);
}
