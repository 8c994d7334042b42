package com.ralredor.tvlive.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Gravity;
import com.ralredor.tvlive.callback.VideoStateListener;
import com.ralredor.tvlive.entity.PlayerSpeedBean;
import com.ralredor.tvlive.entity.channel.ChannelOfflineStatus;
import com.ralredor.tvlive.manager.ChannelDataManager;
import com.ralredor.tvlive.manager.DsjRiskManager;
import com.ralredor.tvlive.manager.VideoBackTrialManager;
import com.ralredor.tvlive.manager.VideoUltraClearTrialManager;
import com.ralredor.tvlive.entity.TrialConfigModel;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.media.cast.CastControls;
import com.ralredor.tvlive.player.listener.ChannelChangeListener;
import com.ralredor.tvlive.player.listener.ChannelSwitchListener;
import com.ralredor.tvlive.ui.popupwindow.ChannelPopupWindow;
import com.ralredor.tvlive.ui.popupwindow.PlayerSpeedSelectPopup;
import com.ralredor.tvlive.ui.popupwindow.SwitchStreamPopup;
import com.ralredor.tvlive.utils.ClickableTextHelper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.callback.BrightnessController;
import com.ralredor.tvlive.callback.FallbackStreamCallback;
import com.ralredor.tvlive.callback.SeekListener;
import com.ralredor.tvlive.model.stream.StreamOuterClass;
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
        // The play page gates VIP streams and old look-backs: the server's trial rules first.
        VideoUltraClearTrialManager.getInstance().init();
        VideoBackTrialManager.INSTANCE.getConfig();
        // A drag over the picture or the seek bar seeks a look-back (the page hears only the cast's seeks).
        setSeekListener(new SeekListener() {
            @Override
            public void onSeeking(int position) {
            }

            @Override
            public void onSeekEnd(int position) {
                if (isPlaying.get()) {
                    seekTo(position);
                }
            }
        });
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
        return liveMode ? 0 : getCurrentPosition();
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
        isPlaying.set(false);
        content = null;
        setChannel2(channel);
        streamIndex.set(0);
        attempts = 0;
        lastStreams = null;
        tryNextStream();
    }

    /** Plays the current channel again, from the stream that played. */
    public void resumeChannel() {
        if (currentChannel != null) {
            attempts = 0;
            tryNextStream();
        }
    }

    /**
     * The channel's streams: the list already fetched for this channel, else a user channel's own
     * addresses, else the dispatch center's (the server first, then the caches).
     */
    private void tryNextStream() {
        final ChannelEntity channel = currentChannel;
        if (channel == null) {
            return;
        }
        if (lastStreams != null && lastStreamsChannel == channel) {
            playStreamOf(channel, lastStreams);
            return;
        }
        if (channel.isUserChannel()) {
            List<StreamEntity> own = channel.getChannelStreamDataSync();
            onStreams(channel, own != null ? own : new ArrayList<StreamEntity>());
            return;
        }
        DispatchStreamCenter.getDispatch().getChannelStreamDataAsync(new FallbackStreamCallback() {
            @Override
            public void onSuccess(String channelId, StreamOuterClass.ChannelStream channelStream, List<StreamEntity> streams) {
                onStreams(channel, streams);
            }

            @Override
            public void onStreamsEmpty() {
                onStreams(channel, new ArrayList<StreamEntity>());
            }
        }, channel.getChannelId());
    }

    private ChannelEntity lastStreamsChannel;

    private void onStreams(ChannelEntity channel, List<StreamEntity> streams) {
        if (channel != currentChannel) {
            return;
        }
        List<StreamEntity> sorted = streams == null || streams.isEmpty() ? new ArrayList<StreamEntity>()
                : DispatchStreamCenter.sortOptizeFirst(channel.getChannelId(), new ArrayList<>(streams));
        lastStreamsChannel = channel;
        if (sorted.isEmpty()) {
            lastStreams = null;
            onPlayError("no streams for " + channel.getName(), null);
            return;
        }
        playStreamOf(channel, sorted);
    }

    /** Where the stream stands in the list last played from (by its address); else fallback. */
    int indexOfStream(StreamEntity stream, int fallback) {
        List<StreamEntity> streams = lastStreams;
        for (int i = 0; stream != null && streams != null && i < streams.size(); i++) {
            if (streams.get(i) != null && TextUtils.equals(streams.get(i).getUrl(), stream.getUrl())) {
                return i;
            }
        }
        return fallback;
    }

    private List<StreamEntity> lastStreams;

    private void playStreamOf(ChannelEntity channel, List<StreamEntity> streams) {
        lastStreams = streams;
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
        stopTrialClock();
        hideTrialBanner();
        if (stream == null || TextUtils.isEmpty(stream.getUrl())) {
            switchToNextStream();
        } else if (!passUltraClearGate(channel, stream)) {
            LogUtil.debug(TAG, "VIP stream of " + channel.getName() + " gated");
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
        isPlaying.set(true);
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
        stopTrialClock();
        hideTrialBanner();
        if (!passLookBackGate(content)) {
            return;
        }
        holdOnPrepared = !autoPlay;
        playUrl(ScePlugin.getInstance().handlerUrl(url), headers);
    }

    /** A live stream the engine can't play gives way to the channel's next stream. */
    @Override
    public void onPlayError(String msg, Map map) {
        super.onPlayError(msg, map);
        if (liveMode && currentChannel != null && map != null) {
            LogUtil.debug(TAG, "stream failed (" + msg + "), next of " + currentChannel.getName());
            switchToNextStream();
        }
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
        stopTrialClock();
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

    // ---------------------------------------------------------------- trials

    private Runnable trialClock;

    /**
     * A stream for members (isNeedVip) plays for a user who isn't one only on the day's
     * ultra-clear trial of the channel's rule; else the trial-ended prompt shows instead, or,
     * for a channel without a rule, the next stream is tried.
     */
    boolean passUltraClearGate(ChannelEntity channel, StreamEntity stream) {
        if (!stream.isNeedVip() || LoginUserManager.getInstance().isVip()) {
            return true;
        }
        VideoUltraClearTrialManager trials = VideoUltraClearTrialManager.getInstance();
        TrialConfigModel model = trials.getConfigModel(channel.getChannelId());
        if (model == null) {
            switchToNextStream();
            return false;
        }
        if (!trials.isUseUltraClearTrialLogic(model)) {
            showUltraClearEnd(model);
            return false;
        }
        trials.setUse(channel.getChannelId());
        trials.setTrialUsing(true);
        if (bottomPanel != null) {
            bottomPanel.showTrial(model);
        }
        startTrialClock(model.getTrialTime() - model.getUseTime(), remaining -> {
            model.setUseTime(model.getTrialTime() - remaining);
            if (bottomPanel != null) {
                bottomPanel.onTrialTimeUpdate(model.getCurChannelId(), remaining, model.getUseTime());
            }
            if (remaining <= 0) {
                showUltraClearEnd(model);
            }
        });
        return true;
    }

    private void showUltraClearEnd(TrialConfigModel model) {
        stopTrialClock();
        VideoUltraClearTrialManager.getInstance().setTrialUsing(false);
        pausePlayback();
        if (bottomPanel != null) {
            bottomPanel.showTrialEnd();
        }
        if (rightPanel != null && rightPanel.canShowTrialEndPrompt(model)) {
            rightPanel.showTrialEndedPrompt(model, null, null);
        }
    }

    /**
     * A look-back older than the channel's free days plays for a user who isn't a member only for
     * the channel's trial seconds; with none, the look-back ends before it starts.
     */
    boolean passLookBackGate(ContentEntity program) {
        if (program == null || LoginUserManager.getInstance().isVip()) {
            return true;
        }
        String channelId = program.getChannelId();
        if (TextUtils.isEmpty(channelId)
                || !VideoBackTrialManager.INSTANCE.isUseTrialLogic(channelId, program.getStartTime() / 1000)) {
            return true;
        }
        long seconds = VideoBackTrialManager.INSTANCE.getTrialTime(channelId);
        if (seconds <= 0) {
            showLookBackEnd();
            return false;
        }
        VideoBackTrialManager.INSTANCE.setTrialUsing(true);
        if (bottomPanel != null) {
            bottomPanel.showUsingTrial(DateUtil.formatDuration(seconds * 1000L));
        }
        startTrialClock(seconds, remaining -> {
            if (bottomPanel != null) {
                bottomPanel.updateTimeText(DateUtil.formatDuration(remaining * 1000L));
            }
            if (remaining <= 0) {
                showLookBackEnd();
            }
        });
        return true;
    }

    private void showLookBackEnd() {
        stopTrialClock();
        VideoBackTrialManager.INSTANCE.setTrialUsing(false);
        pausePlayback();
        if (bottomPanel != null) {
            // The banner's trial state ends first, so the prompt does not resume the trial.
            bottomPanel.hideTrialLayout();
        }
        if (rightPanel != null) {
            rightPanel.showReplayEndedHint(null, null);
        }
    }

    private interface TrialTick {
        void onTick(long remainingSeconds);
    }

    /** Counts the trial down each second while the picture plays. */
    private void startTrialClock(long seconds, TrialTick tick) {
        stopTrialClock();
        final long[] remaining = {Math.max(seconds, 0)};
        trialClock = new Runnable() {
            @Override
            public void run() {
                if (isPlaying()) {
                    remaining[0]--;
                    tick.onTick(remaining[0]);
                }
                if (remaining[0] > 0 && trialClock == this) {
                    uiHandler.postDelayed(this, 1000L);
                }
            }
        };
        uiHandler.postDelayed(trialClock, 1000L);
    }

    /** The last play's trial banner and end prompt go; a play with a trial of its own shows them again. */
    private void hideTrialBanner() {
        if (bottomPanel != null) {
            bottomPanel.hideTrialLayout();
        }
        if (rightPanel != null) {
            rightPanel.reset();
        }
    }

    private void stopTrialClock() {
        if (trialClock != null) {
            uiHandler.removeCallbacks(trialClock);
            trialClock = null;
        }
    }

    // ---------------------------------------------------------------- the play page's calls

    private ChannelSwitchListener channelSwitchListener;
    private PlayerSpeedSelectPopup speedPopup;
    private SwitchStreamPopup streamPopup;
    private boolean offlineShown;
    private boolean switchedByUser;
    private boolean userActivityDone;

    /** The page hears the channel and the stream the player's own buttons switch to. */
    public void setChannelSwitchListener(ChannelSwitchListener listener) {
        channelSwitchListener = listener;
        setChannelChangeListener(listener == null ? null : new ChannelChangeListener() {
            @Override
            public void onChannelChange() {
                showChannelPanel();
            }

            @Override
            public void onSourceChange() {
                showStreamSelector();
            }
        });
    }

    /** The channel panel of full screen: a channel tapped there plays, and the page hears of it. */
    public void showChannelPanel() {
        if (currentChannel == null) {
            return;
        }
        if (channelPanel == null) {
            channelPanel = new ChannelPopupWindow(context, this);
        }
        channelPanel.setListener((channel, channels) -> {
            channelPanel.dismiss();
            if (channelSwitchListener != null) {
                channelSwitchListener.switchChannel(channel);
            }
            playChannel(channel);
        });
        channelPanel.showForChannel(currentChannel);
    }

    private ChannelPopupWindow channelPanel;

    /** The stream list of the channel: a chosen stream plays next, from the start of its tries. */
    public void showStreamSelector() {
        if (currentChannel == null || videoContainer == null) {
            return;
        }
        if (streamPopup == null) {
            streamPopup = new SwitchStreamPopup(context);
        }
        streamPopup.setSwitchListener(new SwitchStreamPopup.DefinitionSwitchListener() {
            @Override
            public void onStreamSelected(int position, StreamEntity entity) {
                streamPopup.dismiss();
                streamIndex.set(indexOfStream(entity, position));
                attempts = 0;
                tryNextStream();
                if (channelSwitchListener != null && entity != null) {
                    channelSwitchListener.switchStream(entity.getUrl());
                }
            }

            @Override
            public void onDefinitionSelected(int position) {
                streamPopup.dismiss();
                streamIndex.set(position);
                attempts = 0;
                tryNextStream();
            }
        });
        streamPopup.show(null, currentChannel);
        streamPopup.showAtLocation(videoContainer, Gravity.END, 0, 0);
    }

    /** The speeds of the settings; the chosen one plays on at once. */
    public void showSpeedSelector() {
        if (videoContainer == null) {
            return;
        }
        if (speedPopup == null) {
            speedPopup = new PlayerSpeedSelectPopup(context);
            speedPopup.setSpeedList(ChannelDataManager.getInstance().getPlayerSpeedConfig());
        }
        speedPopup.setOnSpeedSelectListener(speed -> {
            if (playerController != null) {
                playerController.setSpeed(speed.getSpeed());
            }
            if (controlBar != null) {
                controlBar.showSpeedInfo(1, speed, true);
            }
        });
        speedPopup.showAtLocation(videoContainer, Gravity.END, 0, 0);
    }

    /** Live again from the first stream, e.g. after a login opened more streams. */
    public void resetStreamIndex() {
        streamIndex.set(0);
        attempts = 0;
        lastStreams = null;
    }

    public void playChannelWithOptions(ChannelEntity channel, String playReason, boolean bgPlayAllowed) {
        if (playReason != null) {
            setPlayReason(playReason);
        }
        setBgPlayAllowed(bgPlayAllowed);
        playChannel(channel);
    }

    /** Back to live: a channel taken off the air shows the offline screen instead. */
    public void playChannelWithRiskCheck(final ChannelEntity channel) {
        if (channel == null) {
            return;
        }
        parses.add(DsjRiskManager.getInstance().checkChannelOfflineStatusAsync(channel).subscribe(status -> {
            if (status != null && status.isOfflineFinal()) {
                setChannel2(channel);
                offlineStatus = status;
                showOfflineScreen();
            } else {
                offlineShown = false;
                playChannel(channel);
            }
        }, e -> playChannel(channel)));
    }

    private ChannelOfflineStatus offlineStatus;

    /** true while the offline screen of the channel shows. */
    public boolean isBusy() {
        return offlineShown;
    }

    public void showOfflineScreen() {
        offlineShown = true;
        stopAllPlayback();
        if (loadingPanel != null) {
            loadingPanel.showErrorState(3, offlineStatus != null ? offlineStatus.getBgPicUrl() : null, null);
        }
    }

    /** An episode of a VOD channel: its address plays as a program, not live. */
    public void playEpisodeUrl(String url, int index) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LogUtil.debug(TAG, "episode " + index + ": " + url);
        liveMode = false;
        content = null;
        parses.clear();
        stopPlayer();
        playUrl(url, null);
    }

    /** isBackgroundPlay: the picture may go on while the page is in the background. */
    public void resumeChannelPlay(boolean isBackgroundPlay) {
        setBgPlayAllowed(isBackgroundPlay);
        resumeChannel();
    }

    public boolean isPlayingBack() {
        return !liveMode;
    }

    public Handler getMainHandler() {
        return mainHandler2;
    }

    // ---------------------------------------------------------------- overlays and menus

    public void dismissTrialPopup() {
        if (rightPanel != null) {
            rightPanel.hide();
        }
    }

    public void setUltraClearTrialVisible(boolean visible) {
        if (bottomPanel == null) {
            return;
        }
        if (visible) {
            bottomPanel.showRoot();
        } else {
            bottomPanel.hideRoot();
        }
    }

    /** The page goes: the trial time used so far is kept for the day. */
    public void stopUltraClearTrial() {
        if (bottomPanel != null && bottomPanel.isTrialUsing()) {
            bottomPanel.saveTrialUsage();
        }
    }

    /** Back from the small window: controls, prompts and popups go. */
    public void hideAllOverlays() {
        if (controlBar != null) {
            controlBar.hideControls();
            controlBar.hideBrightnessLayout();
            controlBar.hideVolumeLayout();
        }
        dismissTrialPopup();
        dismissAllPopups();
    }

    public void dismissAllPopups() {
        if (speedPopup != null && speedPopup.isShowing()) {
            speedPopup.dismiss();
        }
        if (streamPopup != null && streamPopup.isShowing()) {
            streamPopup.dismiss();
        }
    }

    public void dismissMenu() {
        if (morePopup != null && morePopup.isShowing()) {
            morePopup.dismiss();
        }
    }

    /** The first-use guide, on its new size after a turn of the screen. */
    public void refreshGuideMask() {
        if (guideMask != null) {
            guideMask.removeFromParent();
            showGuideMask();
        }
    }

    public void stopAdBanner() {
        if (loadingView != null) {
            loadingView.disable();
        }
    }

    /** A line over the picture, e.g. why a look-back went to live. */
    public void showMarqueeText(String text) {
        if (controlBar != null) {
            controlBar.showMarqueeText(text);
        }
    }

    /** On mobile data the flow hint shows. */
    public void ensureThModeAccepted() {
        if (controlBar != null) {
            controlBar.showDataFlowTip(true);
        }
    }

    public void hideMobileHint() {
        if (controlBar != null) {
            controlBar.showDataFlowTip(false);
        }
    }

    public void onNetworkStateChanged(boolean mobile) {
        if (mobile) {
            ensureThModeAccepted();
        } else {
            hideMobileHint();
            if (liveMode) {
                resumeChannel();
            }
        }
    }

    /** The new user's watch task: show: the tip shows; finished: its reward waits. */
    public void updateOperatorState(boolean show, boolean finished, int seconds) {
        if (controlBar != null) {
            controlBar.showRewardState(show, finished, (seconds + 59) / 60);
        }
    }

    public void setUserActivityFlag(boolean done) {
        userActivityDone = done;
        if (controlBar != null && done) {
            controlBar.setLoginRewardPending(false);
        }
    }

    public boolean isUserActivityDone() {
        return userActivityDone;
    }

    /** The small window was turned off by the user, not by the system. */
    public void setSwitchedByUser(boolean byUser) {
        switchedByUser = byUser;
    }

    public boolean isSwitchedByUser() {
        return switchedByUser;
    }

    // ---------------------------------------------------------------- casting

    /** The cast panels report their buttons to the page. */
    public void showCastDevice(CastControls controls) {
        initPanels();
        if (infoPanel != null) {
            infoPanel.setCastListener(controls);
        }
        if (castOverlayView != null) {
            castOverlayView.setControlListener(controls);
        }
    }

    /** The cast panel, to choose another device. */
    public void showCastDeviceList() {
        if (infoPanel != null) {
            infoPanel.setTitle(currentChannel != null ? currentChannel.getName() : null);
            infoPanel.show();
        }
    }

    public void hideCastView() {
        if (infoPanel != null) {
            infoPanel.removeFromParent();
        }
    }

    public void hideCastOverlay() {
        if (castOverlayView != null) {
            castOverlayView.detachFromParent();
        }
    }

    /** The cast ended: both cast panels go. */
    public void resetOverlay() {
        hideCastView();
        hideCastOverlay();
    }

    /** Leaves the cast for the picture on the phone. */
    public void exitCastMode() {
        resetOverlay();
        resumeChannel();
    }

    public void setCastPlaying(boolean playing) {
        if (castOverlayView != null) {
            castOverlayView.setPlaying(playing);
        }
    }

    public void showCastLoading() {
        if (infoPanel != null) {
            infoPanel.showLoading();
        }
    }

    /** state 0 connecting, 1 failed, 2 casting. */
    public void updateCastState(int state, boolean landscape, ClickableTextHelper.OnLinkClickListener link,
                                boolean adSwitch) {
        if (infoPanel != null) {
            infoPanel.updateCastState(state, link, adSwitch);
        }
        if (castOverlayView != null && landscape) {
            castOverlayView.showCastStatus(state, link, true);
        }
    }

    /** The cast panel over the picture, in the given state. */
    public void showDeviceListSheet(int state, boolean landscape, ClickableTextHelper.OnLinkClickListener link,
                                    boolean adSwitch) {
        showCastDeviceList();
        updateCastState(state, landscape, link, adSwitch);
    }

    public void showCastedUi() {
        if (castOverlayView != null) {
            castOverlayView.showWithCover();
        }
    }

    /** Casting starts from portrait: full screen ends first. */
    public void showPortraitUi() {
        if (isFullscreen()) {
            setFullscreen(true);
        }
    }

    /** The device being cast to. */
    public void showHint(String deviceName) {
        if (infoPanel != null && !TextUtils.isEmpty(deviceName)) {
            infoPanel.setTitle(deviceName);
        }
    }
}
