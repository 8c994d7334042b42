package com.ralredor.tvlive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that can bring one item to the middle of its height ({@link #focusPos}), e.g. the program
 * on air in a playbill. The item height is that of the subclass's common item layout, measured
 * once, so the offset is right even before the item is laid out. The list remembers the item it
 * last focused.
 */
public abstract class AutoFocusRecyclerView extends RecyclerView {
    private int itemHeight = -1;
    private int currentPosition = -1;

    public AutoFocusRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public AutoFocusRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFocusRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The layout of an ordinary item, whose height sets the scroll offset. */
    @LayoutRes
    protected abstract int getCommonItemLayoutListResId();

    /** Scrolls so that the item at position sits in the middle of the list. */
    public void focusPos(final int position) {
        if (position < 0) {
            return;
        }
        currentPosition = position;
        post(() -> {
            LayoutManager manager = getLayoutManager();
            if (!(manager instanceof LinearLayoutManager)) {
                scrollToPosition(position);
                return;
            }
            int offset = Math.max(0, (getHeight() - measuredItemHeight()) / 2);
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, offset);
        });
    }

    /** The item last brought to the middle, or -1 before any. */
    public int getCurrentPosition() {
        return currentPosition;
    }

    private int measuredItemHeight() {
        if (itemHeight < 0) {
            View item = LayoutInflater.from(getContext()).inflate(getCommonItemLayoutListResId(), this, false);
            ViewGroup.LayoutParams params = item.getLayoutParams();
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            int heightSpec = params != null && params.height > 0
                    ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            itemHeight = item.getMeasuredHeight();
        }
        return itemHeight;
    }
}
