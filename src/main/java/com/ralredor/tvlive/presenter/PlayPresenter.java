/*
 * Drives playback for one PlayerView: it picks a channel's first stream, resolves its URL through
 * SpiderManager on a thread pool and hands the resolved URL to the IjkVideoView through
 * PlayerMessageHandler. bindPlayerListeners wires the player events to the rest: prepare, error
 * and completion cancel the play timeout, buffering start and end arm and cancel a buffering
 * timer, and completion moves to the next lunbo index and replays the channel. Either timer, when
 * it fires, flips the render mode in the shared RequestConfig before asking the view to hide
 * controls or retry. Alongside playback, StreamValidator probes an unchecked channel's streams
 * over HTTP and prunes or flags them.
 */
package com.ralredor.tvlive.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.ralredor.spider.PlayInfo;
import com.ralredor.spider.SpiderManager;
import com.ralredor.tvlive.bll.ChannelManager;
import com.ralredor.tvlive.bll.CurrentEpgManager;
import com.ralredor.tvlive.bll.LunboManager;
import com.ralredor.tvlive.entity.ChannelEntity;
import com.ralredor.tvlive.entity.EpgEntity;
import com.ralredor.tvlive.entity.StreamEntity;
import com.ralredor.tvlive.presenter.config.ConfigException;
import com.ralredor.tvlive.presenter.config.RequestConfig;
import com.ralredor.tvlive.thread.ThreadPoolManager;
import com.ralredor.tvlive.utils.LogFileWriter;
import com.ralredor.tvlive.utils.TimeUtils;
import com.ralredor.tvlive.view.PlayerView;
import com.ralredor.player.ijkwidget.IjkVideoView;
import com.ralredor.tvlive.utils.LogUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayPresenter {
    private PlayerView view;
    private ChannelEntity channel;
    private StreamEntity stream;
    private ChannelManager dataManager;
    private Handler mainHandler;
    /**
     * Seconds to shift back for letv streams; -1, set when the slider is at its end, and 0 add no
     * timeshift parameter, and any nonzero value defeats the replay shortcut in playStream.
     */
    private int timeshiftOffset = 0;
    /**
     * Start position taken from the stream in playStream and applied with seekTo once the resolved
     * URL is set.
     */
    private int seekOffset = 0;
    /**
     * URL last accepted by playStream, including any timeshift suffix; stopPlayback does nothing
     * while it is empty.
     */
    private String playUrl;
    private RequestConfig config = new RequestConfig();
    /**
     * Set by playChannel to LunboManager's count, or 1 when that count is 0, so the modulo in
     * nextIndex has a nonzero divisor once a channel has played.
     */
    private int sourceCount;
    /**
     * Lunbo source index that playNextChannel advances from; it begins at
     * LunboManager.getTotalCount().
     */
    private int currentIndex = LunboManager.getTotalCount();
    /**
     * Stamped on the worker thread just before URL resolution and read by the listeners to log
     * elapsed time.
     */
    private long playStartTime;
    /**
     * Receives the worker's result on the thread that builds the presenter, because it is created
     * without an explicit looper.
     */
    private PlayerMessageHandler playerHandler;
    /**
     * Both timer handlers are field-initialised, so they too run on the constructing thread's
     * looper.
     */
    private BufferingHandler bufferingHandler = new BufferingHandler();
    protected PlayTimeoutHandler timeoutHandler = new PlayTimeoutHandler();

    public PlayPresenter(PlayerView view) {
        this.view = view;
        this.mainHandler = new Handler(Looper.getMainLooper());
        dataManager = ChannelManager.getInstance();
        playerHandler = new PlayerMessageHandler(PlayPresenter.this);

    }

    /**
     * Registers four listeners on the view's IjkVideoView; without this call nothing cancels the
     * play timeout, so it always fires after config.getReadTimeoutMs().
     */
    public void bindPlayerListeners() {
        final IjkVideoView videoView = view.getVideoView();
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                LogUtil.i("LIVE_PLAY", "Player is onPrepared");
                //播放成功
                timeoutHandler.cancelTimer();
                // Playback starts as soon as the player is prepared, in addition to the start()
                // already issued by PlayerMessageHandler.
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                //播放出错
                LogFileWriter.writeLog("播放出错啦，错误码：" + what + " 耗时：" + (System.currentTimeMillis() - playStartTime) + "ms");
                notifyView(new ConfigException("Play error"));
                timeoutHandler.cancelTimer();
                // Returning true reports the error as handled by this listener.
                return true;
            }
        });

        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                LogUtil.i("LIVE_PLAY", "Player onCompletion");
                timeoutHandler.cancelTimer();
                // Completion first switches to the next lunbo source and replays the same channel,
                // then posts the error to the view.
                playNextChannel();
                notifyView(new ConfigException("Play error"));
            }
        });

        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                LogUtil.i("LIVE_PLAY", "Media player onInfo(" + what + ", " + extra + ")");
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START: {
                        Log.d("TAG_DEBUG", "media player ==MEDIA_INFO_BUFFERING_START==");
                        // A stall arms the buffering timer; if BUFFERING_END does not arrive
                        // within config.getTimeoutMs(), BufferingHandler flips the render mode and
                        // asks the view to retry.
                        bufferingHandler.startBufferTimer();
                        if (PlayPresenter.this.view != null) {
                            PlayPresenter.this.view.showEpg();
                        }
                        break;
                    }
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END: {
                        Log.d("TAG_DEBUG", "media player ==MEDIA_INFO_BUFFERING_END==   所耗费的时间:" + (System.currentTimeMillis() - playStartTime));
                        bufferingHandler.cancelBufferTimer();
                        if (PlayPresenter.this.view != null) {
                            PlayPresenter.this.view.hideLoading();
                        }
                        break;
                    }
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                        Log.d("TAG_DEBUG", "media player ==MEDIA_INFO_VIDEO_RENDERING_START==");
                        long costTime = System.currentTimeMillis() - playStartTime;
                        String dataSource = mp.getDataSource();
                        String playLog = "真实播放url:" + dataSource + "  当前播放的是源"
                                + ChannelManager.getInstance().getCurrentSource()
                                + " 当前播放的频道名称:" + ((channel == null) ? ChannelManager.getPendingChannel().getName() : channel.getName())
                                + " 播放成功所耗费的时间:" + costTime + "ms";
                        // Only the loading indicator is hidden here; the timeout timer was already
                        // cancelled in onPrepared.
                        onRenderStart();
                        break;
                    }
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Turns a slider position into timeshiftOffset in seconds and replays the current channel; if
     * a program is playing but no current EPG entry exists, the previous offset is kept.
     */
    public void updateTimeshift(float value) {
        EpgEntity epg = CurrentEpgManager.getCurrentEpg();
        if (value == 1.0f) {
            // A value of exactly 1.0 means no shift; -1 makes playStream append no timeshift
            // parameter.
            timeshiftOffset = -1;
        } else if (!CurrentEpgManager.isPlaying()) {
            // With no program playing the slider spans 43200 seconds; for example value 0.75 gives
            // (1 - 0.75) * 43200 = 10800.
            timeshiftOffset = (int) ((1 - value) * 43200);
        } else if (epg != null) {
            int endTime = epg.getEndTime();
            // Counts from now back past the program's end, plus the unwatched share of its
            // duration; for example now 10000, endTime 9000, duration 3600 and value 0.5 give
            // 10000 - 9000 + 1800 = 2800.
            timeshiftOffset = (int) (System.currentTimeMillis() / 1000 - endTime + (1 - value) * CurrentEpgManager.getDuration());
        }
        playChannel(ChannelManager.getCurrentChannel());
    }

    public void setTimeshiftOffset(int offset) {
        timeshiftOffset = offset;
    }

    public void playChannel(ChannelEntity channelEntity) {
        // The view is told first even when the channel has no stream; playback only starts when
        // firstStream finds one, otherwise stream keeps its previous value.
        view.playChannel(channelEntity);
        StreamEntity streamEntity = firstStream(channelEntity);
        channel = channelEntity;
        sourceCount = LunboManager.getCount() == 0 ? 1 : LunboManager.getCount();
        if (streamEntity != null) {
            stream = streamEntity;
            playStream(streamEntity);
        }
    }

    public boolean isLetv(StreamEntity stream) {
        // A stream counts as letv only when SpiderManager maps its URL to the literal "letv"; a
        // null stream never does.
        if (stream != null
                && "letv".equals(SpiderManager.getInstance().getStreamUrl(stream.getUrl()))) {
            return true;
        }
        return false;
    }

    public void stopPlayback() {
        // Stops only after something was started, and posts the view's startPlayback only when a
        // stream is also set.
        if (!TextUtils.isEmpty(playUrl)) {
            view.getVideoView().stopPlayback();
            LogUtil.i("LIVE_PLAY", "Stop video play. " + playUrl);
            if (stream != null) notifyStopped();
        }
    }

    public void playStream(StreamEntity streamEntity) {
        // url可能为null
        String url = streamEntity.getUrl();
        if (!TextUtils.isEmpty(url)) {
            // Same URL, no timeshift and already playing means nothing to do, so repeated calls do
            // not restart the stream.
            if (url.equals(playUrl) && timeshiftOffset == 0 && view.getVideoView().isPlaying()) {
                return;
            }
            if (isLetv(streamEntity)) {
                // The offset is sent negated: 1200 becomes "&timeshift=-1200". An offset of 0 or
                // -1 adds nothing.
                url += timeshiftOffset > 0? "&timeshift=-" + timeshiftOffset: "";
            }
            // playUrl is replaced before stopPlayback runs, so that method's empty check and its
            // log see the new URL.
            playUrl = url;
            seekOffset = streamEntity.getOffset();
            stopPlayback();

            /**
             * start timeout timer
             */
            timeoutHandler.startTimer();
            LogFileWriter.writeLog("===========================start play========================");
            LogFileWriter.writeLog("开始播放==>原始的url:" + url);
            // originUrl is a final copy the worker can capture; the worker replies with what 0,
            // carrying the PlayInfo and a SpiderParseData bundle, or what 1, which only stops the
            // video view.
            final String originUrl = url;
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Elapsed times are measured from when the worker starts, not from when
                        // playStream was called.
                        playStartTime = System.currentTimeMillis();
                        PlayInfo playInfo = SpiderManager.getInstance().parsePlayInfo(originUrl);
                        // A null PlayInfo, an empty resolved URL and any exception all end in the
                        // same what 1 message.
                        if (playInfo == null) {
                            playerHandler.sendEmptyMessage(1);
                            return;
                        }
                        String parsedUrl = playInfo.getUrl();
                        long costTime = System.currentTimeMillis() - playStartTime;
                        String spiderLog = "spider 转换的原始url:" + originUrl + " 转换后的url:"
                                + parsedUrl + "  当前源为：源" + ChannelManager.getInstance().getCurrentSource() +
                                " 频道名称：" + ((channel == null) ? ChannelManager.getPendingChannel().getName() :
                                channel.getName() + " spider转换所耗费的时间:" + costTime + "ms");
                        if (TextUtils.isEmpty(parsedUrl)) {
                            playerHandler.sendEmptyMessage(1);
                        } else {
                            Message msg = Message.obtain();
                            msg.what = 0;
                            msg.obj = playInfo;
                            Bundle bundle = new Bundle();
                            SpiderParseData spiderData = new SpiderParseData();
                            spiderData.setOriginUrl(originUrl);
                            spiderData.setParsedUrl(parsedUrl);
                            bundle.putParcelable("spider_key", spiderData);
                            msg.setData(bundle);
                            playerHandler.sendMessage(msg);
                        }
                    } catch (Exception E) {
                        playerHandler.sendEmptyMessage(1);
                    }
                }
            });
            // The channel checked here is read from ChannelManager, not taken from the stream
            // being played.
            validateChannel(ChannelManager.getCurrentChannel());
            showLoading();
        } else {
            // An empty or null URL never reaches the player; the view gets a ConfigException on
            // the main thread instead.
            notifyView(new ConfigException("Invalid play URL"));
            Log.e("LIVE_PLAY", "Invalid play URL");
        }
    }

    public int getTimeshiftOffset() {
        return timeshiftOffset;
    }

    private void notifyView(final ConfigException e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                view.handleConfigException(e);
            }
        });
    }

    /**
     * Advances the lunbo index with wrap-around; for example sourceCount 3 and index 2 give (2 +
     * 1) % 3 = 0. With sourceCount 0 it returns 1, and since the parameter shadows the field only
     * the modulo branch stores the result.
     */
    private int nextIndex(int currentIndex) {
        LogUtil.d("LIVE_PLAY", "currentIndex = " + currentIndex);
        if (sourceCount == 0) {
            currentIndex = 1;
            return currentIndex;
        }
        this.currentIndex = (currentIndex + 1) % sourceCount;
        return this.currentIndex;
    }

    private void validateChannel(final ChannelEntity channel) {
        // The isChecked flag, which StreamValidator sets when it finishes, limits validation to
        // channels not yet checked; cancelAll is called on the pool before the validator is
        // submitted.
        if (channel != null && !channel.isChecked()) {
            ThreadPoolManager.getInstance().cancelAll();
            ThreadPoolManager.getInstance().submit(new StreamValidator(channel));
        }
    }

    private StreamEntity firstStream(ChannelEntity channel) {
        // Returns null for a null channel, a null list or an empty list, which makes playChannel
        // skip playback.
        if (channel != null) {
            List<StreamEntity> streams = channel.getStreams();
            if (streams != null && streams.size() > 0) {
                return streams.get(0);
            }
        }
        return null;
    }

    private void showLoading() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                view.showLoading();
            }
        });
    }

    private void onRenderStart() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                view.hideLoading();
            }
        });
    }

    private void notifyStopped() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                view.startPlayback();
            }
        });
    }

    private void playNextChannel() {
        // Asks LunboManager to load the next source for the current channel, then stops and
        // replays that channel from its first stream.
        LunboManager.loadLunboStreams(channel, nextIndex(currentIndex), 0);
        stopPlayback();
        playChannel(channel);
    }

    // switches between the two render modes
    private void toggleMode() {
        // Mode 2 becomes 1; 1 and any other value become 2, so an unknown mode lands on 2.
        int mode = config.getMode();
        switch (mode) {
            case 2:
                mode = 1;
                break;
            case 1:
            default:
                mode = 2;
                break;
        }
        config.setMode(mode);
    }

    /**
     * Play timeout: armed by playStream and cancelled by prepare, error or completion; if it
     * fires, later plays use the other render mode and the view hides its controls.
     */
    class PlayTimeoutHandler extends Handler {
        void startTimer() {
            // Removing the pending message first means a restart replaces the running timer
            // instead of adding a second one.
            removeMessages(1);
            sendEmptyMessageDelayed(1, config.getReadTimeoutMs());
        }

        void cancelTimer() {
            removeMessages(1);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                toggleMode();
                if (PlayPresenter.this.view != null) {
                    view.hideControls();
                }
            }
        }
    }

    /**
     * Buffering timeout, armed on BUFFERING_START and cancelled on BUFFERING_END; firing flips the
     * render mode and asks the view to retry.
     */
    class BufferingHandler extends Handler {
        void startBufferTimer() {
            removeMessages(1);
            sendEmptyMessageDelayed(1, config.getTimeoutMs());
        }

        void cancelBufferTimer() {
            removeMessages(1);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                toggleMode();
                if (PlayPresenter.this.view != null) {
                    view.retryPlayback();
                }
            }
        }
    }

    /**
     * Static, so it keeps no reference to the presenter and works only on the channel it was
     * given.
     */
    private static class StreamValidator implements Runnable {
        private ChannelEntity channel;

        public StreamValidator(ChannelEntity channel) {
            this.channel = channel;
        }

        /**
         * Mutates the channel's own stream list: streams with an empty URL or an unresolvable one
         * are removed, non-web resolved URLs are kept untested, and unreachable ones are flagged
         * rather than removed. An exception on one stream leaves it in place, and the channel is
         * marked checked at the end whatever the outcomes.
         */
        private void removeInvalidStreams(final ChannelEntity channel, List<StreamEntity> streams) {

            String url;
            for (Iterator<StreamEntity> it = streams.iterator(); it.hasNext();) {
                StreamEntity stream = it.next();
                url = stream.getUrl();
                if (TextUtils.isEmpty(url)) {
                    it.remove();
                    continue;
                }
                Log.d("LIVE_PLAY", "channel name:" + channel.getName() + ",stream url:" + url);
                try {
                    PlayInfo playinfo = SpiderManager.getInstance().parsePlayInfo(url);
                    if (playinfo == null) {
                        it.remove();
                        continue;
                    }
                    String playUrl = playinfo.getUrl();
                    Map<String,String> headers = playinfo.getHeaders();
                    if (TextUtils.isEmpty(playUrl)) {
                        it.remove();
                        continue;
                    }
                    if (!Patterns.WEB_URL.matcher(playUrl).matches() || (!playUrl.toLowerCase().contains("http://") && !playUrl.toLowerCase().contains("https://"))) {
                        continue;
                    }
                    boolean isValid = isUrlReachable(headers, playUrl);
                    Log.d("LIVE_PLAY", "channel name:" + channel.getName() + ",stream url:" + url + ",isValid:" + isValid);
                    if (!isValid) stream.setUrlIllegal(true);
                }catch (Exception e) { }
            }
            channel.setChecked(true);
        }

        /**
         * Status 200 or 301 counts as reachable and any other status does not; a malformed URL or
         * an I/O error falls through to return true, so only a completed request with another
         * status flags a stream.
         */
        private boolean isUrlReachable(Map<String,String> headers,String url) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                if(headers != null && headers.size() > 0){
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        String headerKey = entry.getKey();
                        String headerValue = entry.getValue();
                        Log.d("LIVE_PLAY", "PlaySource Header," + headerKey + ":" + headerValue);
                        // Spider headers are set before the fixed User-Agent, so a User-Agent
                        // among them is replaced by the one set next.
                        connection.setRequestProperty(headerKey, headerValue);
                    }
                }
                connection.setRequestProperty("User-Agent","Mozilla/5.0(Linux; U; Android 2.2; en-gb; LG-P500 Build/FRF91) \nAppleWebKit/533.0 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
                connection.connect();
                switch (connection.getResponseCode()) {
                    case HttpURLConnection.HTTP_OK:
                    case HttpURLConnection.HTTP_MOVED_PERM:
                        return true;
                    default:
                        return false;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The connection is released on every path, including after an exception.
                if (connection != null) connection.disconnect();
            }
            return true;
        }

        @Override
        public void run() {
            if (channel != null) {
                List<StreamEntity> streams = channel.getStreams();
                // A channel without streams is left unchecked, since removeInvalidStreams is what
                // sets the flag.
                if (streams != null && streams.size() >= 1){
                    long startTime = System.currentTimeMillis();
                    removeInvalidStreams(channel, streams);
                    Log.d("LIVE_PLAY","cleanInvalidStream cost time:" + (System.currentTimeMillis() - startTime));
                }
            }
        }
    }

    /**
     * Holds the presenter weakly so queued messages do not keep it alive; a message arriving after
     * it is collected is dropped.
     */
    private static class PlayerMessageHandler extends Handler {
        private WeakReference<PlayPresenter> presenterRef;

        public PlayerMessageHandler(PlayPresenter presenter) {
            this.presenterRef = new WeakReference<PlayPresenter>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PlayPresenter presenter = presenterRef.get();
            if (presenter == null) return;
            PlayerView view = presenter.view;
            RequestConfig config = presenter.config;
            // seekOffset is read when the message is handled, so it reflects the most recent
            // playStream call.
            int seekOffset = presenter.seekOffset;
            IjkVideoView videoView = view.getVideoView();
            switch (msg.what) {
                case 0:
                    PlayInfo info = (PlayInfo) msg.obj;
                    Bundle data = msg.getData();
                    SpiderParseData spider = (SpiderParseData) data.getParcelable("spider_key");
                    Log.d(PlayPresenter.class.getSimpleName(), "originUrl:" + spider.getOriginUrl() +
                            ",parsedUrl:" + spider.getParsedUrl());
                    // Stops first, then sets the resolved URL and headers with the current render
                    // mode from config, seeks to the stream offset and starts.
                    videoView.stopPlayback();
                    videoView.setVideoUrl(info.getUrl(), info.getHeaders(), config.getMode());
                    videoView.seekTo(seekOffset);
                    videoView.start();
                    break;
                case 1:
                    videoView.stopPlayback();
                    break;
            }
        }
    }

    /**
     * Carries the original and resolved URLs through the message Bundle for logging; writeToParcel
     * and the Parcel constructor must keep the same field order.
     */
    private static class SpiderParseData implements Parcelable {
        private String originUrl;
        private String parsedUrl;

        public SpiderParseData() {
        }

        protected SpiderParseData(Parcel in) {
            this.originUrl = in.readString();
            this.parsedUrl = in.readString();
        }

        public String getOriginUrl() {
            return this.originUrl;
        }

        public void setOriginUrl(String originUrl) {
            this.originUrl = originUrl;
        }

        public String getParsedUrl() {
            return this.parsedUrl;
        }

        public void setParsedUrl(String parsedUrl) {
            this.parsedUrl = parsedUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            try {
                dest.writeString(this.originUrl);
                dest.writeString(this.parsedUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Parcelable requires this static CREATOR to rebuild instances, which it does through the
         * Parcel constructor.
         */
        public static final Creator<SpiderParseData> CREATOR = new Creator<SpiderParseData>() {
            @Override
            public SpiderParseData createFromParcel(Parcel source) {
                return new SpiderParseData(source);
            }

            @Override
            public SpiderParseData[] newArray(int size) {
                return new SpiderParseData[size];
            }
        };
    }
}
