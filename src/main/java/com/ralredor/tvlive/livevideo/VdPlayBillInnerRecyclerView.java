/*
 * Vertical RecyclerView for a detail page's playbill. It creates and installs its own
 * VideoDetailPlaybillAdapter when constructed, so callers reach the adapter through getRvAdapter
 * and attach clicks through setListener. It asks its parent not to intercept on every touch event
 * it dispatches, so an enclosing view does not take over gestures that start inside it.
 */
package com.ralredor.tvlive.livevideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.base.BaseRecyclerViewOnClickListener;
import com.ralredor.tvlive.widget.AutoFocusRecyclerView;

public class VdPlayBillInnerRecyclerView extends AutoFocusRecyclerView {
    private static final String TAG = VdPlayBillInnerRecyclerView.class.getSimpleName();
    private VideoDetailPlaybillAdapter mAdapter;

    public VdPlayBillInnerRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Runs for every event, including the down, so the parent's interception is turned off
        // before the gesture can be claimed.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(motionEvent);
    }

    public VideoDetailPlaybillAdapter getRvAdapter() {
        return this.mAdapter;
    }

    public void setListener(BaseRecyclerViewOnClickListener<BaseRecyclerViewHolder> baseRecyclerViewOnClickListener) {
        // A null listener is ignored and leaves any earlier listener on the adapter.
        if (baseRecyclerViewOnClickListener != null) {
            this.mAdapter.setListener(baseRecyclerViewOnClickListener);
        }
    }

    public VdPlayBillInnerRecyclerView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VdPlayBillInnerRecyclerView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        // With fixed size and no item animator, adapter changes redraw rows without animation and
        // without re-measuring the list itself.
        setHasFixedSize(true);
        setItemAnimator(null);
        this.mAdapter = new VideoDetailPlaybillAdapter();
        setAdapter(this.mAdapter);
    }

    @Override // com.ralredor.tvlive.widget.AutoFocusRecyclerView
    protected int getCommonItemLayoutListResId() {
        return R.layout.layout_detail_programlist_fold_item;
    }
}
