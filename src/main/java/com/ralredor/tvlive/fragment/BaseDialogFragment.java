/*
 * Base dialog fragment that tracks whether it is currently shown, so callers can avoid adding the
 * same instance twice. show and showIfNotShown set the flag, onDismiss clears it, and onAttach
 * keeps the host Context for subclasses.
 */
package com.ralredor.tvlive.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public abstract class BaseDialogFragment extends DialogFragment {
    private boolean shown = false;
    protected Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        shown = true;
    }

    public void showIfNotShown(FragmentManager manager, String tag) {
        // Further calls before the dialog is dismissed do nothing.
        if (!shown) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            // Allowing state loss lets the add go through even after the host has saved its state,
            // where a plain commit would throw.
            transaction.commitAllowingStateLoss();
            shown = true;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        shown = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
