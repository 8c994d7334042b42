/*
 * Shows the remote-control layout, keeping one inflated view for the fragment's lifetime and
 * rebinding Butter Knife to it on each onCreateView.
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

/**
 * 遥控器界面
 */
public class RemoteCtrlFragment extends CommonFragment {

    protected View rootView;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The previous binding is released before a new one is made on the same reused view.
        if (null != unbinder) {
            unbinder.unbind();
        }
        // Inflated only on the first call; later calls return the same view tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_remote_ctrl, container, false);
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
