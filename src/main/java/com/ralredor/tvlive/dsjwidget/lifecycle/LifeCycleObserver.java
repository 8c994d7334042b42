/*
 * Turns integer lifecycle states into calls on registered FragmentLifeCycleCallback objects.
 * BindingFragment and BindingV4Fragment call notify with 0 to 10 as their own lifecycle hooks run.
 * notify records the state, then hands the dispatcher an Observer whose onNotify calls the one
 * callback method for that state. LifeCycle and LifeCycleCompat add callbacks through
 * addFragmentLifeCycleCallback.
 */
package com.ralredor.tvlive.dsjwidget.lifecycle;

import com.ralredor.tvlive.dsjwidget.utility.CommonCallbackDispatcher;

public final class LifeCycleObserver {
    /**
     * Holds the registered callbacks; delivering events to them is left to
     * CommonCallbackDispatcher.
     */
    private CommonCallbackDispatcher<FragmentLifeCycleCallback> callbacks = new CommonCallbackDispatcher();
    /**
     * The latest state passed to notify, or -1 before any. It is public and writable, and nothing
     * in this class reads it.
     */
    public int mState = -1;

    public LifeCycleObserver() {
    }

    /**
     * A callback added after some events were delivered receives only later ones, because nothing
     * replays the state in mState.
     */
    public final void addFragmentLifeCycleCallback(FragmentLifeCycleCallback callback) {
        this.callbacks.register(callback);
    }

    /**
     * State mapping: 0 attach, 1 create, 2 createView, 3 activityCreated, 4 start, 5 resume, 6
     * pause, 7 stop, 8 destroyView, 9 destroy, 10 detach. A value outside 0 to 10 still overwrites
     * mState but notifies nobody.
     */
    public final void notify(int newState) {
        // Set before dispatch, so a callback that reads mState inside its handler sees the new
        // state, for example 5 inside onResume.
        this.mState = newState;
        switch (newState) {
            case 0:
                // Each case builds a new anonymous Observer, and the cases differ only in the
                // callback method they invoke.
                this.callbacks.notify(new CommonCallbackDispatcher.Observer<FragmentLifeCycleCallback>() {
                    public void onNotify(FragmentLifeCycleCallback callback) {
                        callback.onAttach();
                    }
                });
                break;
            case 1:
                this.callbacks.notify(new CommonCallbackDispatcher.Observer<FragmentLifeCycleCallback>() {
                    public void onNotify(FragmentLifeCycleCallback callback) {
                        callback.onCreate();
                    }
                });
                break;
            case 2:
                this.callbacks.notify(new CommonCallbackDispatcher.Observer<FragmentLifeCycleCallback>() {
                    public void onNotify(FragmentLifeCycleCallback callback) {
                        callback.onCreateView();
                    }
                });
                break;
            case 3:
                this.callbacks.notify(new CommonCallbackDispatcher.Observer<FragmentLifeCycleCallback>() {
                    public void onNotify(FragmentLifeCycleCallback callback) {
                        callback.onActivityCreated();
                    }
                });
                break;
            case 4:
                this.callbacks.notify(new CommonCallbackDispatcher.Observer<FragmentLifeCycleCallback>() {
                    public void onNotify(FragmentLifeCycleCallback callback) {
                        callback.onStart();
                    }
                });
                break;
            case 5:
                this.callbacks.notify(new CommonCallbackDispatcher.Observer<FragmentLifeCycleCallback>() {
                    public void onNotify(FragmentLifeCycleCallback callback) {
                        callback.onResume();
                    }
                });
                break;
            case 6:
                this.callbacks.notify(new CommonCallbackDispatcher.Observer<FragmentLifeCycleCallback>() {
                    public void onNotify(FragmentLifeCycleCallback callback) {
                        callback.onPause();
                    }
                });
                break;
            case 7:
                this.callbacks.notify(new CommonCallbackDispatcher.Observer<FragmentLifeCycleCallback>() {
                    public void onNotify(FragmentLifeCycleCallback callback) {
                        callback.onStop();
                    }
                });
                break;
            case 8:
                this.callbacks.notify(new CommonCallbackDispatcher.Observer<FragmentLifeCycleCallback>() {
                    public void onNotify(FragmentLifeCycleCallback callback) {
                        callback.onDestroyView();
                    }
                });
                break;
            case 9:
                this.callbacks.notify(new CommonCallbackDispatcher.Observer<FragmentLifeCycleCallback>() {
                    public void onNotify(FragmentLifeCycleCallback callback) {
                        callback.onDestroy();
                    }
                });
                break;
            // The final case needs no break, because the switch ends here.
            case 10:
                this.callbacks.notify(new CommonCallbackDispatcher.Observer<FragmentLifeCycleCallback>() {
                    public void onNotify(FragmentLifeCycleCallback callback) {
                        callback.onDetach();
                    }
                });
        }

    }

    /**
     * Implementers must supply all eleven methods, one for each state notify handles, since there
     * are no defaults.
     */
    public interface FragmentLifeCycleCallback {
        void onActivityCreated();

        void onAttach();

        void onCreate();

        void onCreateView();

        void onDestroy();

        void onDestroyView();

        void onDetach();

        void onPause();

        void onResume();

        void onStart();

        void onStop();
    }
}
