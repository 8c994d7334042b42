/*
 * Assembles the data behind a channel detail screen and its channel-switching popup, keeping state
 * in one process-wide instance. loadVideoDetail zips five one-shot sources (the resolved channel,
 * its sibling channels, short videos, vote info and today's playbill) and turns them into a
 * JSONArray of layout components in a fixed order, delivered to a listener on the main thread.
 * loadPopupData merges local and server favorites, then on an io thread works out the category
 * list, the channel list and the two selected indexes for the popup. channelList, playbillCache,
 * channelTypes and pickedIndexes carry state between calls, and clearResources resets part of it
 * at the start of each detail load.
 */
package com.ralredor.tvlive.loader;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralredor.tvlive.callback.ResultCallback3;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.database.db.CollectChannelCache;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.AreaEntity;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.RecyclerViewPopupInitDataSource;
import com.ralredor.tvlive.entity.VoteInfoResponse;
import com.ralredor.tvlive.entity.WelfareStatusResponse;
import com.ralredor.tvlive.entity.coin.UserCoinDataModel;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.db.ChannelType;
import com.ralredor.tvlive.entity.resp.TaskResponse;
import com.ralredor.tvlive.entity.shortvideo.ShortVideo;
import com.ralredor.tvlive.location.LocationRepository;
import com.ralredor.tvlive.manager.CollectManager;
import com.ralredor.tvlive.manager.ProgramAndOrderManager;
import com.ralredor.tvlive.manager.RecommendPageDataManager;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.operate.entity.Material;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.preference.AppConstants;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.shortvideo.ShortVideoCache;
import com.ralredor.tvlive.shortvideo.ShortVideoChannel;
import com.ralredor.tvlive.utils.ChannelImageCache;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.adutil.AdUtil;
import com.ralredor.tvlive.utils.adutil.adswitch.AdSwitchUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function5;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailDataManager {

    /**
     * volatile so that the double-checked lazy creation in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile VideoDetailDataManager instance;

    /**
     * Replaced by loadChannels whenever it finds at least one channel, and read by
     * pickRelatedChannels; an empty lookup leaves the previous contents in place.
     */
    private final List<ChannelEntity> channelList = new ArrayList<>();

    /**
     * areaCode, pageToken, shortVideoChannelId and pageNumber are the paging state that
     * createShortVideoRequest copies into a ShortVideoChannel; clearResources nulls areaCode and
     * pageToken, and each loadVideoDetail resets pageNumber to 0.
     */
    private String areaCode = "0";
    private String pageToken;
    private String shortVideoChannelId;
    private int pageNumber;
    private CompositeDisposable disposables;
    private PopupLoadListener popupLoadListener;
    /**
     * Filled lazily by hasRecommendCache; once non-null it is kept, and loadPopupData prunes it in
     * place through removeInvalidChannels.
     */
    private List<ChannelEntity> recommendChannels;
    /**
     * Filter group ids split from a preference by isFilteredType on first need and kept for later
     * calls.
     */
    private String[] filterChannelIds;

    private final List<ShortVideo> shortVideoList = new CopyOnWriteArrayList<>();
    /**
     * Playbill lists keyed by channel id concatenated with the formatted date; a concurrent map
     * because loadPlaybills writes from its mapping thread while clearResources may clear it from
     * another thread.
     */
    private final ConcurrentHashMap<String, List<ContentEntity>> playbillCache = new ConcurrentHashMap<>();
    private final Random random = new Random();
    /**
     * Scratch set shared by both random pickers; each clears it before use, so the two pickers
     * must not run at the same time.
     */
    private final HashSet<Integer> pickedIndexes = new HashSet<>();
    /**
     * Gate for clearResources: cleared when a detail load starts and set again only when that load
     * delivers onNext or onError, so a second load started before the first finishes leaves the
     * pending work and the caches untouched.
     */
    private final AtomicBoolean canClearResources = new AtomicBoolean(true);

    /**
     * Popup categories cached across loadPopupData calls; read from the database only while the
     * list is empty, then trimmed and extended on each call.
     */
    private final List<ChannelType> channelTypes = new ArrayList<>();
    /**
     * Channels of the popup's selected category; cleared and refilled on every popup load.
     */
    private final List<ChannelEntity> currentChannels = new ArrayList<>();
    /**
     * The related channels last chosen by buildRelatedChannels, kept so callers can read what the
     * section shows.
     */
    private List<ChannelEntity> lastRelatedChannels;
    /**
     * Assigned inside the detail zip before buildHeader runs, because buildHeader reads this field
     * rather than a parameter.
     */
    private VoteInfoResponse.VoteInfo voteInfo;

    private VideoDetailDataManager() {

    }

    /**
     * The unsynchronized first check skips the lock once the instance exists; the second check
     * inside the lock stops two racing threads from both constructing one.
     */
    public static VideoDetailDataManager getInstance() {
        if (instance == null) {
            synchronized (VideoDetailDataManager.class) {
                if (instance == null) {
                    instance = new VideoDetailDataManager();
                }
            }
        }
        return instance;
    }

    public List<ChannelEntity> getChannelList() {
        return channelList;
    }

    public List<ShortVideo> getShortVideos() {
        return shortVideoList;
    }

    public List<ChannelEntity> getRelatedChannels() {
        return lastRelatedChannels;
    }

    public List<ChannelEntity> getRecommendChannels() {
        return recommendChannels;
    }

    /**
     * Created lazily; loadVideoDetail adds each observer here so that clearResources can dispose a
     * load that is still pending.
     */
    public CompositeDisposable getDisposables() {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        return disposables;
    }

    /**
     * Copies the current paging fields into a new muted ShortVideoChannel; the detail zip stores
     * it in ShortVideoCache under shortVideoChannelId next to the replaced video list.
     */
    private ShortVideoChannel createShortVideoRequest() {
        ShortVideoChannel channel = new ShortVideoChannel();
        channel.setName(shortVideoChannelId);
        channel.setType(areaCode);
        channel.setCategory(pageToken);
        channel.setPosition(pageNumber);
        channel.setMuted(true);
        return channel;
    }

    public void setVideoDetailCallback(VideoDetailCallback callback) {
    }

    /**
     * Emits one list, possibly empty, and completes, subscribed on io; exceptions inside the
     * lookup are logged and the channels collected so far are still emitted, so a zip waiting on
     * this source is not stalled. The parent id picks one of three cases: the province group
     * matched by channelArea, the "-2" group, or the parent's own channels.
     */
    public Observable<List<ChannelEntity>> loadChannels(ChannelEntity currChannel) {
        return Observable.create((ObservableOnSubscribe<List<ChannelEntity>>) emitter -> {
            LogUtil.d("VideoDetailActivity_tag", "> getChannelsOb");
            List<ChannelEntity> channels = new ArrayList<>();
            try {
                String parentId = currChannel.getParentItemId();
                // For this group the channel's channelArea code is compared with each province
                // code; with no area set or no match, areaIndex stays -1 and nothing is added.
                if (TextUtils.equals(AppConstants.channelGroupIds[2], parentId)) {
                    List<AreaEntity> areaEntities = DbManager.getInstance().getNationLocalAllProvinces();
                    int areaIndex = -1;
                    if (areaEntities != null && !areaEntities.isEmpty()) {
                        for (int i = 0; i < areaEntities.size(); i++) {
                            if (!TextUtils.isEmpty(currChannel.channelArea) && TextUtils.equals(currChannel.channelArea, areaEntities.get(i).getCode())) {
                                areaIndex = i;
                                break;
                            }
                        }
                    }
                    if (areaIndex >= 0) {
                        List<ChannelEntity> entities = areaEntities.get(areaIndex).getChildren();
                        if (entities != null && !entities.isEmpty()) {
                            for (ChannelEntity entity : entities) {
                                String cover = entity.cover;
                                // The rewritten cover replaces the stored one only when it is
                                // non-empty; otherwise the entity keeps its cover.
                                cover = TrackFix.getInstance().handlerPoser(cover, entity.getChannelId());
                                if (!TextUtils.isEmpty(cover)) {
                                    entity.cover = cover;
                                }
                            }
                            channels.addAll(entities);
                        }
                    }
                } else if (TextUtils.equals("-2", parentId)) {
                    List<ChannelEntity> list = DbManager.getInstance().getChannelByParentId("-2");
                    if (list != null && !list.isEmpty()) {
                        channels.addAll(list);
                    }
                } else {
                    List<ChannelEntity> channelEntities;
                    // Channels flagged by isPPTV list the "ty" group instead of their own parent.
                    if (currChannel.isPPTV()) {
                        channelEntities = DbManager.getInstance().getChannelByParentId("ty");
                    } else {
                        channelEntities = DbManager.getInstance().getChannelByParentId(parentId);
                    }
                    if (channelEntities != null && !channelEntities.isEmpty()) {
                        for (ChannelEntity channel : channelEntities) {
                            String cover = channel.cover;
                            cover = TrackFix.getInstance().handlerPoser(cover, channel.getChannelId());
                            if (!TextUtils.isEmpty(cover)) {
                                channel.cover = cover;
                            }
                        }
                        // Parents found in categoryCodes get a fresh random order on every load,
                        // which also changes the index positions pickRelatedChannels draws from.
                        boolean reRank = false;
                        for (String code : AppConstants.categoryCodes) {
                            if (TextUtils.equals(parentId, code)) {
                                reRank = true;
                                break;
                            }
                        }
                        if (reRank) {
                            Collections.shuffle(channelEntities);
                        }
                        channels.addAll(channelEntities);
                    }
                }
            } catch (Throwable e) {
                LogUtil.i(e);
            }

            LogUtil.d( "VideoDetailActivity_tag", "> getChannelsOb  emitter: " + emitter.isDisposed());
            // Only a non-empty result replaces channelList, so after a failed or empty lookup
            // pickRelatedChannels still sees the last non-empty list.
            if (!channels.isEmpty()) {
                channelList.clear();
                channelList.addAll(channels);
            }
            ChannelImageCache.prefetchChannelImages(channels);
            emitter.onNext(channels);
            emitter.onComplete();
        }).compose(RxSchedulers.applyIoSchedulers());
    }

    /**
     * Emits a single empty list, which is what the detail zip receives in its short video slot.
     */
    private Observable<List<ShortVideo>> loadShortVideos(String channelId) {
        return Observable.just(new ArrayList<>());
    }

    /**
     * Emits one VoteInfo in every case: the server data when errCode is 0 and data is present,
     * otherwise a new empty VoteInfo, so a network or parse failure does not become onError for
     * the zip. buildHeader adds it only when isValid returns true.
     */
    private Observable<VoteInfoResponse.VoteInfo> fetchVoteInfo(String channelId) {
        return Observable.create((ObservableOnSubscribe<VoteInfoResponse.VoteInfo>) emitter -> {
            VoteInfoResponse.VoteInfo data = null;
            try {
                Request request = new Request.Builder()
                        .url(HttpUrl.parse(ApiUrls.buildUrl("/api/activity/vote/get")).newBuilder()
                                .addQueryParameter("channelId", channelId).build())
                        .get()
                        .build();
                // The request runs synchronously on the io thread this observable is subscribed
                // on.
                String body = HttpClientHelper.execute(request).body().string();
                VoteInfoResponse response = GsonUtil.getInstance().fromJson(body, VoteInfoResponse.class);
                if (response.errCode == 0 && response.getData() != null) {
                    data = response.getData();
                }
            } catch (Throwable e) {
                LogUtil.i(e);
            }
            if (data == null) {
                data = new VoteInfoResponse.VoteInfo();
            }
            emitter.onNext(data);
            emitter.onComplete();
        }).compose(RxSchedulers.applyIoSchedulers());
    }

    /**
     * Returns four channels taken from channelList, or null when it holds four or fewer. Up to
     * size random draws collect distinct indexes other than the current channel's; if that yields
     * fewer than four, indexes 0 to 3 are used instead, which may include the current channel.
     * Channels linked to the current one are then moved to the front. The order of the random
     * picks follows HashSet iteration, not draw order.
     */
    private List<ChannelEntity> pickRelatedChannels(ChannelEntity currChannel) {
        List<ChannelEntity> channels = channelList;
        int size = channels == null ? 0 : channels.size();
        if (size > 4) {
            pickedIndexes.clear();
            int ignore = -1;
            if (currChannel != null) {
                // indexOf gives -1 when the current channel is not in the list, so then no index
                // is excluded.
                ignore = channelList.indexOf(currChannel);
            }
            for (int i = 0; i < size; i++) {
                // Draws may repeat; with five channels and one excluded, a run can end with fewer
                // than four distinct picks and take the fallback below.
                int curr = random.nextInt(size);
                if (pickedIndexes.contains(curr) || curr == ignore) {
                    continue;
                }
                if (pickedIndexes.size() >= 4) {
                    break;
                }
                pickedIndexes.add(curr);
            }
            if (pickedIndexes.size() < 4) {
                pickedIndexes.clear();
                pickedIndexes.addAll(Arrays.asList(0, 1, 2, 3));
            }
            List<ChannelEntity> randomChannels = new CopyOnWriteArrayList<>();
            for (int index : pickedIndexes) {
                randomChannels.add(channelList.get(index));
            }

            List<ChannelEntity> favoriteChannels = new ArrayList<>();
            if (currChannel != null) {
                String channelId = currChannel.getChannelId();
                // Favorites apply only to ids containing the lowercase marker; each of the three
                // ids tested below pulls in the other two when they are present in channelList.
                if (!TextUtils.isEmpty(channelId) && channelId.toLowerCase().contains("cctv")) {
                    String parentId = currChannel.getParentItemId();
                    if (TextUtils.equals(channelId, "cctv5")) {
                        for (ChannelEntity channel : channelList) {
                            if (TextUtils.equals(channel.getChannelId(), "cctv1") || TextUtils.equals(channel.getChannelId(), "cctv5plus")) {
                                favoriteChannels.add(channel);
                            }
                        }
                    } else if (TextUtils.equals(channelId, "cctv1")) {
                        for (ChannelEntity channel : channelList) {
                            if (TextUtils.equals(channel.getChannelId(), "cctv5") || TextUtils.equals(channel.getChannelId(), "cctv5plus")) {
                                favoriteChannels.add(channel);
                            }
                        }
                    } else if (TextUtils.equals(channelId, "cctv5plus")) {
                        for (ChannelEntity channel : channelList) {
                            if (TextUtils.equals(channel.getChannelId(), "cctv5") || TextUtils.equals(channel.getChannelId(), "cctv1")) {
                                favoriteChannels.add(channel);
                            }
                        }
                    }
                    // For the "yidongduantiyu" parent with fewer than two favorites, the first
                    // linked id is looked up in the database and placed first if it was not
                    // already among the favorites.
                    if (TextUtils.equals("yidongduantiyu", parentId) && favoriteChannels.size() < 2) {
                        boolean hasCCTV1 = false;
                        for (ChannelEntity channel : favoriteChannels) {
                            if (TextUtils.equals(channel.getChannelId(), "cctv1")) {
                                hasCCTV1 = true;
                                break;
                            }
                        }
                        if (!hasCCTV1) {
                            ChannelEntity cctv1 = DbManager.getInstance().queryChannelEntityById("cctv1");
                            if (cctv1 != null) {
                                favoriteChannels.add(0, cctv1);
                            }
                        }
                    }
                }
            }
            int favoriteSize = favoriteChannels.size();
            // The merge runs only with exactly four random picks. Example: two favorites, one of
            // them already among the picks; removing that match leaves 3, removeSize = 2 - (4 - 3)
            // = 1, so one more pick is dropped leaving 2, and the two favorites are inserted at
            // the front for a total of 4.
            if (favoriteSize > 0 && randomChannels.size() == 4) {
                for (ChannelEntity channel : randomChannels) {
                    for (ChannelEntity favoriteChannel : favoriteChannels) {
                        if (TextUtils.equals(favoriteChannel.getChannelId(), channel.getChannelId())) {
                            // Removing while looping works because a CopyOnWriteArrayList iterator
                            // walks a snapshot of the list taken when the loop began.
                            randomChannels.remove(channel);
                            break;
                        }
                    }
                }
                // How many further picks must go so that picks plus favorites come back to four;
                // zero or less means the removed matches already made room.
                int removeSize = favoriteSize - (4 - randomChannels.size());
                if (removeSize > 0) {
                    int remove = 0;
                    for (ChannelEntity channel : randomChannels) {
                        if (remove == removeSize) {
                            break;
                        }
                        randomChannels.remove(channel);
                        remove++;
                    }
                }
                for (ChannelEntity channel : favoriteChannels) {
                    // Each favorite is inserted at index 0, so the favorites end up ahead of the
                    // picks in reverse order of favoriteChannels.
                    randomChannels.add(0, channel);
                }
            }
            return randomChannels;
        } else {
            // null tells the caller there were too few channels; loadVideoDetail only calls
            // buildRelatedChannels after checking for more than four.
            return null;
        }
    }

    /**
     * Same picking scheme as pickRelatedChannels, applied to shortVideoList with no excluded
     * index; null when four or fewer videos are held.
     */
    private List<ShortVideo> pickRandomShortVideos() {
        List<ShortVideo> shortVideos = shortVideoList;
        int size = shortVideos == null ? 0 : shortVideos.size();
        if (size > 4) {
            pickedIndexes.clear();
            for (int i = 0; i < size; i++) {
                int curr = random.nextInt(size);
                if (pickedIndexes.contains(curr)) {
                    continue;
                }
                if (pickedIndexes.size() >= 4) {
                    break;
                }
                pickedIndexes.add(curr);
            }
            if (pickedIndexes.size() < 4) {
                pickedIndexes.clear();
                pickedIndexes.addAll(Arrays.asList(0, 1, 2, 3));
            }
            List<ShortVideo> randomShortVideos = new ArrayList<>();
            for (int index : pickedIndexes) {
                randomShortVideos.add(shortVideoList.get(index));
            }
            return randomShortVideos;
        } else {
            return null;
        }
    }

    /**
     * Returns true when the type's id equals one of the filter ids. The ids come from a
     * '#'-separated preference whose default joins three group ids; after the first non-empty
     * split the array stays in filterChannelIds and the preference is not read again.
     */
    private boolean isFilteredType(ChannelType channelType) {
        if (channelType == null) return false;

        String typeId = channelType.getId();
        if (filterChannelIds == null || filterChannelIds.length == 0) {
            String filterIds = PreferenceStore.getInstance().getStringOr("KEY_SWITCH_CHANNEL_FILTER_CACHE", AppConstants.channelGroupIds[2] + "#" + AppConstants.channelGroupIds[5] + "#" + AppConstants.channelGroupIds[6]);
            if (!TextUtils.isEmpty(filterIds)) {
                String[] ids = filterIds.split("#");
                if (ids.length > 0) {
                    filterChannelIds = ids;
                }
            }
        }
        if (filterChannelIds != null && filterChannelIds.length > 0) {
            for (String filterId : filterChannelIds) {
                if (TextUtils.equals(filterId, typeId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Emits one list, local favorites followed by server favorites, all retagged with parent "-4"
     * and delivered on the main thread. zip waits for both sources, and the server source blocks
     * its io thread until the async callback answers.
     */
    public Observable<List<ChannelEntity>> loadCollectChannels() {

        Observable<List<ChannelEntity>> localObservable = Observable.create(emitter -> {
            List<ChannelEntity> localChannels = DbManager.getInstance().getUserLocalCollectChannels();
            emitter.onNext(localChannels == null ? new ArrayList<>() : localChannels);
            emitter.onComplete();
        });

        Observable<List<ChannelEntity>> remoteObservable = Observable.create(emitter -> {
            // The latch turns the callback API into a blocking wait; the success and failure
            // callbacks both count it down, so await returns once either has run.
            CountDownLatch countDownLatch = new CountDownLatch(1);
            List<ChannelEntity> serverCollects = new ArrayList<>();
            CollectManager.loadCollectChannelFromServerAsync(new ResultCallback3<ChannelEntity>() {
                @Override
                public void resultSuccess(List<ChannelEntity> channels) {
                    if (channels != null && channels.size() > 0) {
                        serverCollects.addAll(channels);
                    }
                    // updateFavorite receives the raw server list, even when it is null or empty.
                    CollectChannelCache.updateFavorite(channels);
                    countDownLatch.countDown();
                }

                @Override
                public void resultSuccess(ChannelEntity channel) {

                }

                @Override
                public void resultFail(Throwable t) {
                    t.printStackTrace();
                    countDownLatch.countDown();
                }
            });

            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                emitter.onNext(serverCollects);
                emitter.onComplete();
            }
        });

        return Observable.zip(
                localObservable, remoteObservable,
                (local, server) -> {
                    List<ChannelEntity> result = new ArrayList<>();
                    for (ChannelEntity channelEntity : local) {
                        // "-4" is the id loadPopupData uses for the favorites category, so these
                        // channels are recognized as favorites there.
                        channelEntity.setParentItemId("-4");
                    }

                    for (ChannelEntity channelEntity : server) {
                        channelEntity.setParentItemId("-4");
                    }

                    result.addAll(local);
                    result.addAll(server);
                    return result;
                }
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 加载视频详情的所有依赖数据，通过 Rx zip 合并获取，
     * 并将拼装好的 JSONArray 结果回调给 listener。
     *
     * @param currChannel 当前频道
     * @param curEpg      当前 EPG
     * @param listener    结果回调
     */
    public void loadVideoDetail(final ChannelEntity currChannel, final ContentEntity curEpg,
                                final VideoDetailLoadListener listener) {

        // A null channel is reported through onFailure before any cached state is touched.
        if (currChannel == null) {
            if (listener != null) {
                listener.onFailure(new IllegalArgumentException("Channel is null !"));
            }
            return;
        }

        // Runs before the new zip is built, so the previous load's observer is disposed and the
        // short video and playbill caches are emptied, unless an earlier load is still pending
        // (see canClearResources).
        clearResources();

        final String channelId = currChannel.getChannelId();
        final String parentChannelId = currChannel.getParentItemId();

        DisposableObserver<VideoDetailResult> observer = new DisposableObserver<VideoDetailResult>() {
            @Override
            public void onNext(@NonNull VideoDetailResult videoDetailResult) {
                LogUtil.d("VideoDetailActivity_tag", "> loadChannels  callback onNext");
                if (listener != null) {
                    listener.onSuccess(videoDetailResult);
                }
                // The flag is set only after delivery, which keeps clearResources from discarding
                // this load while it is in flight.
                canClearResources.set(true);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                LogUtil.d("VideoDetailActivity_tag", "> loadChannels  callback onError");
                if (listener != null) {
                    listener.onFailure(e);
                }
                canClearResources.set(true);
            }

            @Override
            public void onComplete() {
                LogUtil.d("VideoDetailActivity_tag", "> loadChannels  callback complete");
            }
        };

        // Each new detail load restarts short video paging from page 0.
        pageNumber = 0;

        // zip emits one result after every source has emitted once. The first four sources catch
        // their own failures and still emit; loadPlaybills passes on whatever
        // ProgramAndOrderManager emits, so an error there reaches onError.
        Observable.zip(
                Observable.create((ObservableOnSubscribe<ChannelEntity>) emitter -> {
                    ChannelEntity target = null;
                    try {
                        // If syncChannelCollectState throws or returns null, the original
                        // currChannel is emitted instead, so the zip always has a channel for the
                        // header.
                        target = CollectManager.syncChannelCollectState(currChannel);
                        target.setSupportPlayback(TrackFix.getInstance().isSurpportBack(currChannel));
                    } catch (Throwable e) {
                        LogUtil.i(e);
                    }
                    if (target == null) {
                        target = currChannel;
                    }
                    emitter.onNext(target);
                    emitter.onComplete();
                }),
                // Channels
                loadChannels(currChannel),
                // Short Videos
                loadShortVideos(parentChannelId),
                // Vote Info
                fetchVoteInfo(channelId),
                loadPlaybills(channelId, 0).compose(RxSchedulers.applyIoSchedulers()),

                new Function5<ChannelEntity, List<ChannelEntity>,
                        List<ShortVideo>, VoteInfoResponse.VoteInfo, List<ContentEntity>, VideoDetailResult>() {
                    @NonNull
                    @Override
                    public VideoDetailResult apply(ChannelEntity resolvedCurChannel,
                                                   @NonNull List<ChannelEntity> channels,
                                                   @NonNull List<ShortVideo> shortVideos,
                                                   @NonNull VoteInfoResponse.VoteInfo voteInfo,
                                                   @NonNull List<ContentEntity> playbills) {

                        LogUtil.d("VideoDetailActivity_tag", "zip apply start ....");
                        VideoDetailDataManager.this.voteInfo = voteInfo;
                        // The playbill list is attached to the channel before buildHeader and
                        // buildPlaybillCell put that channel into their cells.
                        resolvedCurChannel.setPlaybills(playbills);
                        JSONArray componentArray = new JSONArray();
                        // Components are added in a fixed order: header, playbill, live preview,
                        // operate or ad card, related channels, short videos. A JSON exception
                        // stops further additions, but the array built so far is still returned.
                        try {
                            //Header
                            JSONObject headerObj = buildHeader(resolvedCurChannel);
                            componentArray.put(headerObj);

                            //Playbill
                            if (!playbills.isEmpty()) {
                                // The playbill cell is left out when today's playbill came back
                                // empty.
                                JSONObject playbillObj = buildPlaybillCell(resolvedCurChannel, curEpg);
                                componentArray.put(playbillObj);
                            }

                            //LivePreview
                            addLivePreviewCard(componentArray);

                            //Operate
                            addOperateCard(componentArray);

                            //Related Channels
                            if (channels.size() > 4) {
                                // The related section appears only with more than four loaded
                                // channels, matching what pickRelatedChannels needs to return
                                // four. buildRelatedChannels gets the original currChannel, not
                                // the resolved one, so the excluded index comes from
                                // channelList.indexOf on the original object.
                                JSONObject segmentTitleObj1 = new JSONObject();
                                segmentTitleObj1.put("type", "container-oneColumn");
                                JSONObject segmentTitle = new JSONObject();
                                segmentTitle.put("type", "SegmentTitleCell");
                                segmentTitle.put("segmentTitle", "相关");
                                JSONArray segmentArray = new JSONArray();
                                segmentArray.put(segmentTitle);
                                segmentTitleObj1.put("items", segmentArray);
                                componentArray.put(segmentTitleObj1);

                                JSONObject channelsObj = buildRelatedChannels(currChannel);
                                componentArray.put(channelsObj);

                                JSONObject rowSegmentMore = new JSONObject();
                                rowSegmentMore.put("type", "container-oneColumn");
                                JSONObject rowTwoSegmentMore = new JSONObject();
                                rowTwoSegmentMore.put("type", "SegmentMoreCell");
                                // isShortVideo false marks this "more" cell as belonging to the
                                // channel section rather than to short videos.
                                rowTwoSegmentMore.put("isShortVideo", false);
                                JSONArray segmentMoreArray = new JSONArray();
                                segmentMoreArray.put(rowTwoSegmentMore);
                                rowSegmentMore.put("items", segmentMoreArray);
                                rowSegmentMore.put("style", spacingStyle(10));
                                componentArray.put(rowSegmentMore);
                            }

                            //Short Videos
                            if (!shortVideos.isEmpty()) {
                                JSONObject segmentTitleObj1 = new JSONObject();
                                segmentTitleObj1.put("type", "container-oneColumn");

                                JSONObject segmentTitle = new JSONObject();
                                segmentTitle.put("segmentTitle", "猜你喜欢");
                                segmentTitle.put("type", "SegmentTitleCell");

                                JSONArray segmentArray = new JSONArray();
                                segmentArray.put(segmentTitle);

                                segmentTitleObj1.put("items", segmentArray);
                                segmentTitleObj1.put("style", spacingStyle(10));

                                componentArray.put(segmentTitleObj1);

                                JSONObject rowVideoCard = new JSONObject();
                                rowVideoCard.put("type", "container-waterfall");

                                JSONArray rowVideos = new JSONArray();
                                for (ShortVideo shortVideo : shortVideos) {
                                    JSONObject videoCell = new JSONObject();
                                    // A type of 1 selects the horizontal video cell; any other
                                    // value selects the vertical one.
                                    videoCell.put("type", shortVideo.getType() == 1 ? "VideoItemCellHorizontal" : "VideoItemCellVertical");
                                    videoCell.put("shortVideo", shortVideo);
                                    rowVideos.put(videoCell);
                                }
                                rowVideoCard.put("items", rowVideos);
                                rowVideoCard.put("load", "com.tmall.request.load.more");
                                rowVideoCard.put("loadType", 1);
                                rowVideoCard.put("style", waterfallStyle(10));
                                componentArray.put(rowVideoCard);

                                // Stores the shown videos and the current paging request under
                                // shortVideoChannelId, where they are kept for later pages.
                                ShortVideoCache.getInstance().replaceVideos(shortVideoChannelId, shortVideos);
                                ShortVideoChannel shortVideoChannel = createShortVideoRequest();
                                ShortVideoCache.getInstance().putChannel(shortVideoChannelId, shortVideoChannel);
                            }
                        } catch (Throwable e) {
                            LogUtil.i(e);
                        }

                        VideoDetailResult result = new VideoDetailResult();
                        result.channel = resolvedCurChannel;
                        result.items = componentArray;
                        return result;
                    }
                }).compose(RxSchedulers.applyMainSchedulers()).subscribe(observer);

        // Added after subscribe so that clearResources in a later load can dispose this observer.
        getDisposables().add(observer);
    }


    /**
     * Reports failure for a null channel or an empty parent id; otherwise builds the popup data on
     * an io thread and hands it to popupLoadListener on the main thread. The listener field is
     * read at delivery time, so the one set last receives the result.
     */
    @SuppressLint("CheckResult")
    public void loadPopupData(ChannelEntity currChannel) {

        if (currChannel == null) {

            if (popupLoadListener != null) {
                popupLoadListener.onLoadFailure();
            }
            return;
        }

        final String parentItemId = currChannel.getParentItemId();
        final String userCityCode = LocationRepository.getInstance().getUserCityCode("110000");
        final boolean fromLocal = currChannel.isFromLocal();
        final boolean fromHot = currChannel.isFromHot();
        // The city lookup applies only when the channel came from the local list and a city code
        // is available.
        final boolean isHitLocal = fromLocal && !TextUtils.isEmpty(userCityCode);
        final boolean nationLocal = currChannel.isFromNationalLocal();
        final String channelName = currChannel.getName();

        if (TextUtils.isEmpty(parentItemId)) {
            if (popupLoadListener != null) {
                popupLoadListener.onLoadFailure();
            }
            return;
        }

        DisposableObserver<RecyclerViewPopupInitDataSource> observer = new DisposableObserver<RecyclerViewPopupInitDataSource>() {
            @Override
            public void onNext(@NonNull RecyclerViewPopupInitDataSource recyclerViewPopupInitDataSource) {
                if (popupLoadListener != null) {
                    popupLoadListener.onLoadSuccess(recyclerViewPopupInitDataSource);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (popupLoadListener != null) {
                    popupLoadListener.onLoadFailure();
                }
            }

            @Override
            public void onComplete() {

            }
        };


        // loadCollectChannels delivers on the main thread, so this map, with its database reads
        // and the hot-channel fetch, is moved to an io thread and the result returns to the main
        // thread.
        loadCollectChannels()
                .observeOn(Schedulers.io())
                .map(new Function<List<ChannelEntity>, RecyclerViewPopupInitDataSource>() {
                    @Override
                    public RecyclerViewPopupInitDataSource apply(@NonNull List<ChannelEntity> collectChannelList) throws Exception {

                        int bjIndex = -1;

                        // Categories are built once and cached across calls. bjIndex is set again
                        // from the cached list after hidden types are removed. n counts
                        // positions in the database list, filtered types included.
                        if (channelTypes.isEmpty()) {

                            List<ChannelType> dbChannelTypeList;
                            dbChannelTypeList = DbManager.getInstance().querySortedChannelCategoryData();

                            int channelTypeSize = dbChannelTypeList == null ? 0 : dbChannelTypeList.size();
                            if (channelTypeSize > 0) {
                                for (int n = 0; n < channelTypeSize; n++) {

                                    ChannelType channelType = dbChannelTypeList.get(n);

                                    if (isFilteredType(channelType)) {
                                        continue;
                                    }
                                    channelTypes.add(channelType);

                                    if (nationLocal && TextUtils.equals(channelType.getId(), AppConstants.channelGroupIds[1])) {
                                        bjIndex = n;
                                    }
                                }
                            }
                        }

                        // currentChannels is filled from one source, checked in this order: hot
                        // recommendations, the nation-local group, the user's city area, or the
                        // parent's own channels.
                        currentChannels.clear();

                        if (fromHot) {
                            // Cached recommendations are used when present, otherwise hot channels
                            // are fetched blocking on this io thread; either list is pruned in
                            // place by removeInvalidChannels.
                            if (hasRecommendCache()) {
                                removeInvalidChannels(recommendChannels);
                                currentChannels.addAll(recommendChannels);
                            } else {
                                List<ChannelEntity> list = RecommendPageDataManager.getHotChannelsBlocking();
                                removeInvalidChannels(list);
                                if (list != null && !list.isEmpty()) {
                                    currentChannels.addAll(list);
                                }
                            }
                        } else if (nationLocal) {
                            List<ChannelEntity> localChannels = DbManager.getInstance().getChannelByParentId(AppConstants.channelGroupIds[1]);
                            if (localChannels != null && !localChannels.isEmpty()) {
                                currentChannels.addAll(localChannels);
                            }
                        } else if (isHitLocal) {
                            List<ChannelEntity> localChannels = DbManager.getInstance().getLocalAreaByRegionId(userCityCode);
                            if (localChannels != null && !localChannels.isEmpty()) {
                                currentChannels.addAll(localChannels);
                            }
                        } else {
                            List<ChannelEntity> channelEntities = DbManager.getInstance().getChannelByParentId(parentItemId);
                            // For parent "9001" with no channels, the "ty" group is listed
                            // instead.
                            if (parentItemId.equals("9001") && channelEntities.isEmpty()) {
                                channelEntities = DbManager.getInstance().getChannelByParentId("ty");
                            }
                            if (channelEntities != null && !channelEntities.isEmpty()) {
                                currentChannels.addAll(channelEntities);
                            }

                        }

                        // Hidden types are removed from the cached list itself, so they stay gone
                        // on later calls; the group 1 type is renamed to the user's city name,
                        // with a fixed fallback name when none is known.
                        Iterator<ChannelType> iterator = channelTypes.iterator();
                        while (iterator.hasNext()) {
                            ChannelType channelType = iterator.next();
                            String channelTypeId = channelType.getId();
                            boolean isHiddenType = TextUtils.equals("-1", channelTypeId) ||
                                    TextUtils.equals(AppConstants.channelGroupIds[3], channelTypeId) ||
                                    TextUtils.equals(AppConstants.channelGroupIds[4], channelTypeId) ||
                                    TextUtils.equals("-2", channelTypeId) ||
                                    TextUtils.equals("-4", channelTypeId);
                            if (isHiddenType) {
                                iterator.remove();
                            }

                            if (TextUtils.equals(AppConstants.channelGroupIds[1], channelTypeId)) {
                                channelType.setChineseName(LocationRepository.getInstance().getUserCityName("北京"));
                            }
                        }

                        // For nation-local channels bjIndex becomes the position of group 1 in the
                        // trimmed list; when that group is absent, the value from the first build,
                        // or -1, remains.
                        if (nationLocal) {
                            for (int i = 0; i < channelTypes.size(); i++) {
                                if (TextUtils.equals(AppConstants.channelGroupIds[1], channelTypes.get(i).getId())) {
                                    bjIndex = i;
                                    break;
                                }
                            }
                        }

                        // typeIndex counts the categories before the match. With no match it ends
                        // equal to channelTypes.size(); for example with three categories and none
                        // matching it is 3, exactly where the self-built category is appended
                        // next.
                        int typeIndex = 0;
                        boolean findType = false;
                        for (ChannelType channelType : channelTypes) {
                            // Hot channels select group 0, city hits select group 1, and otherwise
                            // the parent id must equal the category id.
                            boolean isHomeGroup = TextUtils.equals(AppConstants.channelGroupIds[0], channelType.getId()) && fromHot;
                            boolean isLocalGroup = TextUtils.equals(AppConstants.channelGroupIds[1], channelType.getId()) && isHitLocal;
                            if (TextUtils.equals(parentItemId, channelType.getId()) || isLocalGroup || isHomeGroup) {
                                findType = true;
                                break;
                            }
                            typeIndex++;
                        }

                        // index is the position of the channel whose name equals channelName,
                        // counted only after a category matched; without a match it ends at
                        // currentChannels.size(), and nation-local channels without a city hit
                        // leave it at 0.
                        int index = 0;
                        if ((!nationLocal || isHitLocal) && currentChannels != null) {
                            for (ChannelEntity channelEntity : currentChannels) {
                                if (findType && TextUtils.equals(channelName, channelEntity.getName())) {
                                    break;
                                }
                                index++;
                            }
                        }

                        // 添加自建
                        List<ChannelEntity> selfBuildList = DbManager.getInstance().getChannelByParentId("-2");

                        // "-2" and "-4" are stripped by the hidden-type pass on every call, so the
                        // self-built and favorites categories appended here do not pile up across
                        // calls.
                        if (selfBuildList != null && selfBuildList.size() > 0) {
                            ChannelType selfBuildType = new ChannelType();
                            selfBuildType.setId("-2");
                            selfBuildType.setChineseName("自建");
                            channelTypes.add(selfBuildType);
                        }

                        if (!findType) {
                            // A "-2" parent matched nothing before the append, so typeIndex
                            // already equals the appended category's position; the list switches
                            // to the self-built channels and index is found by name.
                            if ("-2".equals(parentItemId)) {

                                currentChannels.clear();
                                currentChannels.addAll(selfBuildList);
                                index = 0;
                                for (ChannelEntity channelEntity : selfBuildList) {
                                    if (TextUtils.equals(channelName, channelEntity.getName())) {
                                        findType = true;
                                        break;
                                    }
                                    index++;
                                }
                            } else {
                                typeIndex++;
                            }
                        }

                        // 添加收藏
                        if (collectChannelList != null && collectChannelList.size() > 0) {
                            ChannelType collectChannelType = new ChannelType();
                            collectChannelType.setId("-4");
                            collectChannelType.setChineseName("收藏");
                            channelTypes.add(collectChannelType);
                        }

                        if (!findType) {
                            // Favorites are appended last, so typeIndex is set to the final
                            // position and index is found by name in the favorites list.
                            if ("-4".equals(parentItemId)) {

                                currentChannels.clear();
                                currentChannels.addAll(collectChannelList);
                                typeIndex = channelTypes.size() - 1;
                                index = 0;
                                for (ChannelEntity channelEntity : collectChannelList) {
                                    if (TextUtils.equals(channelName, channelEntity.getName())) {
                                        findType = true;
                                        break;
                                    }
                                    index++;
                                }
                            }
                        }

                        // channelIndex stays -1 for nation-local channels. Without any match it
                        // becomes 0 unless the channel is local or nation-local, and typeIndex
                        // falls back to bjIndex, which is 0 unless the nation-local step set it.
                        int channelIndex = -1;
                        if (findType) {
                            if (!nationLocal) {
                                channelIndex = index;
                            }

                        } else {
                            if (!nationLocal) {
                                bjIndex = 0;
                            }

                            if (!isHitLocal && !nationLocal) {
                                channelIndex = 0;
                            }
                            typeIndex = bjIndex;
                        }

                        // When the selection fell on the first category, channels flagged by
                        // isPPTV move to the "ty" category, and a channel index of 0 is replaced
                        // by the position of the channel with the same name in currentChannels.
                        if (typeIndex == 0) {
                            if (currChannel.isPPTV()) {
                                for (int i = 0; i < channelTypes.size(); i++) {
                                    if (channelTypes.get(i).getId().equals("ty")) {
                                        typeIndex = i;
                                        break;
                                    }
                                }
                            }
                        }

                        if (channelIndex == 0) {
                            if (currChannel.isPPTV()) {
                                for (int i = 0; i < currentChannels.size(); i++) {
                                    if (currentChannels.get(i).getName().equals(currChannel.getName())) {
                                        channelIndex = i;
                                        break;
                                    }
                                }
                            }

                        }

                        RecyclerViewPopupInitDataSource source = new RecyclerViewPopupInitDataSource();
                        // The source is always marked as not a national-local hit.
                        source.setHitNationalLocal(false);
                        source.setChannelIndex(channelIndex);
                        source.setChannelCateIndex(typeIndex);
                        source.setCurrentChannels(currentChannels);
                        source.setAllChannelCatList(channelTypes);
                        return source;
                    }

                }).observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer);
    }

    /**
     * Returns the cached list for the channel id plus the date dayDiff days back when it is
     * non-empty; otherwise requests it with the current server time and caches only non-empty
     * answers, so an empty day is requested again next time. A cache hit emits synchronously, and
     * callers add scheduling themselves.
     */
    public Observable<List<ContentEntity>> loadPlaybills(String channelId, int dayDiff) {
        String date = DateUtil.formatDateDaysAgo(dayDiff);
        String key = channelId + date;
        List<ContentEntity> cached = playbillCache.get(key);
        if (cached != null && !cached.isEmpty()) {
            return Observable.just(cached);
        }
        String timestamp = "" + DateUtil.getCurrentServerTime();
        return ProgramAndOrderManager.getInstance()
                .getPlaybillList(channelId, date, timestamp)
                .map(new Function<List<ContentEntity>, List<ContentEntity>>() {
                    @Override
                    public List<ContentEntity> apply(@NonNull List<ContentEntity> contentEntities) {
                        if (!contentEntities.isEmpty()) {
                            playbillCache.put(key, contentEntities);
                        }
                        return contentEntities;
                    }
                });
    }

    public void setPopupLoadListener(PopupLoadListener listener) {
        this.popupLoadListener = listener;
    }

    /**
     * Loads the recommendation cache on first need and reports true only for a non-empty list.
     */
    public boolean hasRecommendCache() {
        if (recommendChannels == null) {
            recommendChannels = RecommendPageDataManager.findCache();
        }
        return recommendChannels != null && !recommendChannels.isEmpty();
    }

    /**
     * Emits one NewUserWelfare once both the task info and the welfare status have arrived, on the
     * main thread; by zip rules an error from either source ends the stream with onError.
     */
    public Observable<NewUserWelfare> loadNewUserWelfare() {
        UserCoinDataModel coinDataModel = UserCoinDataModel.getInstance();
        return Observable.zip(
                coinDataModel.getTask("SYSTEM-NewUserActive"),
                WelfareTaskRepository.fetchWelfareStatus(),
                new BiFunction<TaskResponse.TaskInfo, WelfareStatusResponse, NewUserWelfare>() {
                    @Override
                    public NewUserWelfare apply(@io.reactivex.annotations.NonNull TaskResponse.TaskInfo taskInfo, @io.reactivex.annotations.NonNull WelfareStatusResponse welfareStatus) {
                        NewUserWelfare result = new NewUserWelfare();
                        result.taskInfo = taskInfo;
                        result.welfareStatus = welfareStatus;
                        return result;
                    }
                }).compose(RxSchedulers.applyMainSchedulers());
    }

    public void notifyNoNewUser(NewUserListener listener) {
        if (listener != null) {
            listener.onNoNewUser();
        }
    }

    /**
     * Appends one live preview component with a fixed id; a null array is ignored.
     */
    public void addLivePreviewCard(JSONArray componentArray) {
        if (componentArray == null) {
            return;
        }
        JSONObject livePreviewCardObj = new JSONObject();
        try {
            livePreviewCardObj.put("type", "container-oneColumn");
            JSONObject livePreviewCardCellObj = new JSONObject();
            livePreviewCardCellObj.put("type", "LivePreviewCardCell");
            JSONArray itemsArray = new JSONArray();
            itemsArray.put(livePreviewCardCellObj);
            livePreviewCardObj.put("items", itemsArray);
            livePreviewCardObj.put("id", "livePreviewCardCell");
        } catch (Throwable e) {
            LogUtil.i(e);
        }
        componentArray.put(livePreviewCardObj);
    }

    /**
     * Alternates between the operate card and the ad slot on successive calls through a stored
     * counter. Example: a stored "0" is rewritten to "1" and the operate card is added; the next
     * call sees "1", writes "0" and adds the ad card, or the operate card when no ad card is
     * built.
     */
    public void addOperateCard(JSONArray componentArray) {

        if (componentArray == null) {
            return;
        }

        PreferenceStore store = PreferenceStore.getInstance();
        String operateCount = store.getStringOr("KEY_CACHE_VIDEODETAIL_OPERATE_COUNT", "0");
        if (TextUtils.equals(operateCount, "0")) {
            store.putString("KEY_CACHE_VIDEODETAIL_OPERATE_COUNT", "1");
            componentArray.put(buildOperateCard(null));
        } else {
            store.putString("KEY_CACHE_VIDEODETAIL_OPERATE_COUNT", "0");

            JSONObject adObj = buildAdCard();
            if (adObj == null) {
                // Falling back to the operate card keeps this slot filled when ads are off.
                componentArray.put(buildOperateCard(null));
            } else {
                componentArray.put(adObj);
            }
        }
    }

    /**
     * Only the caller that wins compareAndSet clears; the flag then stays false until the current
     * detail load delivers. CompositeDisposable.clear disposes the held observers while keeping
     * the container usable for later adds.
     */
    public void clearResources() {

        if (canClearResources.compareAndSet(true, false)) {
            if (disposables != null) {
                disposables.clear();
                LogUtil.d("VideoDetailActivity_tag", "> clearRes ");
            }

            shortVideoList.clear();
            playbillCache.clear();
            areaCode = null;
            pageToken = null;
        }
    }

    /**
     * Returns null when ads are closed or the global ad switch is off; otherwise a one-column
     * component holding a single ad cell with its own style.
     */
    public JSONObject buildAdCard() {

        if (AdUtil.isAdClosed()) {
            return null;
        } else if (!AdSwitchUtil.getInstance().getGlobalState()) {
            return null;
        }

        JSONObject adObj = new JSONObject();
        try {
            adObj.put("type", "container-oneColumn");
            JSONObject cellObj = new JSONObject();
            cellObj.put("type", "AdCardCell");
            JSONArray itemsArray = new JSONArray();
            itemsArray.put(cellObj);
            adObj.put("items", itemsArray);
            adObj.put("style", adStyle());
            adObj.put("id", "AdCardCell");
        } catch (Throwable e) {
            LogUtil.i(e);
        }
        return adObj;
    }

    /**
     * Wraps the channel in a header cell and adds voteInfo only when the field holds a valid
     * value, so callers must set voteInfo first.
     */
    public JSONObject buildHeader(ChannelEntity currChannel) {
        JSONObject headerObj = new JSONObject();
        try {
            headerObj.put("type", "container-oneColumn");
            JSONObject headerCellObj = new JSONObject();
            headerCellObj.put("type", "TitleInfoHeaderCell");
            headerCellObj.put("channel", currChannel);
            if (voteInfo != null && voteInfo.isValid()) {
                headerCellObj.put("voteInfo", voteInfo);
            }

            JSONArray itemsArray = new JSONArray();
            itemsArray.put(headerCellObj);
            headerObj.put("items", itemsArray);
            headerObj.put("id", "header");
        } catch (Throwable e) {
            LogUtil.i(e);
        }
        return headerObj;
    }

    /**
     * Stores the chosen channels in lastRelatedChannels and reads exactly four of them into a
     * two-column component. If the picker returns null, the exception is caught and logged, and
     * the object returned holds only its type.
     */
    public JSONObject buildRelatedChannels(ChannelEntity currChannel) {
        List<ChannelEntity> channels = pickRelatedChannels(currChannel);
        lastRelatedChannels = channels;
        JSONObject videoHolderObj = new JSONObject();
        JSONArray rowArray = new JSONArray();
        try {
            videoHolderObj.put("type", "container-twoColumn");
            for (int i = 0; i < 4; i++) {
                ChannelEntity channel = channels.get(i);
                JSONObject videoCell = new JSONObject();
                videoCell.put("type", "VideoItemCell");
                videoCell.put("channel", channel);
                rowArray.put(videoCell);
            }
            videoHolderObj.put("items", rowArray);
            videoHolderObj.put("style", twoColumnStyle());
        } catch (Throwable e) {
            LogUtil.i(e);
        }
        return videoHolderObj;
    }

    /**
     * Puts four randomly chosen short videos into a two-column component; a null pick list is
     * handled as in buildRelatedChannels, leaving only the type.
     */
    public JSONObject buildRecommendShortVideos() {
        List<ShortVideo> videos = pickRandomShortVideos();
        JSONObject videoHolderObj = new JSONObject();
        JSONArray rowArray = new JSONArray();
        try {
            videoHolderObj.put("type", "container-twoColumn");
            for (int i = 0; i < 4; i++) {
                ShortVideo video = videos.get(i);
                JSONObject videoCell = new JSONObject();
                videoCell.put("type", "VideoItemCell");
                videoCell.put("shortVideo", video);
                rowArray.put(videoCell);
            }
            videoHolderObj.put("items", rowArray);
            videoHolderObj.put("style", twoColumnStyle());
        } catch (Throwable e) {
            LogUtil.i(e);
        }
        return videoHolderObj;
    }

    /**
     * Builds the operate card component; the material key is added only for a non-null list, and
     * addOperateCard always passes null.
     */
    public JSONObject buildOperateCard(List<Material> materials) {
        JSONObject operateObj = new JSONObject();
        try {
            operateObj.put("type", "container-oneColumn");
            JSONObject cellObj = new JSONObject();
            cellObj.put("type", "OperateCardCell");
            if (materials != null) {
                cellObj.put("material", materials);
            }
            JSONArray itemsArray = new JSONArray();
            itemsArray.put(cellObj);
            operateObj.put("items", itemsArray);
            operateObj.put("id", "operateCard");
        } catch (Throwable e) {
            LogUtil.i(e);
        }
        return operateObj;
    }

    /**
     * Style for the two-column grids, with fixed gaps; spacingStyle and waterfallStyle differ only
     * in margin, gap size and the column count.
     */
    private JSONObject twoColumnStyle() {
        JSONObject style = new JSONObject();
        try {
            style.put("margin", Arrays.asList(15, 15, 0, 15));
            style.put("vGap", 17);
            style.put("hGap", 8);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return style;
    }

    private JSONObject spacingStyle(int spacing) {
        JSONObject style = new JSONObject();
        try {
            style.put("margin", Arrays.asList(15, 15, 0, 15));
            style.put("vGap", spacing);
            style.put("hGap", spacing);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return style;
    }

    private JSONObject waterfallStyle(int spacing) {
        JSONObject style = new JSONObject();
        try {
            style.put("margin", Arrays.asList(0, 15, 0, 15));
            style.put("vGap", spacing);
            style.put("hGap", spacing);
            style.put("column", "2");
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return style;
    }

    private JSONObject adStyle() {
        JSONObject style = new JSONObject();
        try {
            style.put("margin", Arrays.asList(14, 15, 0, 15));
            style.put("vGap", 0);
            style.put("hGap", 0);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return style;
    }

    /**
     * Wraps the channel and the current EPG entry in a playbill cell with a fixed id.
     */
    private JSONObject buildPlaybillCell(ChannelEntity channel, ContentEntity curEpg) {
        JSONObject playbillCardObj = new JSONObject();
        try {
            playbillCardObj.put("type", "container-oneColumn");
            JSONObject playbillCellObj = new JSONObject();
            playbillCellObj.put("type", "PlaybillCell");
            playbillCellObj.put("channel", channel);
            playbillCellObj.put("curEpg", curEpg);
            JSONArray itemsArray = new JSONArray();
            itemsArray.put(playbillCellObj);
            playbillCardObj.put("items", itemsArray);
            playbillCardObj.put("id", "playbill");
        } catch (Throwable e) {
            LogUtil.i(e);
        }
        return playbillCardObj;
    }

    /**
     * Collects the entries to drop first and removes them afterwards, because removing during the
     * for-each would fail on an ArrayList. The caller's list is changed in place, including the
     * cached recommendChannels.
     */
    private void removeInvalidChannels(List<ChannelEntity> list) {
        if (list != null && !list.isEmpty()) {
            List<ChannelEntity> invalidChannels = new ArrayList<>();
            for (ChannelEntity channelEntity : list) {
                boolean isAdChannel = channelEntity != null && TextUtils.isEmpty(channelEntity.getName()) || channelEntity.isAdType();
                if (isAdChannel) {
                    invalidChannels.add(channelEntity);
                }
            }
            if (!invalidChannels.isEmpty()) {
                list.removeAll(invalidChannels);
            }
        }
    }

    /**
     * Pairs the two results zipped by loadNewUserWelfare.
     */
    public static class NewUserWelfare {
        public TaskResponse.TaskInfo taskInfo;
        public WelfareStatusResponse welfareStatus;
    }

    /**
     * Receives popup results from loadPopupData; onLoadFailure carries no cause.
     */
    public interface PopupLoadListener {
        void onLoadSuccess(RecyclerViewPopupInitDataSource popupData);

        void onLoadFailure();
    }

    public interface VideoDetailCallback {
    }

    /**
     * Each detail load calls at most one of these, once, unless the load is disposed first.
     */
    public interface VideoDetailLoadListener {
        void onSuccess(VideoDetailResult result);

        void onFailure(Throwable error);
    }

    public interface NewUserListener {
        void onNoNewUser();
    }

    /**
     * items is the component array built in the zip, and channel is the resolved channel with its
     * playbills attached.
     */
    public static class VideoDetailResult {
        public JSONArray items;
        public ChannelEntity channel;
    }
}
