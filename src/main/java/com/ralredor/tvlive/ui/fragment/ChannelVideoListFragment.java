/*
 * Shows one channel group as a two-column grid of group cards and channels, with feed ads mixed
 * in. fetchData picks the source of the cards: a cached content frame is applied at once, and
 * otherwise requestContentFrame fetches a protobuf frame, caches it and applies it. Both paths
 * then call loadChannels, which builds the channel list on a worker thread and adds it to the
 * adapter on the main thread. For one group id, channels come from the province the user chose,
 * with a switch-province card first. Login and logout callbacks refetch the list, and visibility
 * callbacks forward play-state codes to the adapter.
 */
package com.ralredor.tvlive.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.CommonFragmentV2;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.AreaEntity;
import com.ralredor.tvlive.entity.ChannelGroupCardEntity;
import com.ralredor.tvlive.entity.ContentFrameResponse;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.enumclass.ChannelCardType;
import com.ralredor.tvlive.entity.event.ShowAndHideFilterEvent;
import com.ralredor.tvlive.manager.ChannelCardListManager;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.HomeFragmentStatusBarViewMgr;
import com.ralredor.tvlive.model.ContentFrame;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.preference.AppConstants;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.activity.HomeActivity;
import com.ralredor.tvlive.ui.adapter.ChannelVideoListAdapter;
import com.ralredor.tvlive.utils.ChannelImageCache;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.DownloadFileUtils;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.adutil.ChannelListNormalScroll;
import com.ralredor.tvlive.utils.adutil.FeedAdHelper;
import com.ralredor.tvlive.utils.event_report.PagingReporter;
import com.ralredor.tvlive.widget.TvLiveProgressBar;
import com.ralredor.tvlive.widget.itemdecoration.GridItemDecoration2;
import com.ralredor.tvlive.widget.toast.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.observers.DisposableObserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The fragment is a login and logout listener from onCreateView until onDestroyView. The adapter
 * field must have been set by setupRecyclerView before fetchData or the login callbacks run,
 * because they use it without a null check.
 */
@SuppressLint("NonConstantResourceId")
public class ChannelVideoListFragment extends CommonFragmentV2 implements DsjLoginMgr.OnLoginListener, DsjLoginMgr.OnLogoutListener {
    @BindView(R.id.rv_channel_video_list)
    RecyclerView mChannelVideoListRv;
    @BindView(R.id.loading_view_id)
    TvLiveProgressBar mLoadingView;
    /**
     * Inflated once and reused on later onCreateView calls, which is why the previous binding and
     * the item decoration are guarded against doubling.
     */
    private View rootView;

    /**
     * Copy of the channels built by the last loadChannels run; it is cleared and refilled on the
     * worker thread.
     */
    private List<ChannelEntity> channelList;
    /**
     * Only ever reset to null in the shown code. While it is null, loadChannels starts the
     * alternating start flag at index 0, and clicks pass true as the player's last argument.
     */
    private ChannelEntity currentChannel;

    private ChannelVideoListAdapter adapter;
    private Unbinder unbinder;
    private String logTag = ChannelVideoListFragment.class.getSimpleName() + "_tag";
    private ChannelEntity pendingChannel;  //吊起登录后待跳转的频道
    /**
     * Province short name matched against AreaEntity.getShortName in loadChannels; it is also the
     * title of the switch-province card.
     */
    private String provinceName;
    /**
     * Group code used as the cache key and as the cgCode query value; getGroupId resolves it when
     * it is empty.
     */
    private String groupId;
    /**
     * Parsed lazily by getMappedPageKey. It stays null if reading or parsing fails, so the asset
     * is read again on the next call.
     */
    private JSONObject mappingRuleJson;
    private String headerColor;
    /**
     * True only when the content frame's isTypeFilter equals 1.
     */
    private boolean typeFilter;
    /**
     * Kept so that a repeated setupRecyclerView can remove the old listener before adding a new
     * one.
     */
    private ChannelListNormalScroll mNormalScroll;

    /**
     * An empty or null groupId falls back to getsPageKey, and then to "dsj" if that is also empty.
     * The result is stored, so an empty bundle argument set in onCreateView is resolved on the
     * first call here.
     */
    public String getGroupId() {
        if (TextUtils.isEmpty(groupId)) {
            String value = getsPageKey();
            groupId = TextUtils.isEmpty(value) ? "dsj" : value;
        }
        return groupId;
    }

    @Override
    public void refreshFeedAd() {
        super.refreshFeedAd();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The same rootView is rebound below, so the old binding is released first.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_channel_video_view, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            groupId = bundle.getString("arg_channel_group_id", "");
            bundle.getBoolean("arg_channel_group_top_player", true);
        }

        // onActivityResult stores the chosen province through setWxOpenId, so the last chosen
        // province is restored here; otherwise a fixed default name is used.
        String wxOpenId = LoginUserManager.getInstance().getWxOpenId();
        if (!TextUtils.isEmpty(wxOpenId)) {
            provinceName = wxOpenId;
        } else {
            provinceName = "北京";
        }

        Activity curActivity = getActivity();
        // Header color and the list are set up only while the host activity is alive. Otherwise
        // the RecyclerView gets no adapter and the adapter field stays null.
        if (curActivity != null && !curActivity.isFinishing()) {
            updateHeaderColor();

            setupRecyclerView(curActivity);
        }

        // Paired with the unregister calls in onDestroyView.
        DsjLoginMgr.getInstance().registerLoginListener(this);
        DsjLoginMgr.getInstance().registerLogoutListener(this);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Feed ads are refreshed each time the fragment becomes visible to the user.
        if (isVisibleToUser) {
            refreshFeedAd();
        }
    }

    @Override
    public boolean isInCurTab() {
        // True only when the base class reports the current tab and the host is a HomeActivity
        // reporting full-screen playback; any other host gives false.
        boolean superInCurTab = super.isInCurTab();
        boolean playing = false;
        if (getFragmentActivity() instanceof HomeActivity) {
            playing = ((HomeActivity) getFragmentActivity()).isFullScreenPlaying();
        }
        return superInCurTab && playing;
    }

    public String getHeaderColor() {
        // The value read from the adapter's banner comes first. When it is empty, the group's
        // stored header color is used instead.
        if (adapter != null) {
            headerColor = adapter.getBannerTitle(mChannelVideoListRv);
        }
        if (TextUtils.isEmpty(headerColor)) {
            updateHeaderColor();
        }
        return headerColor;
    }

    private String getPlayListTitle() {
        // "ws" gets its own title; "CCTV" and every other group share the second title.
        String tab = getGroupId();
        String playListTitle;
        switch (tab) {
            case "ws" ->
                playListTitle = "卫视频道播放列表";
            case "CCTV" ->
                playListTitle = "央视频道播放列表";
            default -> playListTitle = "央视频道播放列表";
        }
        return playListTitle;
    }

    private ChannelVideoListAdapter getAdapter() {
        // Creates an adapter only if none exists yet; setupRecyclerView always replaces the field
        // with a new one.
        if (adapter == null) {
            adapter = new ChannelVideoListAdapter(this);
        }
        return adapter;
    }

    private void setupRecyclerView(Activity curActivity) {
        // Two columns. Header channels and group cards span 2 and fill a row, while other channels
        // take 1, so two regular channels sit side by side.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(curActivity, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter != null) {
                    Object object = adapter.getItem(position);
                    if (object instanceof ChannelEntity) {
                        ChannelEntity entity = (ChannelEntity) object;
                        if (entity.isHeader()) {
                            return 2;
                        }
                    } else if (object instanceof ChannelGroupCardEntity) {
                        return 2;
                    }
                }
                // Span 1 is also used before the adapter exists and for any other item type.
                return 1;
            }
        });
        // Created here because loadChannels and the scroll listener below both use it.
        mFeedUtil = new FeedAdHelper();
        mChannelVideoListRv.setLayoutManager(gridLayoutManager);
        mChannelVideoListRv.setHasFixedSize(true);
        // The RecyclerView outlives view recreation because rootView is reused, so the spacing
        // decoration is added only once.
        if (mChannelVideoListRv.getItemDecorationCount() == 0) {
            mChannelVideoListRv.addItemDecoration(new GridItemDecoration2(DisplayUtil.dpToPx(15.0F), DisplayUtil.dpToPx(7.0F), DisplayUtil.dpToPx(7.0F)));
        }
        // mDsjFragmentImgOptimizer is attached before the adapter is set.
        mDsjFragmentImgOptimizer.attach(this, mChannelVideoListRv);
        adapter = new ChannelVideoListAdapter(this); //创建频道列表的adapter
        adapter.setListener(holder -> { //设置频道列表recyclerview点击事件
            // NO_POSITION means the holder is being removed or a layout is pending, so the click
            // is ignored.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            //判断是否为频道列表。如果是，才进行接下来的播放操作
            Object object = getAdapter().getItem(position);
            if (object == null) {
                return;
            }
            // Any error thrown while starting the player or reporting is logged, so it does not
            // escape the click handler.
            try {
                if (object instanceof ChannelEntity) { //为频道列表
                    ChannelEntity channel = (ChannelEntity) object;
                    if (channel.isHeader()) {
                        if (adapter != null) {
                            // Header rows open the player with false as the last argument and
                            // report a CCTV or province paging click, depending on the group. The
                            // EPG program name is empty when there is no current EPG item.
                            IntentHelper.goPlayActivityReal(getFragmentActivity(), channel, getPlayListTitle(), false);
                            if (TextUtils.equals("CCTV", getGroupId())) {
                                String epgProgramName = channel.getCurrentEpgItem() != null ? channel.getCurrentEpgItem().getProgramName() : "";
                                PagingReporter.reportCctvPagingClick(channel.getName(), epgProgramName);
                            } else {
                                String epgProgramName = channel.getCurrentEpgItem() != null ? channel.getCurrentEpgItem().getProgramName() : "";
                                PagingReporter.reportProvincePagingClick(channel.getName(), epgProgramName);
                            }
                        }
                    } else {
                        // Regular channels pass true only when no current channel is set. They
                        // report the EPG show title only when the EPG is valid.
                        IntentHelper.goPlayActivityReal(getFragmentActivity(), channel, getPlayListTitle(), getCurrentChannel() == null);
                        String epgProgramName = channel.isEpgValid() ? channel.getCurrentEpgItem().getShowTitle() : "";
                        PagingReporter.reportChannelListClick(channel.getParentItemId(), channel.getName(), epgProgramName);
                        // A direct click drops any channel that was waiting for login.
                        pendingChannel = null;
                    }
                }
            } catch (Throwable e) {
                LogUtil.logThrowable(e);
            }
        });
        mChannelVideoListRv.setAdapter(adapter);
        // Without this removal, repeated setup would leave two listeners driving the feed ads.
        if (mNormalScroll != null) {
            mChannelVideoListRv.removeOnScrollListener(mNormalScroll);
        }
        mNormalScroll = new ChannelListNormalScroll(mFeedUtil);
        mChannelVideoListRv.addOnScrollListener(mNormalScroll);

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result that carries a non-empty "province" extra is handled, and only once the
        // adapter exists.
        if (data == null) {
            return;
        }
        String provinceName = data.getStringExtra("province");
        if (TextUtils.isEmpty(provinceName) || adapter == null) {
            return;
        }
        this.provinceName = provinceName;
        // Clears the list and re-adds the cached group cards, if there are any. Channels for the
        // new province are then reloaded, which also retitles the switch-province card.
        adapter.clearData();
        adapter.setSelectMode(false);
        ContentFrameResponse contentFrameResponse = ChannelCardListManager.INSTANCE.getCardListConfigByCode(getGroupId());
        if (contentFrameResponse != null && contentFrameResponse.getContents() != null && !contentFrameResponse.getContents().isEmpty()) {
            ArrayList<Object> list = new ArrayList<>(contentFrameResponse.getContents());
            adapter.setData(list);
        }
        loadChannels();
        // Stored so that onCreateView restores this province next time.
        LoginUserManager.getInstance().setWxOpenId(provinceName);
    }

    public ChannelEntity getCurrentChannel() {
        return currentChannel;
    }



    private void updateHeaderColor() {
        String color;
        // "ws" uses its own header color, while "CCTV" and any other group use the CCTV color. An
        // empty value falls back to a fixed blue hex color.
        switch (getGroupId()) {
            case "ws" ->
                color = HomeFragmentStatusBarViewMgr.getInstance().getWSHeaderColor();
            case "CCTV" ->
                color = HomeFragmentStatusBarViewMgr.getInstance().getCCTVHeaderColor();
            default -> color = HomeFragmentStatusBarViewMgr.getInstance().getCCTVHeaderColor();
        }
        headerColor = TextUtils.isEmpty(color) ? "#2469FE" : color;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            // Play-state code 2 is sent while the list field is still bound, since unbind below
            // sets it to null.
            adapter.dispatchPlayState(mChannelVideoListRv, 2);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        currentChannel = null;
        DsjLoginMgr.getInstance().unregisterLoginListener(this);
        DsjLoginMgr.getInstance().unregisterLogoutListener(this);
    }

    @Override
    public void onFragmentInVisible() {
        super.onFragmentInVisible();
        if (adapter != null) {
            // Code 1 is sent on hiding, and code 0 on showing or resuming while isInCurTab holds;
            // the adapter interprets them.
            adapter.dispatchPlayState(mChannelVideoListRv, 1);
        }
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        if (adapter != null && isInCurTab()) {
            adapter.dispatchPlayState(mChannelVideoListRv, 0);
        }
        // Fetches only when the list is empty, so returning to a filled tab keeps its contents.
        if (adapter != null && adapter.getItemCount() == 0) {
            fetchData();
        }
    }

    @Override
    protected void onResumeInFragmentInVisible() {
        super.onResumeInFragmentInVisible();
        if (adapter != null && isInCurTab()) {
            adapter.dispatchPlayState(mChannelVideoListRv, 0);
        }
    }

    /**
     * Precondition: adapter is non-null. With a cached frame, its cards are applied only when
     * non-empty, and channels load right away. Without one, the network request takes over and
     * loads channels when it finishes. A cached frame with no contents still counts as cached, so
     * no request is made.
     */
    private void fetchData() {
        adapter.clearData();
        ContentFrameResponse contentFrameResponse = ChannelCardListManager.INSTANCE.getCardListConfigByCode(getGroupId());
        if (contentFrameResponse != null) {
            if (contentFrameResponse.getContents() != null && !contentFrameResponse.getContents().isEmpty()) {
                applyContentFrame(contentFrameResponse);
            }
            loadChannels();
        } else {
            requestContentFrame(getGroupId());
        }
    }

    private void requestContentFrame(String cgCode) {
        // The loader stays visible until one of the callbacks below hides it.
        showLoading();

        String url = ApiUrls.getUrl("/api/config/v1/contentFrame/list");
        url = url + "?cgCode=" + cgCode;
        Request request = new Request.Builder().url(url).addHeader("User-Agent", "Dsj/Client_1.0(Android)").get().build();
        HttpClientHelper.enqueueRaw(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on a background thread, so UI work is posted to the main
                // thread. On failure, channels still load without group cards, and nothing is
                // cached.
                mContext.runOnUiThread(() -> {
                    LogUtil.log(logTag, "errMsg=" + e);
                    hideLoading();
                    loadChannels();
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Starts empty and is cached below whatever the outcome. An HTTP error or a parse
                // failure therefore leaves an empty frame in the cache, and later fetchData calls
                // skip the request.
                ContentFrameResponse contentFrameResponse = new ContentFrameResponse();
                // A 4xx or 5xx network code is only logged. The final else also logs any other
                // unsuccessful response, and any response without a network part.
                if (response.networkResponse() != null && response.networkResponse().code() >= 400 && response.networkResponse().code() < 600) {
                    LogUtil.log(logTag, "errCode=" + response.code());
                } else if (response.isSuccessful() && response.networkResponse() != null) {
                    try {
                        byte[] bytes = response.body().bytes();
                        // The body is parsed as a protobuf ContentFrameResp. Only the entry keyed
                        // by this cgCode is used, and each of its contents becomes one
                        // ChannelGroupCardEntity, in order.
                        ContentFrame.ContentFrameResp contentFrameResp = ContentFrame.ContentFrameResp.parseFrom(bytes);
                        if (contentFrameResp != null && contentFrameResp.getData() != null && contentFrameResp.getData().get(cgCode) != null) {
                            ContentFrame.ContentFrameData contentFrameData = contentFrameResp.getData().get(cgCode);
                            contentFrameResponse.setIsTypeFilter(contentFrameData.getIsTypeFilter());
                            List<ContentFrame.ContentFrameContents> list = contentFrameData.getContentsList();
                            if (list != null && list.size() > 0) {
                                ArrayList<ChannelGroupCardEntity> contents = new ArrayList<>();
                                for (ContentFrame.ContentFrameContents content : contentFrameData.getContentsList()) {
                                    ChannelGroupCardEntity item = new ChannelGroupCardEntity();
                                    item.transfrom(content);
                                    contents.add(item);
                                }
                                contentFrameResponse.setContents(contents);
                            }
                        }

                    } catch (Exception e) {
                        LogUtil.logMessage("fail to parser_streas:" + Log.getStackTraceString(e));
                    }

                } else {
                    LogUtil.log(logTag, "errCode=" + response.code());
                }

                // loadChannels shows the loader again right after hideLoading. Its channel list is
                // delivered asynchronously, so the cards set by applyContentFrame in this same
                // task reach the adapter first.
                mContext.runOnUiThread(() -> {
                    hideLoading();
                    loadChannels();
                    ChannelCardListManager.INSTANCE.putCardListConfigByCode(cgCode, contentFrameResponse);
                    applyContentFrame(contentFrameResponse);
                });
            }

        });
    }


    private void applyContentFrame(ContentFrameResponse contentFrameResponse) {
        if (contentFrameResponse == null) {
            return;
        }
        // Posts the filter flag together with the group id, so receivers can tell which group it
        // belongs to.
        typeFilter = contentFrameResponse.getIsTypeFilter() == 1L;
        EventBus.getDefault().post(new ShowAndHideFilterEvent(typeFilter, getGroupId()));
        List<? extends ChannelGroupCardEntity> contentCard = contentFrameResponse.getContents();
        // An empty or null card list leaves the adapter's data untouched.
        if (contentCard != null && contentCard.size() > 0) {
            ArrayList<Object> list = new ArrayList<>(contentCard);
            adapter.setData(list);
        }
    }

    private void loadChannels() {
        showLoading();

        DisposableObserver<List<ChannelEntity>> disposableObsever = new DisposableObserver<>() {
            @Override
            public void onNext(@NonNull List<ChannelEntity> channels) {
                // For the province group, a switch-province card titled with provinceName is added
                // ahead of the channels.
                hideLoading();
                if (TextUtils.equals(getGroupId(), AppConstants.channelGroupIds[2])) {
                    ChannelGroupCardEntity channelGroupCardEntity = new ChannelGroupCardEntity();
                    channelGroupCardEntity.setCategory(ChannelCardType.TYPE_CHANNEL_VIDEO_LIST_ITEM_SWITCH_PROVINCE.getType());
                    channelGroupCardEntity.setTitle(provinceName);
                    adapter.addData(channelGroupCardEntity);
                }
                // Adds a copy of the emitted list rather than the list itself.
                adapter.addData(new ArrayList<>(channels));
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Errors and completion only hide the loader.
                hideLoading();
            }

            @Override
            public void onComplete() {
                hideLoading();
            }
        };

        (TextUtils.equals(getGroupId(), AppConstants.channelGroupIds[2])
                ? Observable.create((ObservableOnSubscribe<List<AreaEntity>>) e -> {
            // Province group: emits all provinces from the database once. When there are none, it
            // completes without emitting, so neither map nor onNext runs.
            List<AreaEntity> areaChannel = DbManager.getInstance().getNationLocalAllProvinces();
            if (areaChannel != null && !areaChannel.isEmpty()) {
                e.onNext(areaChannel);
            }
            e.onComplete();
        }).map(areaEntities -> {
            // Takes the first province whose short name equals provinceName, records its code on
            // the adapter and through setWxUnionId, and returns its children. With no match, the
            // result is null.
            List<ChannelEntity> childrenEntities = null;
            for (int i = 0; i < areaEntities.size(); i++) {
                AreaEntity areaEntity = areaEntities.get(i);
                if (areaEntity == null) {
                    continue;
                }
                String name2 = areaEntity.getShortName();
                if (provinceName.equals(name2)) {
                    if (adapter != null && !TextUtils.isEmpty(areaEntity.getCode())) {
                        adapter.setPercentSymbol(areaEntity.getCode());
                        LoginUserManager.getInstance().setWxUnionId(areaEntity.getCode());
                    }
                    childrenEntities = areaEntity.getChildren();
                    break;
                }
            }
            return childrenEntities;
        }) : loadChannelsFromDb(getActivity()))
                .map(channels -> {
                    // Alternating start flag: with no current channel, indices 0, 2 and 4 get true
                    // and 1, 3 and 5 get false; otherwise the pattern is inverted.
                    int channelCount = channels.size();
                    for (int i = 0; i < channelCount; i++) {
                        ChannelEntity channel = channels.get(i);
                        if (currentChannel != null) {
                            channel.setStart(i % 2 == 1);
                        } else {
                            channel.setStart(i % 2 == 0);
                        }
                    }
                    if (channelList == null) {
                        channelList = new ArrayList<>();
                    }

                    // insertAdsIntoChannels works on channels before the copy, so channelList
                    // reflects its result. All of this runs on the worker thread.
                    mFeedUtil.insertAdsIntoChannels(channels);
                    channelList.clear();
                    channelList.addAll(channels);
                    return channels;
                })
                .compose(RxSchedulers.ioToMain())
                .subscribe(disposableObsever);
        // Tracked by the fragment's disposable manager together with its other subscriptions.
        getDisposableMgr().add(disposableObsever);
    }

    private void showLoading() {
        ViewUtils.showViews(mLoadingView);
    }

    private void hideLoading() {
        ViewUtils.hideViews(mLoadingView);
    }

    protected Observable<List<ChannelEntity>> loadChannelsFromDb(FragmentActivity fragmentActivity) {
        // Reads the group's channels and starts cover caching. The emitter and the list are handed
        // to ListEmitterCallback through the feed helper's ad load; nothing is emitted directly
        // here.
        return Observable.create(e -> {
            List<ChannelEntity> channelList = DbManager.getInstance().getChannelByParentId(getGroupId());
            ChannelImageCache.batchCoverAsync(channelList);
            mFeedUtil.loadToponAd(fragmentActivity, new ListEmitterCallback(ChannelVideoListFragment.this, e, channelList));
        });
    }

    /**
     * Maps getsPageKeyName through a JSON object from assets: a key equal to the name is replaced
     * by that key's string value. For example, {"a":"b"} turns "a" into "b", and unmatched names
     * are returned as they are. Because key is reassigned inside the loop, a later entry whose key
     * equals the new value maps it again, depending on key order.
     */
    public String getMappedPageKey() {
        if (mappingRuleJson == null) {
            try {
                String str = DownloadFileUtils.readAssetFile(getActivity(), "channel_list_name_filter.json");
                if (str != null && str.length() > 0) {
                    mappingRuleJson = new JSONObject(str);
                }
            } catch (Throwable e) {
                LogUtil.logThrowable(e);
            }
        }
        String key = getsPageKeyName();
        if (mappingRuleJson != null) {
            Iterator<String> it = mappingRuleJson.keys();
            while (it.hasNext()) {
                String k = it.next();
                String v = mappingRuleJson.optString(k, "");

                if (TextUtils.equals(k, key)) {
                    key = v;
                }
            }
        }
        return key;
    }

    @Override
    public void onLoginSuccess(int taskCode) {
        // Both task codes act the same when this is the current tab: they open the pending channel
        // and report it if one is set. Whatever the code, the list is then refetched and select
        // mode is turned off.
        if (taskCode == 30000 && isInCurTab()) {
            IntentHelper.goPlayActivityReal(getFragmentActivity(), pendingChannel, getPlayListTitle(), false);
            if (pendingChannel != null) {
                String epgProgramName = pendingChannel.getCurrentEpgItem() != null ? pendingChannel.getCurrentEpgItem().getProgramName() : "";
                PagingReporter.reportChannelListClick(pendingChannel.getParentItemId(), pendingChannel.getName(), epgProgramName);
            }
        } else if (taskCode == 30001 && isInCurTab()) {
            IntentHelper.goPlayActivityReal(getFragmentActivity(), pendingChannel, getPlayListTitle(), false);
            if (pendingChannel != null) {
                String epgProgramName = pendingChannel.getCurrentEpgItem() != null ? pendingChannel.getCurrentEpgItem().getProgramName() : "";
                PagingReporter.reportChannelListClick(pendingChannel.getParentItemId(), pendingChannel.getName(), epgProgramName);
            }
        }
        fetchData();
        if (adapter != null) {
            adapter.setSelectMode(false);
        }
    }

    @Override
    public void onLoginFailure(Throwable throwable) {
        ToastUtil.show("登录失败，请稍后再试～");
    }

    @Override
    public void onLogoutComplete() {
        // Refetches the list after logout, as a successful login does.
        fetchData();
    }

    /**
     * Valid only after a content frame has been applied; until then it is false.
     */
    public boolean isTypeFilter() {
        return typeFilter;
    }
}
