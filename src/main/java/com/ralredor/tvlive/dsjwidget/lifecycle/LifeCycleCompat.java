/*
 * Applies the same binding-fragment scheme as LifeCycle to androidx FragmentManagers, using
 * BindingV4Fragment. The add is committed without being executed at once, so a static map fills
 * the gap. The map records the fragment for each manager until a task posted to the main looper
 * clears it, and lookups check it whenever the tag search finds nothing.
 */
package com.ralredor.tvlive.dsjwidget.lifecycle;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Map;

public final class LifeCycleCompat {
    /**
     * Keyed by manager and not synchronized. An entry lives from the add until the posted removal
     * runs, and it holds the manager strongly until then.
     */
    private static final Map<FragmentManager, BindingV4Fragment> pendingFragments = new HashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @SuppressLint({"ObsoleteSdkInt"})
    public static LifeCycleObserver createLifeCycleObserver(FragmentManager fragmentManager, LifeCycleObserver.FragmentLifeCycleCallback lifeCycleCallback) {
        BindingV4Fragment bindingV4Fragment = (BindingV4Fragment) fragmentManager.findFragmentByTag("_BINDING_FRAGMENT_");
        if (bindingV4Fragment == null) {
            // Catches a second call made before the committed add has run, which the tag lookup
            // would miss. Without this check, a second fragment would be added and the callbacks
            // would be split between two observers.
            bindingV4Fragment = pendingFragments.get(fragmentManager);
        }
        if (bindingV4Fragment == null) {
            bindingV4Fragment = new BindingV4Fragment();
            bindingV4Fragment.lifeCycleObserver.addFragmentLifeCycleCallback(lifeCycleCallback);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(bindingV4Fragment, "_BINDING_FRAGMENT_");
            pendingFragments.put(fragmentManager, bindingV4Fragment);
            transaction.commitAllowingStateLoss();
            // Posted after the commit; the map entry is dropped when the main looper reaches this
            // task.
            mainHandler.post(() -> pendingFragments.remove(fragmentManager));
        } else {
            bindingV4Fragment.lifeCycleObserver.addFragmentLifeCycleCallback(lifeCycleCallback);
            // Reattaches a detached fragment with no SDK check, and this commit is not executed
            // immediately.
            if (bindingV4Fragment.isDetached()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.attach(bindingV4Fragment);
                transaction.commitAllowingStateLoss();
            }
        }

        return bindingV4Fragment.lifeCycleObserver;
    }

    /**
     * Executes pending transactions right away, unlike the create path. A fragment that so far
     * exists only in pendingFragments is not found by this tag lookup.
     */
    public static void removeFragment(FragmentManager fragmentManager) {
        BindingV4Fragment bindingV4Fragment = (BindingV4Fragment) fragmentManager.findFragmentByTag("_BINDING_FRAGMENT_");
        if (bindingV4Fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(bindingV4Fragment);
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }

    }
}
