/*
 * Shows the remote layout. The layout is inflated once and the same root view is reused whenever
 * the view is recreated. onCreateView releases any earlier view binding, binds this fragment to
 * the root view, and then calls initView and loadData in that order.
 */
package com.ralredor.tvlive.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.CommonFragment;

public class KeyBoardRemoteFragment extends CommonFragment {
    protected View rootView;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Released first because the reused root view is bound again just below.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_remote, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);

        initView();

        loadData();
        return rootView;
    }

    private void initView() {

    }

    private void loadData() {

    }
}
