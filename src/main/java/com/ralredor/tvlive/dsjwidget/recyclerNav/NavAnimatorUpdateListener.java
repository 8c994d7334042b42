/*
 * Drives each frame of RecyclerNav's focus animation: every attached holder is told the animated
 * fraction, the list scrolls part of the way toward where the target view should rest, and the
 * fraction is reported to the state listener. RecyclerNav, the target view and the state listener
 * are held weakly, so holder callbacks and scrolling stop once either view is gone. The offset
 * listener is held strongly and falls back to NavDefaultFocusItemOffsetListener when null.
 */
package com.ralredor.tvlive.dsjwidget.recyclerNav;

import android.animation.ValueAnimator;
import android.view.View;

import java.lang.ref.WeakReference;

public class NavAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private WeakReference<RecyclerNav> recyclerNavWeakRef = null;
    private WeakReference<View> viewWeakRef = null;
    private WeakReference<RecyclerNav.NavAnimationStateListener> navAnimationStateListenerRef = null;
    private RecyclerNav.NavFocusItemOffsetListener navFocusItemOffsetListener = null;
    private int position;

    public NavAnimatorUpdateListener(RecyclerNav recyclerNav, View targetView,
                                     RecyclerNav.NavFocusItemOffsetListener navFocusItemOffsetListener,
                                     int position,
                                     RecyclerNav.NavAnimationStateListener navAnimationStateListener) {
        this.recyclerNavWeakRef = new WeakReference<>(recyclerNav);
        this.viewWeakRef = new WeakReference<>(targetView);
        if (navFocusItemOffsetListener == null) {
            this.navFocusItemOffsetListener = new NavDefaultFocusItemOffsetListener();
        } else {
            this.navFocusItemOffsetListener = navFocusItemOffsetListener;
        }
        this.position = position;
        this.navAnimationStateListenerRef = new WeakReference<>(navAnimationStateListener);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        RecyclerNav recyclerNav = null;
        View targetView = null;
        RecyclerNav.NavAnimationStateListener navAnimationStateListener = null;
        if (recyclerNavWeakRef != null && recyclerNavWeakRef.get() != null) {
            recyclerNav = recyclerNavWeakRef.get();
        }
        if (viewWeakRef != null && viewWeakRef.get() != null) {
            targetView = viewWeakRef.get();
        }
        if (navAnimationStateListenerRef != null && navAnimationStateListenerRef.get() != null) {
            navAnimationStateListener = navAnimationStateListenerRef.get();
        }
        if (recyclerNav != null && targetView != null) {

            for (int i = 0; i < recyclerNav.getChildCount(); i++) {
                View itemView = recyclerNav.getChildAt(i);
                // The cast expects every child holder to be a NavViewHolder, which holds for the
                // holders NavAdapter creates.
                NavViewHolder navViewHolder = (NavViewHolder) recyclerNav.getChildViewHolder(itemView);
                navViewHolder.onAnim(fraction, position, recyclerNav);
            }

            int offsetX = navFocusItemOffsetListener.getFocusItemOffset(targetView, recyclerNav);
            int x = 0;
            // Each frame scrolls by the target's current distance from its wanted left edge times
            // the fraction; the distance is measured again every frame because each scrollBy moves
            // the view. E.g. left 500, offset 300, fraction 0.5 scrolls by 100.
            int l = (0 + (int) ((targetView.getLeft() - offsetX - x) * fraction));
            recyclerNav.scrollBy(l, 0);
        }
        if (navAnimationStateListener != null) {
            navAnimationStateListener.onScrollAnimFraction(position, fraction);
        }
    }

}
