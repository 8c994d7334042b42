package com.ralredor.tvlive.widget.drag;

import android.view.View;

/**
 * What a list whose items can be dragged into a new order answers to {@link BouncyItHelperCallback}.
 */
public interface ItemDragListener {
    /** Whether items may be dragged now. */
    boolean canDrag();

    /** The dragged item's view was picked up; true when the listener styled it itself. */
    boolean onDragStart(View view);

    /** The dragged item's view was dropped; true when the listener restored it itself. */
    boolean onDragEnd(View view);

    /** Moves the item at position from to position to; true when the move was taken. */
    boolean onItemMove(int from, int to);
}
