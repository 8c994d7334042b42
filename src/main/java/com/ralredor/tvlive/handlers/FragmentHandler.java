package com.ralredor.tvlive.handlers;

import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * Holds the fragment weakly so queued messages cannot keep it alive; if it has been collected, the
 * message is ignored.
 */
public class FragmentHandler<T extends Fragment> extends Handler {

    WeakReference<T> fragmentRef;

    public FragmentHandler(T fragment) {
        fragmentRef = new WeakReference<T>(fragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        T fragment = fragmentRef.get();
        if (fragment != null) {
            onMessage(fragment);
        }
    }

    /**
     * Hook for subclasses. The Message itself is not passed on.
     */
    protected void onMessage(T fragment) {

    }
}
