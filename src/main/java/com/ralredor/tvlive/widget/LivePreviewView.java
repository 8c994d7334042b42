package com.ralredor.tvlive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.ui.adapter.LivePreviewAdapter;

/**
 * The "coming up" programmes of the home feed with their reservation buttons (hidden until it
 * has some). refreshOrderState() binds the rows again so each shows its current reservation.
 */
public class LivePreviewView extends FrameLayout {

    private final LivePreviewAdapter adapter = new LivePreviewAdapter();

    public LivePreviewView(Context context) {
        this(context, null);
    }

    public LivePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        list.setAdapter(adapter);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void refreshOrderState(String pageName) {
        adapter.setPageName(pageName);
        adapter.notifyDataSetChanged();
    }
}
