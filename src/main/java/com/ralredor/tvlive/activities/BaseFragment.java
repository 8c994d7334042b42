/*
 * Base fragment that inflates getLayoutId() into rootView and binds the ButterKnife fields to that
 * view. It then calls initData before initView, which is the reverse of BaseActivity's order, and
 * returns the view. The host context is kept from onAttach.
 */
package com.ralredor.tvlive.activities;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment{
    protected Context context;
    protected View rootView;

    protected abstract void initView();

    protected abstract void initData();

    @LayoutRes
    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root element's layout_ attributes are
        // not applied.
        rootView = inflater.inflate(getLayoutId(), null);
        ButterKnife.bind(this, rootView);
        initData();
        initView();
        return rootView;
    }
}
