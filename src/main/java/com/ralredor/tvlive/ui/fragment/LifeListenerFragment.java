/*
 * Relays its own create, start, resume, pause, stop and destroy callbacks to at most one
 * FragmentLifecycleListener. Each call goes out after the superclass call. onDetach drops the
 * listener, so no later events reach it.
 */
package com.ralredor.tvlive.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralredor.tvlive.callback.FragmentLifecycleListener;

public class LifeListenerFragment extends Fragment {
    private FragmentLifecycleListener lifecycleListener;

    /**
     * Setting a listener replaces any earlier one. A listener set after onCreate has run misses
     * that call, and passing null silences all forwarding.
     */
    public void setLifecycleListener(FragmentLifecycleListener listener) {
        lifecycleListener = listener;
    }

    private void clearLifecycleListener() {
        lifecycleListener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (lifecycleListener != null) {
            lifecycleListener.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lifecycleListener != null) {
            lifecycleListener.onDestroy();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        clearLifecycleListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lifecycleListener != null) {
            lifecycleListener.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifecycleListener != null) {
            lifecycleListener.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (lifecycleListener != null) {
            lifecycleListener.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (lifecycleListener != null) {
            lifecycleListener.onStop();
        }
    }
}
