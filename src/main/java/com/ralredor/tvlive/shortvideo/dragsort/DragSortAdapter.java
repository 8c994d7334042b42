package com.ralredor.tvlive.shortvideo.dragsort;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Base for DragSortGridView adapters. Subclasses must reorder their own data in moveItem, and the
 * grid calls it when an item is dropped.
 */
public abstract class DragSortAdapter extends BaseAdapter {

    /**
     * Moves an item of the adapter to another position.
     *
     * @param origin The original position of the item of adapter
     * @param target The target position of the item of adapter
     */
    public abstract void moveItem(int origin, int target);

    /**
     * Creates an item view; returns null by default.
     */
    public View createItemView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * Returns false by default.
     */
    public boolean isDragEnabled() {
        return false;
    }
}
