package com.ralredor.tvlive.callback;

import android.os.Bundle;

/**
 * Hears the lifecycle of a headless fragment (LifeListenerFragment) that follows its host.
 */
public interface FragmentLifecycleListener {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
