/*
 * A plain ViewHolder that only wraps the given item view and looks up none of its own.
 */
package com.ralredor.tvlive.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BottomViewHolder extends RecyclerView.ViewHolder {
    public BottomViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
