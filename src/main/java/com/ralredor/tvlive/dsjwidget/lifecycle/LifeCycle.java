/*
 * Keeps one BindingFragment per platform FragmentManager, found by a fixed tag, and returns its
 * LifeCycleObserver after registering the given callback on it. Repeated calls on the same manager
 * reuse that fragment, so callbacks accumulate on one observer. removeFragment takes the fragment
 * out again.
 */
package com.ralredor.tvlive.dsjwidget.lifecycle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;

public final class LifeCycle {
    @SuppressLint({"ObsoleteSdkInt"})
    public static LifeCycleObserver createLifeCycleObserver(FragmentManager fragmentManager, LifeCycleObserver.FragmentLifeCycleCallback lifeCycleCallback) {
        BindingFragment bindingFragment = (BindingFragment) fragmentManager.findFragmentByTag("_BINDING_FRAGMENT_");
        // On the first call, the callback is registered before the add, so it receives onAttach
        // and every later event.
        if (bindingFragment == null) {
            bindingFragment = new BindingFragment();
            bindingFragment.lifeCycleObserver.addFragmentLifeCycleCallback(lifeCycleCallback);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(bindingFragment, "_BINDING_FRAGMENT_");
            // Runs the commit at once, so a later lookup in this manager finds the fragment.
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        } else {
            // When the fragment already exists, the new callback misses events delivered earlier,
            // and the observer's mState holds the latest state. A detached fragment is reattached,
            // on that API level or higher, and that commit is not executed immediately.
            bindingFragment.lifeCycleObserver.addFragmentLifeCycleCallback(lifeCycleCallback);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2 && bindingFragment.isDetached()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.attach(bindingFragment);
                transaction.commitAllowingStateLoss();
            }
        }

        return bindingFragment.lifeCycleObserver;
    }

    public static LifeCycleObserver getLifeCycleObserver(Activity activity, LifeCycleObserver.FragmentLifeCycleCallback lifeCycleCallback) {
        return createLifeCycleObserver(activity.getFragmentManager(), lifeCycleCallback);
    }

    /**
     * Executes the removal immediately, so the fragment is gone from the manager when this
     * returns. Calling it with no fragment under the tag does nothing.
     */
    public static void removeFragment(FragmentManager fragmentManager) {
        BindingFragment bindingFragment = (BindingFragment) fragmentManager.findFragmentByTag("_BINDING_FRAGMENT_");
        if (bindingFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(bindingFragment);
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }

    }
}
