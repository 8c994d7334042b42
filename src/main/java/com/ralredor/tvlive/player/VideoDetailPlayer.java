package com.ralredor.tvlive.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.callback.BrightnessController;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.channel.StreamEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.play.PlaySource;
import com.ralredor.tvlive.entity.stream.PlaybackStream;
import com.ralredor.tvlive.manager.DispatchStreamCenter;
import com.ralredor.tvlive.manager.PluginConvertHelper;
import com.ralredor.tvlive.manager.ScePlugin;
import com.ralredor.tvlive.media.core.MediaControlView;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.adutil.thirdparty.TpAdLoader;
import com.zalmemex.engine.TVBusManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The player of a channel: on the play page (with its controls and gestures), and in the lists and
 * banners (the picture and its loading cover only). It plays a channel by its streams: the first
 * playable one in the dispatch order, resolved by the plug-ins (SCE proxy, crawl), and on a failure
 * the next, until each was tried three times. A look-back plays the address that the program
 * parser found.
 */
public class VideoDetailPlayer extends MediaControlView {

    private static final String TAG = "VideoDetailPlayer";

    /** Where the page's third-party paster ad shows, while the channel plays. */
    public interface ContainerHost {
        ViewGroup getContainerLayout();

        TpAdLoader getTpAdUtil();
    }

    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final CompositeDisposable parses = new CompositeDisposable();
    private final AtomicInteger streamIndex = new AtomicInteger(0);
    private int attempts;
    private String playReason = "";
    private boolean liveMode = true;
    private boolean needTvBusChannelSet;
    private boolean holdOnPrepared;
    private ContentEntity content;
    private ContainerHost containerHost;

    /** The play page's player: controls, gestures and overlays. */
    public VideoDetailPlayer(Context context, FrameLayout videoContainer, BrightnessController brightness) {
        super(context, videoContainer, brightness, true, true, "VideoPageDetail", false);
    }

    /** A list item's player; gestures and controls only when gestureEnabled. */
    public VideoDetailPlayer(Context context, FrameLayout videoContainer, BrightnessController brightness,
                             boolean gestureEnabled) {
        super(context, videoContainer, brightness, gestureEnabled, gestureEnabled, "VideoPageDetail", true);
    }

    /** A card's or banner's player, under its own page tag, with rounded corners of radius px. */
    public VideoDetailPlayer(Context context, FrameLayout videoContainer, BrightnessController brightness,
                             boolean gestureEnabled, String pageTag, int radius) {
        super(context, videoContainer, brightness, gestureEnabled, gestureEnabled, pageTag, true, radius);
    }

    @Override
    protected int getInitialPosition() {
        return content != null && !liveMode ? (int) (content.getStartTime() * 1000L) : 0;
    }

    @Override
    protected boolean isFullscreenAllowed() {
        return gestureEnabled;
    }

    // ---------------------------------------------------------------- settings

    /** Why this play started, for the reports (a page or card name). */
    public void setPlayReason(String reason) {
        playReason = reason != null ? reason : "";
    }

    public String getPlayReason() {
        return playReason;
    }

    /** true: the channel plays live; false: a look-back of a program. */
    public void setLiveMode(boolean live) {
        liveMode = live;
    }

    /** The TVBus engine gets the channel with its next start. */
    public void setNeedTvBusChannelSet(boolean need) {
        needTvBusChannelSet = need;
    }

    /** true: a prepared stream waits (paused) until startPlayback, while a paster ad shows. */
    public void setPlayOnPrepared(boolean hold) {
        holdOnPrepared = hold;
    }

    public void setContainerHost(ContainerHost host) {
        containerHost = host;
    }

    /** The third-party paster ad was skipped or closed: its container goes. */
    public void setTpAdSkipped(boolean skipped) {
        if (skipped && containerHost != null && containerHost.getContainerLayout() != null) {
            containerHost.getContainerLayout().removeAllViews();
            containerHost.getContainerLayout().setVisibility(View.GONE);
        }
    }

    /** The channel shown (title, saved decoder) without playing it yet. */
    public void setChannel2(ChannelEntity channel) {
        setChannel(channel);
        if (channel != null) {
            currentChannel = channel;
        }
    }

    @Override
    public ContentEntity getContent() {
        return content;
    }

    // ---------------------------------------------------------------- playing a channel

    /** Plays the channel live from its first playable stream. */
    public void playChannel(ChannelEntity channel) {
        if (channel == null) {
            return;
        }
        liveMode = true;
        content = null;
        setChannel2(channel);
        streamIndex.set(0);
        attempts = 0;
        tryNextStream();
    }

    /** Plays the current channel again, from the stream that played. */
    public void resumeChannel() {
        if (currentChannel != null) {
            attempts = 0;
            tryNextStream();
        }
    }

    private void tryNextStream() {
        final ChannelEntity channel = currentChannel;
        if (channel == null) {
            return;
        }
        Observable.fromCallable(() -> {
            List<StreamEntity> streams = DispatchStreamCenter.getDispatch()
                    .dispatchDataStreams(channel.getChannelStreamDataSync(), channel.getChannelId());
            return streams != null ? DispatchStreamCenter.sortOptizeFirst(channel.getName(), streams)
                    : new ArrayList<StreamEntity>();
        }).compose(RxSchedulers.applySchedulers()).subscribe(new DisposableObserver<List<StreamEntity>>() {
            @Override
            public void onNext(List<StreamEntity> streams) {
                if (channel == currentChannel) {
                    playStreamOf(channel, streams);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.debug(TAG, "no streams for " + channel.getName() + ": " + e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void playStreamOf(ChannelEntity channel, List<StreamEntity> streams) {
        int count = streams.size();
        if (count == 0) {
            return;
        }
        if (attempts++ >= count * 3) {
            LogUtil.debug(TAG, "every stream of " + channel.getName() + " failed");
            onPlayError("all streams failed", null);
            return;
        }
        int index = streamIndex.get() % count;
        StreamEntity stream = streams.get(index);
        for (int i = 0; i < count; i++) {
            streams.get(i).setSwitched(i == index);
        }
        parses.clear();
        if (stream == null || TextUtils.isEmpty(stream.getUrl())) {
            switchToNextStream();
        } else if (isTvBusStream(stream)) {
            playTvBusStream(channel, stream);
        } else {
            parseAndPlay(channel, stream);
        }
    }

    private void switchToNextStream() {
        ScePlugin.getInstance().stop();
        streamIndex.incrementAndGet();
        tryNextStream();
    }

    private static boolean isTvBusStream(StreamEntity stream) {
        String url = stream.getUrl();
        return url.contains("tvbus://") || url.contains("//tb_");
    }

    private void parseAndPlay(final ChannelEntity channel, StreamEntity stream) {
        DisposableObserver<PlaySource> observer = new DisposableObserver<PlaySource>() {
            @Override
            public void onNext(PlaySource source) {
                if (channel != currentChannel) {
                    return;
                }
                String url = ScePlugin.getInstance().handlerUrl(source.getUrl());
                if (TextUtils.isEmpty(url)) {
                    switchToNextStream();
                    return;
                }
                stopPlayer();
                TVBusManager.getInstance().stopPlay(TVBusManager.EVENT_CODE_LOAD_SUCCESS);
                playUrl(url, source.getHeaders());
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.info(TAG, "parse failed: " + Log.getStackTraceString(e));
                switchToNextStream();
            }

            @Override
            public void onComplete() {
            }
        };
        final String link = stream.getUrl();
        Observable.fromCallable(() -> {
            TVBusManager.getInstance().setForbidden(true);
            String url = link;
            if (ScePlugin.isContainsSce(url)) {
                url = ScePlugin.getInstance().getUrl(url);
            } else {
                ScePlugin.getInstance().stop();
            }
            PlaySource source = PluginConvertHelper.crawlUrl(url);
            if (source == null && TrackFix.isValidateFormatUrl(url)) {
                source = new PlaySource(url);
            }
            if (source != null && TrackFix.isVodEliteType(url)) {
                source.setUrl(TrackFix.getInstance().vod_parserLink(url));
            }
            if (source == null) {
                throw new IllegalStateException("no play address for " + link);
            }
            return source;
        }).compose(RxSchedulers.applySchedulers()).subscribe(observer);
        parses.add(observer);
    }

    private void playTvBusStream(final ChannelEntity channel, StreamEntity stream) {
        stopPlayer();
        final TVBusManager tvBus = TVBusManager.getInstance();
        tvBus.setForbidden(false);
        final String link = TrackFix.getInstance().parselUrl(stream.getUrl());
        GlobalApplication.getInstance().getThreadManager().execute(() -> {
            if (needTvBusChannelSet) {
                tvBus.setChannelEntity(channel);
                needTvBusChannelSet = false;
            }
            String ready = tvBus.isReadyUrl(link);
            final String live = !TextUtils.isEmpty(ready) ? ready : tvBus.start(link);
            uiHandler.post(() -> {
                if (channel != currentChannel) {
                    return;
                }
                if (!TextUtils.isEmpty(live)) {
                    playUrl(live, null);
                } else {
                    switchToNextStream();
                }
            });
        });
    }

    /**
     * Plays a look-back of content: the parser's address, else the first of the program's
     * addresses; autoPlay false only prepares it.
     */
    public void startBackPlay(PlaySource source, ArrayList<PlaybackStream> streams, ArrayList<String> urls,
                              int hasPlayBack, boolean autoPlay, ContentEntity content, boolean isFromUrl) {
        this.content = content;
        liveMode = false;
        parses.clear();
        String url = source != null ? source.getUrl() : null;
        Map<String, String> headers = source != null ? source.getHeaders() : null;
        if (TextUtils.isEmpty(url) && streams != null && !streams.isEmpty()) {
            url = streams.get(0).getUrl();
        }
        if (TextUtils.isEmpty(url) && urls != null && !urls.isEmpty()) {
            url = urls.get(0);
        }
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("no look-back address (hasPlayBack " + hasPlayBack + ", fromUrl " + isFromUrl + ")");
        }
        stopPlayer();
        holdOnPrepared = !autoPlay;
        playUrl(ScePlugin.getInstance().handlerUrl(url), headers);
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        super.onPrepared(mp);
        if (holdOnPrepared) {
            pausePlayback();
        }
    }

    /** Stops the picture, the parses still running and the proxies. */
    public void stopAllPlayback() {
        parses.clear();
        stopPlayer();
        ScePlugin.getInstance().stop();
        TVBusManager.getInstance().stopPlay(TVBusManager.EVENT_CODE_LOAD_SUCCESS);
    }

    public void togglePlayback() {
        togglePlay();
    }

    // ---------------------------------------------------------------- overlays

    /** The cover shown while switching goes, once the picture runs. */
    public void hideSwitchLayer() {
        if (loadingPanel != null) {
            loadingPanel.hideOverlay();
        }
    }

    /** The first-use guide stays until tapped, while a popup covers the player. */
    public void cancelGuideMaskHide() {
        if (guideMask != null) {
            guideMask.removeFromParent();
        }
    }

    @Override
    public void showControls() {
        if (controlBar != null) {
            controlBar.showControlBar();
        }
    }

    @Override
    public void resetPlayer() {
        stopAllPlayback();
        resetPlayer2();
    }

    // ---------------------------------------------------------------- trials

    public boolean isInTrial() {
        return bottomPanel != null && bottomPanel.isTrialUsing();
    }

    /** After an unlock (login, share): the trial prompts go and the channel plays on. */
    @Override
    public void resumeTrial() {
        if (rightPanel != null) {
            rightPanel.hide();
        }
        if (bottomPanel != null) {
            bottomPanel.hideTrialViews();
        }
        if (content != null && !liveMode) {
            startPlayback();
        } else {
            resumeChannel();
        }
    }

    /** Leaves the player: fullscreen goes back to portrait, else the page closes. */
    @Override
    public void exitPlayer() {
        onBackPressed2();
    }

    @Override
    public void onPause() {
        if (!canBackgroundPlay()) {
            pausePlayback();
        }
    }

    @Override
    public void onResume() {
        if (isPausedState() && !holdOnPrepared) {
            startPlayback();
        }
    }
}
