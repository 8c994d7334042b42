/*
 * Forwards the start, end and cancel events of one RecyclerNav focus animation to a
 * NavAnimationStateListener, tagged with the item position that animation targets; repeats are
 * ignored. The listener is held weakly, so the running animator does not keep it alive, and each
 * event is dropped once the referent is gone or was null from the start.
 */
package com.ralredor.tvlive.dsjwidget.recyclerNav;

import android.animation.Animator;

import java.lang.ref.WeakReference;

public class NavAnimatorListener implements Animator.AnimatorListener {
    private WeakReference<RecyclerNav.NavAnimationStateListener> navAnimationStateListenerRef = null;
    private int position;

    public NavAnimatorListener(RecyclerNav.NavAnimationStateListener navAnimationStateListener, int position) {
        this.navAnimationStateListenerRef = new WeakReference<>(navAnimationStateListener);
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (getNavAnimationStateListener() != null) {
            getNavAnimationStateListener().onScrollAnimStart(position);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (getNavAnimationStateListener() != null) {
            getNavAnimationStateListener().onScrollAnimEnd(position);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (getNavAnimationStateListener() != null) {
            getNavAnimationStateListener().onScrollAnimCancel(position);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }


    /**
     * Returns null when the constructor got a null listener or the referent has been cleared, so
     * every caller null-checks the result.
     */
    private RecyclerNav.NavAnimationStateListener getNavAnimationStateListener() {
        RecyclerNav.NavAnimationStateListener navAnimationStateListener = null;
        if (navAnimationStateListenerRef != null && navAnimationStateListenerRef.get() != null) {
            navAnimationStateListener = navAnimationStateListenerRef.get();
        }
        return navAnimationStateListener;
    }

}
