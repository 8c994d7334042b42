/*
 * Hosts a ShortVideoDetailView and keeps its hidden state and playback in step with the fragment's
 * lifecycle and user-visible hint. Becoming visible schedules delayedHideTask on a main-thread
 * Handler 200 ms later, while becoming invisible hides the view at once. onPause, onResume,
 * onStop, the hint setter and both public methods first cancel any pending task, so only the
 * latest visibility change can take effect.
 */
package com.ralredor.tvlive.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.CommonFragmentV2;
import com.ralredor.tvlive.widget.ShortVideoDetailView;

public class ShortVideoChanleTypeFragment extends CommonFragmentV2 {

    @BindView(R.id.detail_view)
    ShortVideoDetailView mDetailView;

    private Unbinder unbinder;

    private View rootView = null;


    /**
     * Passes the flag to setHiddenState as given and drops any pending delayed update.
     */
    public void setDetailVisible(boolean visible){
        if (mDetailView!=null){
            mDetailView.setHiddenState(visible);
        }
        cancelDelayedHide();
    }

    public void showDetail(){
        if (mDetailView !=null){
            mDetailView.setHide(false);
            mDetailView.setShow(true);
            mDetailView.resumeIfVisible();
        }
        cancelDelayedHide();
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused; the old binding is released before binding again
        // and calling initView on the detail view.
        if (rootView == null){
            rootView =inflater.inflate(R.layout.frag_shortvideo_chanltype,container,false);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = ButterKnife.bind(this, rootView);
        mDetailView.initView();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelDelayedHide();
        if (mDetailView != null) {
            mDetailView.pausePlayback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        cancelDelayedHide();
        if (mDetailView != null) {
            mDetailView.resumeIfVisible();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelDelayedHide();
    }

    Handler handler;
    /**
     * The Handler is created lazily on the main looper, so callers need not order their calls;
     * removeCallbacks does nothing when no task is pending.
     */
    private void cancelDelayedHide() {
        if(handler == null) {
            // 延迟执行
            handler = new Handler(Looper.getMainLooper());
        }
        handler.removeCallbacks(delayedHideTask);
    }

    Runnable delayedHideTask = new Runnable() {
        @Override
        public void run() {
            mDetailView.setHiddenState(!isVisibleToUser);
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        cancelDelayedHide();
        if (mDetailView != null) {
            if (isVisibleToUser) {
                // handler is non-null here because cancelDelayedHide has just made sure of it; the
                // task reads isVisibleToUser when it runs.
                handler.postDelayed(delayedHideTask, 200L);
            } else {
                mDetailView.setHiddenState(true);
            }
        }
    }
}
