package com.ralredor.tvlive.widget.tagview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** The tags of an ExtTagFlowLayout: one view per item. */
public abstract class TagAdapter<T> {
    private final List<T> mData;

    public TagAdapter(List<T> data) {
        mData = data != null ? data : new ArrayList<T>();
    }

    public int getCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    /** The view of the tag at this position; null leaves the tag out. */
    public abstract View getView(ExtFlowLayout parent, int position, T t);
}
