package com.ralredor.tvlive.widget.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A flow of tags from a TagAdapter; a tap on a tag goes to the OnTagClickListener. */
public class ExtTagFlowLayout extends ExtFlowLayout {
    /** A tag was tapped: its view and position. */
    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, ExtFlowLayout parent);
    }

    private OnTagClickListener mListener;

    public ExtTagFlowLayout(Context context) {
        super(context);
    }

    public ExtTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtTagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mListener = listener;
    }

    /** Shows the adapter's tags instead of the ones shown. */
    public <T> void setAdapter(TagAdapter<T> adapter) {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            if (tag == null) {
                continue;
            }
            final int position = i;
            tag.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onTagClick(v, position, this);
                }
            });
            addView(tag);
        }
    }
}
