/*
 * Horizontal navigation strip built on SafeRecyclerView that owns a NavAdapter and a horizontal
 * LinearLayoutManager and offers methods that edit the adapter's list and notify it. The selected
 * position is stored both here and in the adapter so binding and attach callbacks can mark the
 * selected row. setFocusItem first brings an off-screen item into layout, retrying once per
 * animation frame, then runs a 200 ms ValueAnimator whose listeners scroll the item toward the
 * offset a NavFocusItemOffsetListener picks and report progress. autoScrollToSelectedPosition does
 * the same positioning in one scroll with no animator.
 */
package com.ralredor.tvlive.dsjwidget.recyclerNav;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.dsjwidget.safewidget.SafeRecyclerView;

import java.util.ArrayList;

public class RecyclerNav extends SafeRecyclerView {
    protected int selectedPosition = -1;
    protected NavAdapter navAdapter;
    protected LinearLayoutManager layoutManager;
    protected Context mContext;
    protected ValueAnimator valueAnimator;

    public RecyclerNav(@NonNull Context context) {
        super(context);
        init(context);

    }

    public RecyclerNav(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecyclerNav(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        mContext = context;
        navAdapter = new NavAdapter(this);
        layoutManager = new LinearLayoutManager(mContext,
                RecyclerView.HORIZONTAL,
                false);
        // With no item animator, change notifications redraw rows at once instead of cross-fading
        // them.
        setItemAnimator(null);
        setAdapter(navAdapter);
        setLayoutManager(layoutManager);
    }

    public final void setData(ArrayList<NavItemData> data, NavViewHolderFactory viewHolderFactory) {
        navAdapter.viewHolderFactory = viewHolderFactory;
        navAdapter.navItemData.clear();
        // Null entries are dropped, so indices in the caller's list may not match adapter
        // positions; data itself must not be null.
        for (NavItemData item : data) {
            if (item != null) {
                navAdapter.navItemData.add(item);
            }
        }
        navAdapter.notifyDataSetChanged();

    }

    public final NavItemData getNavItemDataByPosition(int position) {
        return navAdapter.getItemData(position);
    }

    /**
     * Out-of-range positions are ignored; data is stored as given, null included.
     */
    public final void replaceDataByPosition(int toPos, NavItemData data) {
        if (toPos < navAdapter.navItemData.size() && toPos >= 0) {
            navAdapter.navItemData.set(toPos, data);
            navAdapter.notifyItemChanged(toPos);
        }
    }

    /**
     * Moves the item at fromPos to toPos; e.g. A,B,C,D with fromPos 0 and toPos 2 becomes B,C,A,D
     * and rows 0 to 2 are rebound.
     */
    public final void removeData(final int fromPos, final int toPos) {
        NavAdapter adapter = navAdapter;
        if (fromPos != toPos) {
            if (NavUtils.isValidPosition(adapter.navItemData, fromPos)
                    && NavUtils.isValidPosition(adapter.navItemData, toPos)) {
                NavItemData data = adapter.navItemData.remove(fromPos);
                adapter.navItemData.add(Math.min(toPos, adapter.navItemData.size()), data);
                adapter.notifyItemRangeChanged(Math.min(fromPos, toPos), Math.abs(toPos - fromPos) + 1);
            }
        }
    }

    public final void removeDataByPosition(int position) {
        NavAdapter adapter = navAdapter;
        if (NavUtils.isValidPosition(adapter.navItemData, position)) {
            adapter.navItemData.remove(position);
            adapter.notifyItemRemoved(position);
        }
    }

    public NavAdapter getNavAdapter() {
        return this.navAdapter;
    }

    /**
     * The adapter's own list is returned, so changes made through it need a manual notify on the
     * adapter.
     */
    public ArrayList<NavItemData> getNavData() {
        return navAdapter.navItemData;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only the stored values change; rows already shown see the new selection when they are
     * rebound or attached again.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        navAdapter.selectedPosition = selectedPosition;
    }

    public void setOnNavItemClickListener(NavItemClickListener navItemClickListener) {
        this.navAdapter.navItemClickListener = navItemClickListener;
    }

    /**
     * Frames spent waiting for the target to enter layout, one counter for setFocusItem and one
     * for autoScrollToSelectedPosition; a request gives up on its eleventh consecutive miss.
     */
    private int step0 = 0;
    private int step1 = 0;

    public final void setFocusItem(final int position,
                                   final NavFocusItemOffsetListener navFocusItemOffsetListener,
                                   final NavAnimationStateListener navAnimationStateListener) {
        // Negative positions are ignored without telling the state listener.
        if (position < 0) {
            return;
        }
        setSelectedPosition(position);
        int minPosition = layoutManager.findFirstVisibleItemPosition();
        int maxPosition = layoutManager.findLastVisibleItemPosition();
        // With nothing laid out both find calls return NO_POSITION (-1), so any position of 0 or
        // more counts as off-screen and waits.
        if (position < minPosition || position > maxPosition) {
            // scrollToPosition only requests a layout, so visibility is checked again on the next
            // animation frame.
            layoutManager.scrollToPosition(getSelectedPosition());
            if (++step0 > 10) {
                step0 = 0;
                if (navAnimationStateListener != null) {
                    // After 10 re-posts the request is abandoned and reported through
                    // onScrollAnimCancel.
                    navAnimationStateListener.onScrollAnimCancel(getSelectedPosition());
                }
                return;
            }
            ViewCompat.postOnAnimation(RecyclerNav.this, new Runnable() {
                @Override
                public void run() {
                    // The selected position is read again here, so a newer setSelectedPosition
                    // call redirects the pending retry.
                    setFocusItem(getSelectedPosition(), navFocusItemOffsetListener, navAnimationStateListener);
                }
            });
        } else {
            // If this is null the animator still runs and reports fractions, but the update
            // listener skips holder callbacks and scrolling.
            View targetView = layoutManager.findViewByPosition(position);
            if (this.valueAnimator != null) {
                // Cancelling the old animator sends its onScrollAnimCancel first, and stopScroll
                // halts any fling so two scrolls do not fight.
                this.valueAnimator.cancel();
            }

            stopScroll();
            this.valueAnimator = ValueAnimator.ofFloat(0, 1);

            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
            this.valueAnimator.setInterpolator(interpolator);

            this.valueAnimator.addUpdateListener(new NavAnimatorUpdateListener(this, targetView, navFocusItemOffsetListener,
                    position, navAnimationStateListener));

            this.valueAnimator.addListener(new NavAnimatorListener(navAnimationStateListener, position));

            int duration = 200;
            this.valueAnimator.setDuration(duration).start();
            step0 = 0;
        }
    }

    public final void autoScrollToSelectedPosition(final boolean smooth,
                                                   final NavFocusItemOffsetListener focusItemOffsetListener) {

        int position = getSelectedPosition();
        int minPosition = layoutManager.findFirstVisibleItemPosition();
        int maxPosition = layoutManager.findLastVisibleItemPosition();
        if (position < minPosition || position > maxPosition) {
            layoutManager.scrollToPosition(position);
            // After 10 re-posts this gives up silently; step1 is reset only here, so a later call
            // starts from whatever count is left.
            if (++step1 > 10) {
                step1 = 0;
            } else {
                ViewCompat.postOnAnimation(RecyclerNav.this, new Runnable() {
                    @Override
                    public void run() {
                        autoScrollToSelectedPosition(smooth, focusItemOffsetListener);
                    }
                });
            }
        } else {
            View targetView = layoutManager.findViewByPosition(position);
            if (targetView != null) {
                // Without an offset listener nothing scrolls, whereas setFocusItem falls back to
                // centring.
                if (focusItemOffsetListener != null) {
                    // The full distance from the current left edge to the wanted one; e.g. left
                    // 700 and wanted 400 scroll by 300.
                    int offsetX = targetView.getLeft() - focusItemOffsetListener.getFocusItemOffset(targetView, this);
                    if (smooth) {
                        smoothScrollBy(offsetX, 0);
                    } else {
                        scrollBy(offsetX, 0);
                    }
                }
            }
        }

    }

    @Override
    public void onChildAttachedToWindow(@NonNull View child) {
        // Runs each time a row's view is attached, so a row scrolled back into view gets onSelect
        // with its current state; a child with no adapter position (-1) counts as selected while
        // the selection is also -1.
        int childPos = getChildAdapterPosition(child);
        ViewHolder viewHolder = getChildViewHolder(child);
        if (viewHolder instanceof NavViewHolder) {
            NavViewHolder navViewHolder = (NavViewHolder) viewHolder;
            if (childPos != getSelectedPosition()) {
                navViewHolder.onSelect(false, getSelectedPosition(), this);
            } else {
                navViewHolder.onSelect(true, getSelectedPosition(), this);
            }
        }
    }


    /**
     * Returns the left edge, relative to RecyclerNav, where the focused view should rest.
     */
    public interface NavFocusItemOffsetListener {
        int getFocusItemOffset(View focusView, RecyclerNav recyclerNav);
    }

    /**
     * Progress callbacks for one focus request, each tagged with its target position.
     */
    public interface NavAnimationStateListener {
        void onScrollAnimFraction(int position, float fraction);

        void onScrollAnimStart(int position);

        void onScrollAnimEnd(int position);

        void onScrollAnimCancel(int position);
    }

    public interface NavItemClickListener {
        void onNavItemClick(int position, NavItemData navItemData, View view);
    }
}
