/*
 * Connects a TvInstallFragment to the views of its inflated layout and later disconnects them. The
 * constructor looks up each view by id in the source view, casts it to the field's type and
 * assigns it to the fragment. Five of those views also get a debouncing click listener that
 * forwards to the fragment's single onClick, so that method has to tell them apart by the view it
 * receives. The binding keeps its own references to the clickable views so that unbind can detach
 * their listeners, and unbind works only once after construction.
 */
package com.ralredor.tvlive.ui.fragment;

import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.widget.operate.DsjOperateBannerView;
import com.ralredor.tvlive.widget.tagview.ExtFlowLayout;

public class TvInstallFragment_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and nulled by unbind; a null value is how unbind detects that it
     * already ran.
     */
    private TvInstallFragment target;

    /**
     * Clickable views are kept here only so unbind can remove their listeners; each is nulled
     * afterwards.
     */
    private View surfaceViewClick;

    private View sPauseViewClick;

    private View playingIconViewClick;

    private View voiceViewClick;

    private View clickView;

    @UiThread
    public TvInstallFragment_ViewBinding(TvInstallFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType fails if the id is missing from source or the view is not of the
        // given class; the quoted text describes the binding in that failure message.
        target.mTvPoster = Utils.findRequiredViewAsType(source, R.id.nb, "field 'mTvPoster'", TextView.class);
        target.mTvGoInstall = Utils.findRequiredViewAsType(source, R.id.iy, "field 'mTvGoInstall'", TextView.class);
        // The view is looked up and cast in two steps because the same object is needed both as
        // the typed field and as the raw View that receives the listener.
        View surface = Utils.findRequiredView(source, R.id.v_control, "field 'surfaceView' and method 'onClick'");
        target.surfaceView = Utils.castView(surface,R.id.v_control, "field 'surfaceView'", SurfaceView.class);
        this.surfaceViewClick = surface;
        // The debouncing listener suppresses rapid repeat clicks before forwarding to the
        // fragment; the anonymous class captures the fragment.
        surface.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.onClick(v); }
            
        });
        View pause = Utils.findRequiredView(source, R.id.s_pause_view, "field 'sPauseView' and method 'onClick'");
        target.sPauseView = Utils.castView(pause,R.id.s_pause_view, "field 'sPauseView'", AppCompatImageView.class);
        this.sPauseViewClick = pause;
        pause.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.onClick(v); }
            
        });
        View playingIcon = Utils.findRequiredView(source, R.id.s_play_view, "field 'mPlayingIconView' and method 'onClick'");
        target.mPlayingIconView = Utils.castView(playingIcon,R.id.s_play_view, "field 'mPlayingIconView'", AppCompatImageView.class);
        this.playingIconViewClick = playingIcon;
        playingIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.onClick(v); }
            
        });
        View voice = Utils.findRequiredView(source, R.id.iv_mute, "field 'mVoiceView' and method 'onClick'");
        target.mVoiceView = Utils.castView(voice,R.id.iv_mute, "field 'mVoiceView'", AppCompatImageView.class);
        this.voiceViewClick = voice;
        voice.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.onClick(v); }
            
        });
        target.mCoverView = Utils.findRequiredViewAsType(source, R.id.c3, "field 'mCoverView'", AppCompatImageView.class);
        // sControlView is bound as a plain View, so no cast is applied.
        target.sControlView = Utils.findRequiredView(source, R.id.op, "field 'sControlView'");
        target.mEFlowLayout = Utils.findRequiredViewAsType(source, R.id.bs, "field 'mEFlowLayout'", ExtFlowLayout.class);
        target.mOperateRv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mOperateRv'", DsjOperateBannerView.class);
        // This view has no fragment field and is bound only for its click, so clickView is the
        // sole reference to it.
        View clickTarget = Utils.findRequiredView(source, R.id.iv_install_wx, "method 'onClick'");
        this.clickView = clickTarget;
        clickTarget.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.onClick(v); }
            
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TvInstallFragment fragment = this.target;
        // A second call to unbind finds target already null and throws instead of clearing again.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared first, so even if a later step fails the binding counts as
            // unbound.
            this.target = null;
            fragment.mTvPoster = null;
            fragment.mTvGoInstall = null;
            fragment.surfaceView = null;
            fragment.sPauseView = null;
            fragment.mPlayingIconView = null;
            fragment.mVoiceView = null;
            fragment.mCoverView = null;
            fragment.sControlView = null;
            fragment.mEFlowLayout = null;
            fragment.mOperateRv = null;
            // Each listener captures the fragment, so removing it stops the views from keeping the
            // fragment reachable after unbind.
            this.surfaceViewClick.setOnClickListener(null);
            this.surfaceViewClick = null;
            this.sPauseViewClick.setOnClickListener(null);
            this.sPauseViewClick = null;
            this.playingIconViewClick.setOnClickListener(null);
            this.playingIconViewClick = null;
            this.voiceViewClick.setOnClickListener(null);
            this.voiceViewClick = null;
            this.clickView.setOnClickListener(null);
            this.clickView = null;
        }
    }
}
