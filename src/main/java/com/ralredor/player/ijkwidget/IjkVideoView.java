package com.ralredor.player.ijkwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.params.IjkParamsBuilder;

/**
 * The app's video view: an ijkplayer behind a render view (a TextureView by default). A source is
 * opened and prepared; playback starts once it is prepared and start() was asked for, before or
 * after. Seeks asked for before that wait too.
 */
public class IjkVideoView extends FrameLayout {

    private static final String TAG = "IjkVideoView";

    /** Render types of setRenderType. */
    static final int RENDER_SURFACE_VIEW = 1;
    static final int RENDER_TEXTURE_VIEW = 2;
    /** Player type 2 decodes in hardware (MediaCodec); the others in software. */
    static final int PLAYER_HARDWARE_DECODE = 2;

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    /** Told when the render view lost its surface while a video was playing in it. */
    public interface OnSurfaceHolderErrorCallback {
        void onSurfaceHolderError();
    }

    private IMediaPlayer mediaPlayer;
    private IRenderView renderView;
    private int renderType = RENDER_TEXTURE_VIEW;
    private int playerType;
    private int aspectRatio = IRenderView.AR_ASPECT_FIT_PARENT;
    private String url;
    private Map<String, String> headers;
    private IjkParamsBuilder ijkParams;
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    private int seekWhenPrepared;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private float speed = 1f;
    private boolean backgroundPlayAllowed;
    private boolean keepScreenOnWhilePlaying = true;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSurfaceHolderErrorCallback surfaceHolderErrorCallback;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRenderView(createRenderView(renderType));
    }

    // ---------------------------------------------------------------- render view

    private IRenderView createRenderView(int type) {
        return type == RENDER_SURFACE_VIEW ? new SurfaceRenderView(getContext()) : new TextureRenderView(getContext());
    }

    private void setRenderView(IRenderView view) {
        if (renderView != null) {
            renderView.bindPlayer(null);
            renderView.setCallback(null);
            removeView(renderView.getView());
        }
        renderView = view;
        renderView.setAspectRatio(aspectRatio);
        if (mediaPlayer != null) {
            renderView.setVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
        renderView.setCallback(new IRenderView.Callback() {
            @Override
            public void onSurfaceCreated(IRenderView view) {
                if (view == renderView && mediaPlayer != null) {
                    view.bindPlayer(mediaPlayer);
                }
            }

            @Override
            public void onSurfaceDestroyed(IRenderView view) {
                if (view != renderView || mediaPlayer == null) {
                    return;
                }
                if (isPlaying() && !backgroundPlayAllowed) {
                    pause();
                    targetState = STATE_PLAYING;
                }
                if (surfaceHolderErrorCallback != null && targetState == STATE_PLAYING && isAttachedToWindow()) {
                    surfaceHolderErrorCallback.onSurfaceHolderError();
                }
            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(renderView.getView(), params);
        renderView.bindPlayer(mediaPlayer);
    }

    void setRenderType(int type) {
        if (type != renderType) {
            renderType = type;
            setRenderView(createRenderView(type));
        }
    }

    public IRenderView getRenderView() {
        return renderView;
    }

    /** A new render view of the same type, after the old one lost its surface. */
    public void rebindRenderView() {
        setRenderView(createRenderView(renderType));
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        renderView.setAspectRatio(aspectRatio);
    }

    // ---------------------------------------------------------------- source and player

    /** The decoder of the next source opened: PLAYER_HARDWARE_DECODE, else software. */
    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    int getPlayerType() {
        return playerType;
    }

    void setIjkParams(IjkParamsBuilder params) {
        this.ijkParams = params;
        if (mediaPlayer instanceof IjkMediaPlayer) {
            params.applyTo((IjkMediaPlayer) mediaPlayer);
        }
    }

    /** Plays with decoder mode given per request (see setPlayerType). */
    public void setVideoUrl(String url, Map<String, String> headers, int mode) {
        setPlayerType(mode);
        setVideoPath(url, headers);
    }

    public void setVideoPath(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /** Opens the current source again (new decoder, say) at the current position. */
    void reopen() {
        if (url == null) {
            return;
        }
        int position = getCurrentPosition();
        int target = targetState;
        openVideo();
        seekWhenPrepared = position;
        targetState = target;
    }

    void setKeepScreenOnWhilePlaying(boolean keep) {
        keepScreenOnWhilePlaying = keep;
    }

    void setBackgroundPlayAllowed(boolean allowed) {
        backgroundPlayAllowed = allowed;
    }

    private void openVideo() {
        if (url == null) {
            return;
        }
        release(false);
        IjkMediaPlayer player = new IjkMediaPlayer();
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", playerType == PLAYER_HARDWARE_DECODE ? 1 : 0);
        if (ijkParams != null) {
            ijkParams.applyTo(player);
        }
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            currentState = STATE_PREPARED;
            renderView.setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            if (seekWhenPrepared != 0) {
                seekTo(seekWhenPrepared);
            }
            if (targetState == STATE_PLAYING) {
                start();
            }
        });
        player.setOnVideoSizeChangedListener((mp, width, height, sarNum, sarDen) -> renderView.setVideoSize(width, height));
        player.setOnCompletionListener(mp -> {
            // The completion that follows an error no listener handled keeps the error state: the
            // video failed, it did not end.
            if (currentState == STATE_ERROR) {
                return;
            }
            currentState = STATE_COMPLETED;
            targetState = STATE_COMPLETED;
            setKeepScreenOn(false);
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            Log.w(TAG, "error " + what + "/" + extra + " on " + url);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            setKeepScreenOn(false);
            return onErrorListener != null && onErrorListener.onError(mp, what, extra);
        });
        player.setOnInfoListener((mp, what, extra) -> onInfoListener != null && onInfoListener.onInfo(mp, what, extra));
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (onBufferingUpdateListener != null) {
                onBufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        });
        player.setVolume(leftVolume, rightVolume);
        player.setSpeed(speed);
        renderView.bindPlayer(player);
        try {
            player.setDataSource(url, headers);
            player.prepareAsync();
            currentState = STATE_PREPARING;
        } catch (IOException | IllegalStateException e) {
            Log.w(TAG, "can't open " + url, e);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (onErrorListener != null) {
                onErrorListener.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, IMediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    // ---------------------------------------------------------------- playback

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
            setKeepScreenOn(keepScreenOnWhilePlaying);
        }
        targetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
            setKeepScreenOn(false);
        }
        targetState = STATE_PAUSED;
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            renderView.bindPlayer(null);
            mediaPlayer = null;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
            setKeepScreenOn(false);
        }
    }

    /** Releases the player; clearTargetState also forgets a start that was asked for. */
    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            renderView.bindPlayer(null);
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
            setKeepScreenOn(false);
        }
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : -1;
    }

    void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(left, right);
        }
    }

    void setSpeed(float speed) {
        this.speed = speed;
        if (mediaPlayer instanceof IjkMediaPlayer) {
            ((IjkMediaPlayer) mediaPlayer).setSpeed(speed);
        }
    }

    // ---------------------------------------------------------------- listeners

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    void setOnSurfaceHolderErrorCallback(OnSurfaceHolderErrorCallback callback) {
        surfaceHolderErrorCallback = callback;
    }
}
