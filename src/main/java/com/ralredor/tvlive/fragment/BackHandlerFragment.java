/*
 * Base for fragments whose hosting activity implements BackHandledInterface. On creation it keeps
 * the activity as that interface, or throws if the activity does not implement it. On every start
 * it passes itself to the activity through setSelectedFragment, so the host is told about the most
 * recently started fragment.
 */
package com.ralredor.tvlive.fragment;

import android.os.Bundle;

import com.ralredor.tvlive.activities.BaseFragment;
import com.ralredor.tvlive.shop.BackHandledInterface;

public abstract class BackHandlerFragment extends BaseFragment {
    public BackHandledInterface backHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof BackHandledInterface) {
            backHandler = (BackHandledInterface) getActivity();
        } else {
            // Fails in onCreate, before any view is built, so a wrongly hosted fragment never runs
            // with a null backHandler.
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        }
    }

    /**
     * Subclasses decide what a back press does and report it as a boolean; the host decides how to
     * act on that value.
     */
    public abstract boolean handleBackPress();

    @Override
    public void onStart() {
        super.onStart();
        // Register this fragment with the hosting activity
        backHandler.setSelectedFragment(this);
    }
}
