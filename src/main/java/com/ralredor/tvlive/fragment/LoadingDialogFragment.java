package com.ralredor.tvlive.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

/**
 * A dialog with a spinner, shown while the user centre waits for a sign-in; tapping outside or
 * back doesn't close it.
 */
public class LoadingDialogFragment extends BaseDialogFragment {

    public static LoadingDialogFragment newInstance() {
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        fragment.setStyle(STYLE_NO_TITLE, 0);
        fragment.setCancelable(false);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new ProgressBar(inflater.getContext());
    }
}
