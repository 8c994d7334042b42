/*
 * Hosts a ShortVideoDetailView that is inflated once and kept across view re-creation, and drives
 * its playback from lifecycle and visibility callbacks. onCreateView inflates only on the first
 * call, rebinds ButterKnife so mDetailView points into the kept root, then initializes the view.
 * onStart and onResume show or resume the detail view, onHiddenChanged passes the hidden flag on,
 * and onStop pauses playback.
 */
package com.ralredor.tvlive.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.CommonFragment;
import com.ralredor.tvlive.widget.ShortVideoDetailView;

public class ShortVideoDetailFragment extends CommonFragment {
    /**
     * Cached so later onCreateView calls return the same view tree instead of inflating a new one.
     */
    private View rootView = null;
    @BindView(R.id.shortVideoViewDetail)
    ShortVideoDetailView mDetailView;

    private Unbinder unbinder;

    private void initViews() {
        mDetailView.initView();
        mDetailView.adjustMoreLayoutTop();
    }

    public void showDetailView() {
        // Skipped while the fragment is hidden, so onStart does not show or resume a hidden
        // fragment's detail view.
        if(mDetailView != null && !isHidden()) {
            mDetailView.setHide(false);
            mDetailView.setShow(true);
            mDetailView.resumeIfVisible();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if(rootView == null)
        {
            rootView = inflater.inflate(R.layout.layout_shoptvideo_detail, container,false);
        }

        // Each onCreateView after the first reuses rootView, so the earlier binding is released
        // before binding the same root again.
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = ButterKnife.bind(this, rootView);

        initViews();

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(mDetailView != null){
            mDetailView.setHiddenState(hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mDetailView != null){
            mDetailView.resumeIfVisible();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        showDetailView();
    }

    @Override
    public void onStop() {
        super.onStop();
        if(mDetailView != null) {
            // Playback pauses on stop, and the next onStart resumes it through showDetailView.
            mDetailView.pausePlayback();
        }
    }
}
