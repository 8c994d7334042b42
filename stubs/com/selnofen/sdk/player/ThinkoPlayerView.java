package com.selnofen.sdk.player;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.selnofen.abs.media.AbsractPlayerView;
import com.selnofen.multiscreen.MultiScreenDevice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Stand-in for the Thinko player SDK's player view (com.selnofen.sdk.player.ThinkoPlayerView, not
 * served). It plays a source through the ijkplayer stand-in and hands the player's events on to
 * the listeners of AbsractPlayerView. Finding and driving TVs is a device feature that is not
 * rebuilt: a search finds no device on this machine, and a source is "cast" only to a device the
 * host connected before (the projection listener then reports success, else failure).
 */
public class ThinkoPlayerView extends AbsractPlayerView {

    /** Device list listener: the devices a search found. */
    public interface DeviceListListener {
        void onDevicesFound(Collection<MultiScreenDevice> devices);
    }

    /**
     * Projection listener: onProjectionSuccess() the device plays the source,
     * onProjectionFailure(msg) it failed.
     */
    public interface ProjectionListener {
        void onProjectionSuccess();

        void onProjectionFailure(String msg);
    }

    private final SurfaceView surfaceView;
    private IjkMediaPlayer player;
    private View loadingView;
    private DeviceListListener deviceListListener;
    private ProjectionListener projectionListener;
    private MultiScreenDevice device;
    private String userAgent;
    private int aspectRatio;
    private float speed = 1f;
    private int lastPos;
    private int bufferPercent;
    private boolean muted;

    public ThinkoPlayerView(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setLoadingView(View view) {
        if (loadingView != null) removeView(loadingView);
        loadingView = view;
        if (view != null) {
            view.setVisibility(View.GONE);
            addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setDeviceListListener(DeviceListListener listener) {
        deviceListListener = listener;
    }

    public void setProjectionListener(ProjectionListener listener) {
        projectionListener = listener;
    }

    /** Plays the source here. */
    public void playSource(com.selnofen.c.StreamSource source) {
        if (source != null) setDataSource(source.getUrl());
    }

    /** Sends the source to the connected device. */
    public void projectSource(com.selnofen.c.StreamSource source) {
        if (projectionListener == null) return;
        if (device != null && source != null && source.getUrl() != null) {
            projectionListener.onProjectionSuccess();
        } else {
            projectionListener.onProjectionFailure(device == null ? "no device connected" : "no source");
        }
    }

    /** Connects the device that later sources are cast to. */
    public void connectDevice(MultiScreenDevice device) {
        this.device = device;
    }

    /** Seeks to the position (ms); the flag asks for an accurate seek, which the stand-in always does. */
    public void seekTo(int position, boolean accurate) {
        seekTo(position);
    }

    /** Starts a device search: this machine has none. */
    public void startDeviceDiscovery() {
        if (deviceListListener != null) deviceListListener.onDevicesFound(new ArrayList<MultiScreenDevice>());
    }

    /** Stops the device search. */
    public void stopDeviceDiscovery() {
        deviceListListener = null;
    }

    /** Releases the player and the connected device. */
    public void releaseAndDisconnect() {
        release();
        device = null;
    }

    @Override
    public void setDataSource(String url) {
        release();
        if (url == null) return;
        player = new IjkMediaPlayer();
        com.selnofen.sdk.player.ThinkoPlayerSdk.opened(this);
        final IjkMediaPlayer p = player;
        p.setSpeed(speed);
        if (muted) p.setVolume(0f, 0f);
        SurfaceHolder holder = surfaceView.getHolder();
        p.setDisplay(holder);
        p.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (loadingView != null) loadingView.setVisibility(View.GONE);
                if (lastPos > 0) p.seekTo(lastPos);
                ThinkoPlayerView.this.onPrepared();
            }
        });
        p.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                bufferPercent = percent;
                onBuffer(percent);
            }
        });
        p.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return ThinkoPlayerView.this.onInfo(what, extra);
            }
        });
        p.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                if (loadingView != null) loadingView.setVisibility(View.GONE);
                return ThinkoPlayerView.this.onError(what, extra);
            }
        });
        p.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                ThinkoPlayerView.this.onCompletion();
            }
        });
        try {
            p.setDataSource(url);
            if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
            p.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            onError(IMediaPlayer.MEDIA_ERROR_UNKNOWN, IMediaPlayer.MEDIA_ERROR_IO);
        }
    }

    public String getDataSource() {
        return player == null ? null : player.getDataSource();
    }

    @Override
    public void start() {
        if (player != null) player.start();
    }

    @Override
    public void seekTo(int msec) {
        if (player != null) player.seekTo(msec);
    }

    @Override
    public void setMuted(boolean mute) {
        muted = mute;
        if (player != null) player.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
    }

    @Override
    public void pause() {
        if (player != null) player.pause();
    }

    @Override
    public void stop() {
        if (player != null) player.stop();
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        com.selnofen.sdk.player.ThinkoPlayerSdk.closed(this);
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercent;
    }

    @Override
    public int getCurrentPosition() {
        return player == null ? 0 : (int) player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return player == null ? 0 : (int) player.getDuration();
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    @Override
    public void setLastPos(int lastPos) {
        this.lastPos = lastPos;
    }

    @Override
    public void setPlayerOptions(Map<Integer, Map<String, Long>> playerOptionsMap) {
        if (player == null || playerOptionsMap == null) return;
        for (Map.Entry<Integer, Map<String, Long>> category : playerOptionsMap.entrySet()) {
            for (Map.Entry<String, Long> option : category.getValue().entrySet()) {
                player.setOption(category.getKey(), option.getKey(), option.getValue());
            }
        }
    }

    @Override
    public void setPlayerSize(float x, float y, float w, float h) {
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        params.width = (int) w;
        params.height = (int) h;
        surfaceView.setLayoutParams(params);
        surfaceView.setX(x);
        surfaceView.setY(y);
    }

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
        if (player != null) player.setSpeed(speed);
    }

    @Override
    public void setUserAgent(String agent) {
        userAgent = agent;
    }
}
