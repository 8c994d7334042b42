package com.ralredor.player.ijkwidget;

import android.content.Context;
import android.view.View;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.params.IjkParamsBuilder;

/**
 * One player for a page: an IjkVideoView that the page moves between its containers, with the
 * page's settings (render view, aspect ratio, looping, decoder) and its listeners.
 */
public class PlayerController {

    public interface OnPreparedListener extends IMediaPlayer.OnPreparedListener {
    }

    public interface OnCompletionListener extends IMediaPlayer.OnCompletionListener {
    }

    public interface OnInfoListener extends IMediaPlayer.OnInfoListener {
    }

    public interface OnErrorListener extends IMediaPlayer.OnErrorListener {
    }

    /** Told when the playback was stopped through this controller. */
    public interface OnPlayerStopCallback {
        void onPlayerStop();
    }

    private final IjkVideoView videoView;
    private final boolean loop;
    private int playerType;
    private OnCompletionListener completionListener;
    private OnPlayerStopCallback playerStopCallback;

    /**
     * @param renderType  1 a SurfaceView, otherwise a TextureView
     * @param aspectRatio the first aspect-ratio mode (IRenderView.AR_*)
     * @param loop        start again from the beginning at the end
     * @param keepScreenOn 1: the screen stays on while this player plays
     * @param playerType  the decoder (2 hardware, otherwise software)
     */
    public PlayerController(Context context, int renderType, int aspectRatio, boolean loop, int keepScreenOn, int playerType) {
        this.videoView = new IjkVideoView(context);
        this.loop = loop;
        this.playerType = playerType;
        videoView.setRenderType(renderType);
        videoView.setAspectRatio(aspectRatio);
        videoView.setPlayerType(playerType);
        videoView.setKeepScreenOnWhilePlaying(keepScreenOn == 1);
        videoView.setOnCompletionListener(mp -> {
            if (this.loop) {
                videoView.seekTo(0);
                videoView.start();
            } else if (completionListener != null) {
                completionListener.onCompletion(mp);
            }
        });
    }

    public IjkVideoView getVideoView() {
        return videoView;
    }

    public View getView() {
        return videoView;
    }

    public int getPlayerType() {
        return playerType;
    }

    /** Switches the decoder; reopen plays the current source again with it from where it was. */
    public void togglePlayer(int playerType, boolean reopen) {
        this.playerType = playerType;
        videoView.setPlayerType(playerType);
        if (reopen) {
            videoView.reopen();
        }
    }

    public void toggleAspectRatio(int aspectRatio) {
        videoView.setAspectRatio(aspectRatio);
    }

    public void setIjkParams(IjkParamsBuilder params) {
        videoView.setIjkParams(params);
    }

    /** Allowed: the sound plays on when the page leaves the screen; otherwise playback pauses. */
    public void allowBgPlayer(boolean allowed) {
        videoView.setBackgroundPlayAllowed(allowed);
    }

    public void setVideoPath(String url, Map<String, String> headers) {
        videoView.setVideoPath(url, headers);
    }

    public void start() {
        videoView.start();
    }

    /** Goes on where a pause stopped. */
    public void resume() {
        if (!videoView.isPlaying()) {
            videoView.start();
        }
    }

    public void pause() {
        videoView.pause();
    }

    public void stopPlayback() {
        videoView.stopPlayback();
        if (playerStopCallback != null) {
            playerStopCallback.onPlayerStop();
        }
    }

    public void release() {
        videoView.release(true);
    }

    public void seekTo(int msec) {
        videoView.seekTo(msec);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    public void setVolume(float left, float right) {
        videoView.setVolume(left, right);
    }

    public void setSpeed(float speed) {
        videoView.setSpeed(speed);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        videoView.setOnPreparedListener(listener);
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        videoView.setOnInfoListener(listener);
    }

    public void setOnErrorListener(OnErrorListener listener) {
        videoView.setOnErrorListener(listener);
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        videoView.setOnBufferingUpdateListener(listener);
    }

    public void setOnSurfaceHolderErrorCallback(IjkVideoView.OnSurfaceHolderErrorCallback callback) {
        videoView.setOnSurfaceHolderErrorCallback(callback);
    }

    public void setOnPlayerStopCallback(OnPlayerStopCallback callback) {
        playerStopCallback = callback;
    }
}
