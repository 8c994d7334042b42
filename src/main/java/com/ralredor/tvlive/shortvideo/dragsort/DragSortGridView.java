package com.ralredor.tvlive.shortvideo.dragsort;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.GridView;

/**
 * Grid whose items can be reordered by dragging. In drag model 0 a touch that moves drags the item
 * under it, and a tap goes to the OnDragClickListener; in model 1 nothing is dragged until a long
 * press, and a tap is an ordinary item click. A long press always tells the OnLongPressListener.
 * The first noPositionChangeItemCount items never move and take no dropped item. The grid shows
 * all its rows (it sits in a scrolling dialog).
 */
public class DragSortGridView extends GridView {
    /** Drag on touch; taps go to the OnDragClickListener. */
    public static final int DRAG_ON_TOUCH = 0;
    /** Drag only after a long press; taps are item clicks. */
    public static final int DRAG_BY_LONG_PRESS = 1;

    public interface OnLongPressListener {
        void start();
    }

    public interface OnDragClickListener {
        void onClick(int position);
    }

    private int dragModel = DRAG_BY_LONG_PRESS;
    private int noPositionChangeItemCount;
    private OnLongPressListener longPressListener;
    private OnDragClickListener dragClickListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;
    private int dragPosition = INVALID_POSITION;
    private boolean moved;
    private boolean longPressed;
    private final Runnable longPressTask = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            if (canMove(downPosition)) {
                dragPosition = downPosition;
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (longPressListener != null) {
                longPressListener.start();
            }
        }
    };

    public DragSortGridView(Context context) {
        this(context, null);
    }

    public DragSortGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragSortGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragModel(int dragModel) {
        this.dragModel = dragModel;
    }

    public int getDragModel() {
        return dragModel;
    }

    public void setNoPositionChangeItemCount(int count) {
        this.noPositionChangeItemCount = count;
    }

    public void setLongPressListener(OnLongPressListener listener) {
        this.longPressListener = listener;
    }

    public void setDragClick(OnDragClickListener listener) {
        this.dragClickListener = listener;
    }

    private boolean canMove(int position) {
        return position != INVALID_POSITION && position >= noPositionChangeItemCount
                && getAdapter() instanceof DragSortAdapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downPosition = pointToPosition((int) downX, (int) downY);
                dragPosition = INVALID_POSITION;
                moved = false;
                longPressed = false;
                if (dragModel == DRAG_ON_TOUCH && canMove(downPosition)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moved && (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop)) {
                    moved = true;
                    removeCallbacks(longPressTask);
                    if (dragModel == DRAG_ON_TOUCH && canMove(downPosition)) {
                        dragPosition = downPosition;
                    }
                }
                if (dragPosition != INVALID_POSITION) {
                    moveTo(pointToPosition((int) ev.getX(), (int) ev.getY()));
                }
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPressTask);
                if (!moved && !longPressed && downPosition != INVALID_POSITION) {
                    if (dragModel == DRAG_ON_TOUCH) {
                        if (dragClickListener != null) {
                            dragClickListener.onClick(downPosition);
                        }
                    } else {
                        performItemClick(getChildAt(downPosition - getFirstVisiblePosition()), downPosition,
                                getItemIdAtPosition(downPosition));
                    }
                }
                dragPosition = INVALID_POSITION;
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressTask);
                dragPosition = INVALID_POSITION;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    // Moves the dragged item to target when target may take it; the adapter reorders its data.
    private void moveTo(int target) {
        if (target == dragPosition || !canMove(target)) {
            return;
        }
        DragSortAdapter adapter = (DragSortAdapter) getAdapter();
        adapter.moveItem(dragPosition, target);
        adapter.notifyDataSetChanged();
        dragPosition = target;
    }

}
