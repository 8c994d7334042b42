package com.ralredor.tvlive.presenter;

import android.text.TextUtils;

import com.ralredor.player.ijkwidget.IjkVideoView;
import com.ralredor.tvlive.bll.ChannelManager;
import com.ralredor.tvlive.entity.ChannelEntity;
import com.ralredor.tvlive.entity.StreamEntity;
import com.ralredor.tvlive.presenter.error.PlayError;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.TimeUtils;
import com.ralredor.tvlive.view.LivePlayerView;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Plays the channels of the older live tab in its IjkVideoView. A channel's streams are tried in
 * order: when one fails, the next is played, and the view hears of an error only when none is
 * left. A time shift plays the stream that many seconds back ("timeshift=-N" on its address);
 * offset 0 is live.
 */
public class PlayerPresenter {

    /** The decoder the streams are opened with (IjkVideoView's hardware decoding). */
    private static final int DECODER_HARDWARE = 2;
    /** The 12-hour window the time-shift bar spans, in seconds. */
    private static final int SHIFT_WINDOW_SECONDS = 12 * 60 * 60;

    private final LivePlayerView view;
    private ChannelEntity channel;
    private int streamIndex;
    private int shiftSeconds;
    private int decoderType = -1;

    public PlayerPresenter(LivePlayerView view) {
        this.view = view;
    }

    public void init() {
        IjkVideoView videoView = view.getVideoView();
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                view.getVideoView().start();
                view.onPlayStart();
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                LogUtil.i("LIVE_PLAY", "stream " + streamIndex + " failed (" + what + ", " + extra + ")");
                playNextStream();
                return true;
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                view.onPlayStop();
            }
        });
    }

    /** Plays the channel from its first stream, live. */
    public void play(ChannelEntity channel) {
        this.channel = channel;
        streamIndex = 0;
        shiftSeconds = 0;
        playCurrent();
    }

    /** Plays one stream of the current channel. */
    public void playStream(StreamEntity stream) {
        if (channel == null) {
            channel = ChannelManager.getCurrentChannel();
        }
        List<StreamEntity> streams = channel == null ? null : channel.getStreams();
        int index = streams == null ? -1 : streams.indexOf(stream);
        streamIndex = Math.max(index, 0);
        open(stream);
    }

    public void stop() {
        view.getVideoView().stopPlayback();
        decoderType = -1;
        view.onPlayStop();
    }

    /** Plays the current channel's stream again, shiftSeconds back (0 = live). */
    public void restartPlayback(int shiftSeconds) {
        this.shiftSeconds = Math.max(0, shiftSeconds);
        ChannelEntity current = ChannelManager.getCurrentChannel();
        if (current != null && current != channel) {
            channel = current;
            streamIndex = 0;
        }
        playCurrent();
    }

    /** ratio is the time-shift bar's position: 1 is live, 0 is twelve hours back. */
    public void seekToRatio(float ratio) {
        restartPlayback((int) ((1 - ratio) * SHIFT_WINDOW_SECONDS));
    }

    /** Plays from the given time (seconds, server clock). */
    public void seekToTime(long startSeconds) {
        long nowSeconds = (System.currentTimeMillis() + TimeUtils.getTimeOffset()) / 1000;
        restartPlayback((int) Math.max(0, nowSeconds - startSeconds));
    }

    public void backToLive() {
        restartPlayback(0);
    }

    /** The decoder of the stream opened, or -1 while none is. */
    public int getDecoderType() {
        return decoderType;
    }

    private void playCurrent() {
        List<StreamEntity> streams = channel == null ? null : channel.getStreams();
        if (streams == null || streams.isEmpty()) {
            view.onPlayError(new PlayError("no stream"));
            return;
        }
        open(streams.get(Math.min(streamIndex, streams.size() - 1)));
    }

    private void playNextStream() {
        List<StreamEntity> streams = channel == null ? null : channel.getStreams();
        if (streams != null && streamIndex + 1 < streams.size()) {
            streamIndex++;
            open(streams.get(streamIndex));
        } else {
            view.getVideoView().stopPlayback();
            decoderType = -1;
            view.onPlayError(new PlayError("every stream failed"));
        }
    }

    private void open(StreamEntity stream) {
        String url = stream == null ? null : stream.getUrl();
        if (TextUtils.isEmpty(url)) {
            playNextStream();
            return;
        }
        if (shiftSeconds > 0) {
            url += (url.contains("?") ? "&" : "?") + "timeshift=-" + shiftSeconds;
        }
        view.onPreparing();
        decoderType = DECODER_HARDWARE;
        view.getVideoView().setVideoUrl(url, null, DECODER_HARDWARE);
    }
}
