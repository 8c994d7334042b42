/*
 * A headless platform Fragment that reports each of its own lifecycle hooks to a LifeCycleObserver
 * as a state number, from 0 on attach to 10 on detach. Other code can then follow the host
 * Activity's lifecycle without overriding it. LifeCycle adds this fragment under a fixed tag and
 * registers callbacks on its observer.
 */
package com.ralredor.tvlive.dsjwidget.lifecycle;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class BindingFragment extends Fragment {
    /**
     * Package-private so that LifeCycle can register callbacks on it; each fragment instance has
     * its own observer.
     */
    final LifeCycleObserver lifeCycleObserver = new LifeCycleObserver();

    public BindingFragment() {
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.lifeCycleObserver.notify(3);
    }

    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.lifeCycleObserver.notify(0);
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.lifeCycleObserver.notify(1);
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This hook notifies before the base call, while every other hook notifies after super
        // returns. The base implementation returns no view, so the fragment stays headless.
        this.lifeCycleObserver.notify(2);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onDestroy() {
        super.onDestroy();
        this.lifeCycleObserver.notify(9);
    }

    public void onDestroyView() {
        super.onDestroyView();
        this.lifeCycleObserver.notify(8);
    }

    public void onDetach() {
        super.onDetach();
        // Last event, state 10. No lifecycle hook after this one notifies the observer.
        this.lifeCycleObserver.notify(10);
    }

    public void onPause() {
        super.onPause();
        this.lifeCycleObserver.notify(6);
    }

    public void onResume() {
        super.onResume();
        this.lifeCycleObserver.notify(5);
    }

    public void onStart() {
        super.onStart();
        this.lifeCycleObserver.notify(4);
    }

    public void onStop() {
        super.onStop();
        this.lifeCycleObserver.notify(7);
    }
}
