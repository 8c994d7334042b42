package com.ralredor.tvlive.callback;

/**
 * Told which list item was clicked.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
