/*
 * Lets the viewer pick a stream for a channel from a vertical list, either as a live definition or
 * as a playback URL. showChannel chooses the path: user channels list every stream as a source,
 * playback mode flattens shift URLs from the built rows, and live mode shows the current rows and
 * then refreshes them when an asynchronous fetch returns. buildDefinitions turns raw streams into
 * the shared definitions list, which the click handlers, countStreamsBefore and
 * getDefinitionPosition all index. Picking a super-clear row, or an HD row on a login stream,
 * while logged out swaps to a login panel that registers a SwitchLoginListener to finish the
 * switch later.
 */
package com.ralredor.tvlive.ui.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.callback.ChannelStreamCallback;
import com.ralredor.tvlive.entity.channel.DefinitionEntity;
import com.ralredor.tvlive.entity.channel.StreamEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.stream.PlaybackStream;
import com.ralredor.tvlive.manager.BpDataManager;
import com.ralredor.tvlive.manager.DispatchStreamCenter;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.model.stream.StreamOuterClass;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.adapter.PlaybackUrlSwitchAdapter;
import com.ralredor.tvlive.ui.adapter.StreamSwitchAdapter;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.event_report.VipEventReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换流
 */
public class SwitchStreamPopup extends BasePopupWindow {

    /**
     * Streams of this rate type each get their own numbered source row. Every source row is also
     * given this rate type, so switchDefinition passes their row position through unchanged.
     */
    public static int DEFAULT_RATE_TYPE = 9;

    TextView titleView;

    RecyclerView recyclerView;

    LinearLayout mainLayout;

    LinearLayout loginLayout;

    private final PlaybackUrlSwitchAdapter playbackUrlAdapter = new PlaybackUrlSwitchAdapter();

    private final StreamSwitchAdapter streamAdapter = new StreamSwitchAdapter();

    private LinearLayoutManager layoutManager = null;

    /**
     * Rebuilt in place by buildDefinitions. Source rows come first, followed by the super-clear,
     * HD and SD groups when not in show-all mode. Row positions in streamAdapter are indexes into
     * this list.
     */
    private List<DefinitionEntity> definitions = null;

    private ChannelEntity channel;

    private int selectedIndex;

    private Drawable liveIcon;

    private StreamOuterClass.ChannelStream channelStream;

    /**
     * Holds deduplicated playback URLs. Once it is non-empty, collectShiftUrls keeps it as is
     * until setPlaybackUrls replaces it.
     */
    private List<String> shiftUrls = null;

    /**
     * Filled alongside shiftUrls; the playback click handler reads it at the same position as the
     * tapped URL.
     */
    private List<PlaybackStream> playbackStreams = new ArrayList<>();

    /**
     * Package-visible, like loginListener, so SwitchLoginListener can call or clear it after a
     * login.
     */
    DefinitionSwitchListener switchListener;

    /**
     * At most one of these is registered at a time, because onStreamClicked unregisters the old
     * one before registering a new one.
     */
    DsjLoginMgr.OnLoginListener loginListener;

    private PlaybackSelectListener playbackListener;


    public SwitchStreamPopup(Context context) {
        super(context);
        setClippingEnabled(false);
        // A tap anywhere on the content view that no child consumes dismisses the popup.
        getContentView().setOnClickListener(v -> dismiss());
        recyclerView = getContentView().findViewById(R.id.recycler_view);
        titleView = getContentView().findViewById(R.id.tv_title);
        mainLayout = getContentView().findViewById(R.id.main_layout);
        loginLayout = getContentView().findViewById(R.id.login_layout);
        layoutManager = new LinearLayoutManager(this.context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_switch_stream;
    }

    /**
     * Height comes from the first entry of the size array the base class supplies, and width is
     * 32% of its second entry.
     */
    @Override
    public int calcHeight(int[] size) {
        return size[0];
    }

    @Override
    public int calcWidth(int[] size) {
        return  (int) (size[1] * 0.32f);
    }


    @Override
    public void dismiss() {
        // Restores the stream list, so the next show does not open on the login panel left by
        // onStreamClicked.
        mainLayout.setVisibility(View.VISIBLE);
        loginLayout.setVisibility(View.GONE);
        super.dismiss();
    }


    /**
     * Returns a row's first stream and resets selectedIndex to 0. Placeholder rows made from
     * rateTypesList have no list, so they yield null.
     */
    private StreamEntity firstStreamOf(DefinitionEntity definition) {
        selectedIndex = 0;
        if (definition != null && definition.getList() != null) {
            return definition.getList().get(selectedIndex);
        }
        return null;
    }

    private void showPlaybackUrls(int selectIndex, int count) {
        // The caller passes the adapter's selected row and the row count, so -1 (nothing selected)
        // or a stale index shows nothing.
        if (selectIndex < 0 || selectIndex >= count) {
            return;
        }
        collectShiftUrls();
        // The click listener is installed only when URLs exist, but binding below is posted even
        // when none were found.
        if (shiftUrls != null && !shiftUrls.isEmpty()) {
            playbackUrlAdapter.setListener(holder -> {
                final int position = holder.getAdapterPosition();
                // -1 is RecyclerView's NO_POSITION, meaning the holder is no longer bound.
                if (position == -1) {
                    return;
                }
                try {
                    // The same position indexes both shiftUrls and playbackStreams. Any exception
                    // thrown here is logged and the popup stays open.
                    final String url = shiftUrls.get(position);
                    playbackUrlAdapter.selectPosition(position);
                    playbackListener.onPlaybackSelected(position, url,playbackStreams.get(position));
                    SwitchStreamPopup.this.dismiss();
                } catch (Exception e) {
                    LogUtil.i(e);
                }
            });
        }
        HandlerUtils.post(() -> {
            try {
                playbackUrlAdapter.setStreamData(shiftUrls,playbackStreams);
                recyclerView.setAdapter(playbackUrlAdapter);
            } catch (Exception e) {
                LogUtil.i(e);
            }
        });
    }

    /**
     * Loads the live icon once and sets it as the title's left drawable, or clears that drawable
     * when not visible.
     */
    private void setLiveIconVisible(boolean visible) {
        if (titleView == null) {
            return;
        }
        if (liveIcon == null) {
            liveIcon = ContextCompat.getDrawable(GlobalApplication.appContext, R.mipmap.ico_player_playing_live);
        }
        Drawable d = visible ? liveIcon : null;
        titleView.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
    }

    private void showStreamList() {
        // The title is set even when there is nothing to list; with no rows, the recycler keeps
        // whatever adapter it had.
        if (titleView != null) {
            titleView.setText(R.string.stream);
        }
        if (definitions == null || definitions.size() <= 0) {
            return;
        }
        streamAdapter.setListener(SwitchStreamPopup.this::onStreamClicked);
        // Binding is posted to the main looper, so it runs on the main thread whichever thread
        // calls this, including the fetch callback.
        new Handler(Looper.getMainLooper()).post(() -> {
            streamAdapter.setData(definitions);
            recyclerView.setAdapter(streamAdapter);
        });
    }

    public void show(StreamOuterClass.ChannelStream channelStream, ChannelEntity channel) {
        showChannel(channelStream, channel, false);
    }

    @SuppressLint("SetTextI18n")
    public void showChannel(StreamOuterClass.ChannelStream channelStream, ChannelEntity channel, boolean playback) {
        // A null channel leaves the popup unchanged. The playback flag also decides whether the
        // live icon shows on the title.
        if (channel == null) {
            return;
        }
        this.channel = channel;
        this.channelStream = channelStream;
        setLiveIconVisible(playback);
        // User channels list every stream from the synchronous data as its own source row and skip
        // fetching.
        if (channel.isUserChannel()) {
            buildDefinitions(channel.getChannelStreamDataSync(), true);
            showStreamList();
            return;
        }
        if (playback) {
            if (titleView != null) {
                titleView.setText("回看" + context.getResources().getString(R.string.stream));
            }
            // In playback mode, the currently selected stream row decides whether URLs are shown.
            // If no rows exist yet, they are fetched first and the selection is read again after
            // loading.
            final int currentIdx = streamAdapter == null ? -1 : streamAdapter.getSelectedIndex();
            final int definitionSize = definitions == null ? 0 : definitions.size();
            if (definitionSize <= 0) {
                fetchStreams(new ChannelStreamCallback() {
                    @Override
                    public void onSuccess(String channelId, StreamOuterClass.ChannelStream cs, List<StreamEntity> list) {
                        loadStreams(list);
                        int index = streamAdapter == null ? -1 : streamAdapter.getSelectedIndex();
                        int size = definitions == null ? 0 : definitions.size();
                        showPlaybackUrls(index, size);
                    }
                });
            } else {
                showPlaybackUrls(currentIdx, definitionSize);
            }
            return;
        }
        // Live mode shows the cached rows at once, then rebuilds and reshows them when the fetch
        // succeeds.
        showStreamList();
        fetchStreams(new ChannelStreamCallback() {
            @Override
            public void onSuccess(String channelId, StreamOuterClass.ChannelStream cs, List<StreamEntity> list) {
                loadStreams(list);
                showStreamList();
            }

        });
    }

    private void fetchStreams(ChannelStreamCallback callback) {
        // When the dispatch center does not allow a refresh for this channel, nothing is fetched
        // and the callback never runs, so the list keeps its current rows.
        if (DispatchStreamCenter.getDispatch().isAllowFresh(channel.getChannelId())) {
            DispatchStreamCenter.getDispatch()
                .getChannelStreamDataAsync(callback, channel.getChannelId());
        }
    }

    private void loadStreams(List<StreamEntity> streams) {
        buildDefinitions(streams, false);
    }

    /**
     * With showAll, every non-null stream becomes a source row and the rate groups are dropped.
     * Otherwise only DEFAULT_RATE_TYPE streams become source rows, and rate 1, 2 and 3 streams are
     * grouped. Example with showAll false: streams [A(9), B(2), C(2), D(3)] give rows [源1{A},
     * 高清{B,C}, 标清{D}]. If channelStream also lists rate type 1, an empty 超清 row is placed before
     * 高清.
     */
    private void buildDefinitions(List<StreamEntity> streams, boolean showAll) {
        if (definitions == null) {
            definitions = new ArrayList<>();
        } else {
            definitions.clear();
        }
        DefinitionEntity superClearity = null;
        DefinitionEntity HD = null;
        DefinitionEntity SD = null;
        for (int i = 0; streams != null && i < streams.size(); i++) {
            StreamEntity stream = streams.get(i);
            if (stream != null) {
                if (showAll || stream.getRateType() == DEFAULT_RATE_TYPE) {
                    DefinitionEntity dSource = new DefinitionEntity();
                    dSource.setRateType(DEFAULT_RATE_TYPE);
                    // Sources are numbered by their position in the input list, including skipped
                    // streams, so the second stream is 源2 even if the first was not a source. A
                    // non-empty definition label is appended in parentheses.
                    dSource.setName("源" + (i + 1)
                        + (TextUtils.isEmpty(stream.getDefinition())?"":"(" +stream.getDefinition()+")"));
                    ArrayList<StreamEntity> streamsList = new ArrayList<>();
                    streamsList.add(stream);
                    dSource.setList(streamsList);
                    definitions.add(dSource);
                }

                if (stream.getRateType() == 1) {
                    if (superClearity == null) {
                        superClearity = new DefinitionEntity();
                        superClearity.setRateType(1);
                        superClearity.setName("超清");
                    }
                    if (superClearity.getList() == null) {
                        superClearity.setList(new ArrayList<>());
                    }
                    superClearity.getList().add(stream);
                }

                if (stream.getRateType() == 2) {
                    if (HD == null) {
                        HD = new DefinitionEntity();
                        HD.setRateType(2);
                        HD.setName("高清");
                    }
                    if (HD.getList() == null) {
                        HD.setList(new ArrayList<>());
                    }
                    HD.getList().add(stream);
                }
                if (stream.getRateType() == 3) {
                    if (SD == null) {
                        SD = new DefinitionEntity();
                        SD.setRateType(3);
                        SD.setName("标清");
                    }
                    if (SD.getList() == null) {
                        SD.setList(new ArrayList<>());
                    }
                    SD.getList().add(stream);
                }
            }
        }
        // A missing group can still appear as a placeholder row with no stream list when
        // channelStream advertises its rate type. HD also appears when the channel has a login
        // stream.
        if (!showAll) {
            if (superClearity != null) {
                definitions.add(superClearity);
            } else if (channelStream != null && channelStream.getRateTypesList() != null
                && channelStream.getRateTypesList().contains(1)) {
                DefinitionEntity dSuperClearity = new DefinitionEntity();
                dSuperClearity.setRateType(1);
                dSuperClearity.setName("超清");
                definitions.add(dSuperClearity);
            }
            if (HD != null) {
                definitions.add(HD);
            } else if (channelStream != null && (channelStream.getLoginStream() || (channelStream.getRateTypesList() != null
                && channelStream.getRateTypesList().contains(2)))) {
                HD = new DefinitionEntity();
                HD.setRateType(2);
                HD.setName("高清");
                definitions.add(HD);
            }
            // On a login stream, the HD row, real or placeholder, is flagged as needing login.
            if (channelStream != null && channelStream.getLoginStream() && HD != null) {
                HD.setNeedLogin(true);
            }
            if (SD != null) {
                definitions.add(SD);
            } else if (channelStream != null && channelStream.getRateTypesList() != null
                && channelStream.getRateTypesList().contains(3)) {
                DefinitionEntity dSD = new DefinitionEntity();
                dSD.setRateType(3);
                dSD.setName("标清");
                definitions.add(dSD);
            }
        }
    }

    /**
     * Only a call made while shiftUrls is empty does any work. URLs are deduplicated by string
     * equality and empty ones are skipped. Playback streams are deduplicated by equals and
     * appended to the existing list without clearing it.
     */
    private void collectShiftUrls() {
        if (shiftUrls == null) {
            shiftUrls = new ArrayList<>();
        }
        if (!shiftUrls.isEmpty()) {
            return;
        }
        if (this.definitions == null || this.definitions.isEmpty()) {
            return;
        }
        for (DefinitionEntity definition : this.definitions) {
            if (definition == null || definition.getList() == null || definition.getList().isEmpty()) {
                continue;
            }
            for (StreamEntity stream : definition.getList()) {
                if (stream == null) {
                    continue;
                }
                List<String> temp = stream.getShiftUrl();
                if (temp != null && !temp.isEmpty()) {
                    for (String url : temp) {
                        if (TextUtils.isEmpty(url)) {
                            continue;
                        }
                        if (shiftUrls.contains(url)) {
                            continue;
                        }
                        shiftUrls.add(url);
                    }
                }
                List<PlaybackStream> playbackStreamList = stream.getPlaybackStreams();
                if (playbackStreamList != null && !playbackStreamList.isEmpty()) {
                    for (PlaybackStream playbackStream : playbackStreamList) {
                        if (!playbackStreams.contains(playbackStream)) {
                            playbackStreams.add(playbackStream);
                        }
                    }

                }

            }
        }
    }

    /**
     * 获取当前切换源之前的源个数
     * @param position 当前streamAdapter索引
     */
    public int countStreamsBefore(int position) {
        // Sums the stream counts of all rows before position; a row without a list counts as zero.
        // Example: rows [源1{A}, 源2{B}, 高清{C,D}] with position 2 give 1 + 1 = 2.
        int offset = 0;
        for (int i = 0; i < position; i++) {
            if (i < definitions.size() && definitions.get(i).getList() != null) {
                offset += definitions.get(i).getList().size();
            }
        }

        return offset;
    }

    /**
     * A logged-out user picking rate 1, or rate 2 on a login stream, gets the login panel instead
     * of a switch; any other row switches at once. Exceptions are swallowed, so a failed click
     * does nothing.
     */
    private void onStreamClicked(BaseRecyclerViewHolder holder) {
        final int position = holder.getAdapterPosition();
        if (position == -1) {
            return;
        }
        try {
            if (streamAdapter == null) {
                return;
            }
            final DefinitionEntity entity = definitions.get(position);
            if (entity == null) {
                return;
            }
            boolean needLogin =
                entity.getRateType() == 2 && channelStream != null && channelStream.getLoginStream();
            if (!LoginUserManager.getInstance().isLoggedIn() && (entity.getRateType() == 1 || needLogin)) {
                mainLayout.setVisibility(View.GONE);
                loginLayout.setVisibility(View.VISIBLE);
                // Each tap on the panel replaces the previous login listener, starts a WeChat
                // login and closes the popup. dismiss also restores the stream list for the next
                // show.
                loginLayout.setOnClickListener(v -> {
                    if (loginListener != null) {
                        DsjLoginMgr.getInstance().unregisterLoginListener(loginListener);
                        loginListener = null;
                    }
                    loginListener = new SwitchLoginListener(this, needLogin, position, entity);
                    DsjLoginMgr.getInstance().registerLoginListener(loginListener);
                    LoginUserManager.getInstance().loginWithWechat(GlobalApplication.appContext, 0);
                    dismiss();
                });
                return;
            }
            switchDefinition(position, entity);
        } catch (Exception e) {
        }
    }

    /**
     * A source row passes its row position as the stream position. Any other row passes the number
     * of streams in earlier rows; for example, row 2 in [源1{A}, 源2{B}, 高清{C,D}] becomes 2. The
     * row's first stream goes to switchListener, which must be set before any switch.
     */
    final void switchDefinition(int position, DefinitionEntity entity) {
        streamAdapter.selectIndex(position);
        int sourcePosition = position;
        if (entity.getRateType() != DEFAULT_RATE_TYPE) {
            sourcePosition = countStreamsBefore(position);
        } 
        switchListener.onStreamSelected(sourcePosition, firstStreamOf(entity));
        dismiss();
        // The remaining ad-free time is turned from milliseconds into seconds and then into days;
        // a negative day count is reported as 0.
        long freeTime = LoginUserManager.getInstance().getAdFreeRemainingTime() / 1000;
        int freeDays = DateUtil.secondsToDays(freeTime);
        VipEventReporter.reportQualityButtonClick(entity.getRateType(), Math.max(freeDays, 0), "");
    }

    /**
     * Maps a flat stream index to its row's rate type, or returns -1 when the index is past the
     * last stream. As a side effect, selectedIndex is updated.
     */
    public int getRateTypeAt(int position) {
        int index = getDefinitionPosition(position);
        if (index >= 0 && index < definitions.size()) {
            return definitions.get(index).getRateType();
        } else {
            return -1;
        }
    }

    /**
     * Counts non-null streams row by row in list order, skipping rows without a list. It returns
     * the row that holds the clickIdx-th stream and stores that stream's index within the row in
     * selectedIndex. Example: rows [源1{A}, 高清{C,D}] with clickIdx 2 return 1 and set selectedIndex
     * to 1.
     */
    public int getDefinitionPosition(int clickIdx) {
        int arraySize = 0;
        for (int i = 0; definitions != null && i < definitions.size(); i++) {
            DefinitionEntity definitionEntity = definitions.get(i);
            if (definitionEntity == null || definitionEntity.getList() == null) {
                continue;
            }
            for (int j = 0; j < definitionEntity.getList().size(); j++) {
                StreamEntity stream = definitionEntity.getList().get(j);
                if (stream == null) {
                    continue;
                }
                if (arraySize == clickIdx) {
                    selectedIndex = j;
                    return i;
                }
                arraySize++;
            }
        }
        // -1 则 流id超出应有范围的上限
        return -1;
    }

    public List<PlaybackStream> getPlaybackStreams() {
        return playbackStreams;
    }

    /**
     * A null URL list is allowed, since collectShiftUrls then starts a new one; a null stream list
     * keeps the current one.
     */
    public void setPlaybackUrls(List<String> urls,List<PlaybackStream> playbackStreams) {
        shiftUrls = urls;
        if (playbackStreams!=null){
            this.playbackStreams = playbackStreams;
        }
    }

    /**
     * Rebuilds the rows in grouped mode, as after a fetch.
     */
    public void setStreams(List<StreamEntity> streams) {
        this.loadStreams(streams);
    }

    /**
     * Marks a playback row and, past index 5, scrolls to it. Out-of-range positions are ignored.
     */
    public void selectPlaybackUrl(int position) {
        if (channel == null || playbackUrlAdapter == null) {
            return;
        }
        final int count = shiftUrls == null ? 0 : shiftUrls.size();
        if (position < 0 || position >= count) {
            return;
        }
        if (position == -1) {
            return;
        }
        playbackUrlAdapter.setSelectedIndex(position);
        // A new layout manager is installed on each call, which resets the scroll state before the
        // optional scroll.
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        if (layoutManager != null && position > 5) {
            scrollToPosition(layoutManager, position);
        }
    }

    public void scrollToPosition(LinearLayoutManager layoutManager, int position) {
        layoutManager.scrollToPositionWithOffset(position, 0);
        layoutManager.setStackFromEnd(true);
    }

    /**
     * Highlights the row that holds the stream at flat index index. If the channel has no
     * synchronous stream data, a replacement list from BpDataManager is used: the rows are rebuilt
     * from it in grouped mode and the adapter is rebound. Otherwise the existing rows are kept and
     * only the selection moves. An index outside the stream count, or one not found among the
     * rows, is ignored.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateStreamIndex(int index) {
        if (channel == null) {
            return;
        }
        List<StreamEntity> streamEntities = channel.getChannelStreamDataSync();
        boolean flag = false;
        if (streamEntities == null || streamEntities.isEmpty()) {
            streamEntities = BpDataManager.getInstance().findJarSteamsReplace(streamEntities, channel.channelId);
            flag = true;
        }
        int streamSize = streamEntities == null ? 0 : streamEntities.size();
        LogUtil.d("SwitchStreamPopup", "updateSteamIndex==size=" + streamSize);
        if (index < 0 || index >= streamSize) {
            return;
        }
        if (streamAdapter == null) {
            return;
        }
        if (flag) {
            loadStreams(streamEntities);
        }
        int clickPosition = getDefinitionPosition(index);
        if (clickPosition == -1) {
            return;
        }
        streamAdapter.setSelectedIndex(clickPosition);
        if (flag) {
            streamAdapter.setData(definitions);
            recyclerView.setAdapter(streamAdapter);
            streamAdapter.notifyDataSetChanged();
        }
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        if (layoutManager != null && clickPosition > 5) {
            scrollToPosition(layoutManager, clickPosition);
        }
    }

    public void setPlaybackListener(PlaybackSelectListener switchListener) {
        this.playbackListener = switchListener;
    }

    public interface PlaybackSelectListener {

        void onPlaybackSelected(int index, String url, PlaybackStream playbackStream);
    }

    public void setSwitchListener(DefinitionSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    /**
     * onStreamSelected receives a flat stream position and the row's first stream.
     * SwitchLoginListener calls onDefinitionSelected after an HD login.
     */
    public interface DefinitionSwitchListener{

        void onStreamSelected(int position,StreamEntity entity);

        void onDefinitionSelected(int position);
    }
}
