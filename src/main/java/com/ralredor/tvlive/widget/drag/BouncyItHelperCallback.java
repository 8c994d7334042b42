package com.ralredor.tvlive.widget.drag;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemTouchHelper callback for lists reordered by dragging: drags go in every direction (grids
 * included) and only start from ItemTouchHelper.startDrag; moves are handed to the
 * {@link ItemDragListener}. The picked-up item grows a little until it is dropped, unless the
 * listener styles it itself.
 */
public class BouncyItHelperCallback extends ItemTouchHelper.Callback {
    private static final float PICKED_SCALE = 1.1f;

    private final ItemDragListener listener;

    public BouncyItHelperCallback(ItemDragListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (listener == null || !listener.canDrag()) {
            return makeMovementFlags(0, 0);
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return listener != null && listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            View view = viewHolder.itemView;
            if (listener == null || !listener.onDragStart(view)) {
                view.setScaleX(PICKED_SCALE);
                view.setScaleY(PICKED_SCALE);
            }
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        View view = viewHolder.itemView;
        if (listener == null || !listener.onDragEnd(view)) {
            view.setScaleX(1f);
            view.setScaleY(1f);
        }
    }
}
