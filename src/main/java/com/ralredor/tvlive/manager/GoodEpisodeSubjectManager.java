/*
 * Loads featured-subject list and detail data over HTTP, keeps the last good JSON bodies in
 * PreferenceStore, and falls back to that cache when a request throws or returns a non-zero
 * errCode. The two detail loaders subscribe internally, attach local ChannelEntity rows from
 * DbManager in a map step, and pass the result to an OnGoodEpisodeSubjectDetailCallback. Both
 * detail loaders share one CompositeDisposable, so starting either one disposes whichever detail
 * load is still pending. The list loader instead returns a cold Observable that the caller
 * subscribes to and schedules. destroy disposes whatever the shared container holds.
 */
package com.ralredor.tvlive.manager;

import android.text.TextUtils;
import android.util.Log;

import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.GoodEpisodeSubjectDetail;
import com.ralredor.tvlive.entity.GoodEpisodeSubjectDetailResponse;
import com.ralredor.tvlive.entity.GoodEpisodeSubjectList;
import com.ralredor.tvlive.entity.GoodEpisodeSubjectListResponse;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GoodEpisodeSubjectManager {
    /**
     * Created lazily by getDisposableMgr. It holds the observer of the most recent detail load
     * plus anything passed to putDisposable since then.
     */
    private CompositeDisposable sCompositeDisposable;

    /**
     * CompositeDisposable.clear disposes every held subscription but leaves the container usable,
     * so a later load on this instance still works.
     */
    public void destroy() {
        if (sCompositeDisposable != null) {
            sCompositeDisposable.clear();
        }
    }

    /**
     * Fetches the detail whose id is app. Failures before the map step become a cached or empty
     * detail instead of an error, so the callback normally sees onSuccess.
     */
    public void loadGoodEpisodeSubjectDetail(String app, final OnGoodEpisodeSubjectDetailCallback callback) {
        // Both callbacks ignore a null callback. onComplete does nothing because the stream emits
        // exactly one value before completing.
        DisposableObserver<GoodEpisodeSubjectDetail> disposableObserver = new DisposableObserver<GoodEpisodeSubjectDetail>() {
            @Override
            public void onNext(GoodEpisodeSubjectDetail value) {
                if (callback != null) {
                    callback.onSuccess(value);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onComplete() {

            }
        };

        // Blocks on HttpClientHelper.executeSync. The threads this runs on come from
        // RxSchedulers.applySchedulers in the compose step below.
        Observable.create(new ObservableOnSubscribe<GoodEpisodeSubjectDetail>() {

            @Override
            public void subscribe(ObservableEmitter<GoodEpisodeSubjectDetail> emitter) throws Exception {
                GoodEpisodeSubjectDetail goodEpisodeSubjectDetail = null;
                String subjectListStr;
                try {
                    // HttpUrl.parse returns null for a malformed URL, and the newBuilder call then
                    // throws into the catch below, which yields the cache fallback.
                    Request.Builder requestBuilder = new Request.Builder().url(HttpUrl.parse(ApiUrls.getUrl("/api/programs/specialinfo")).newBuilder().addQueryParameter("id", app).build()).get();
                    // A missing body or an IO failure also lands in the catch, so every network
                    // problem ends in the id-checked cache read.
                    subjectListStr = HttpClientHelper.executeSync(requestBuilder.build()).body().string();
                    GoodEpisodeSubjectDetailResponse goodEpisodeSubjectDetailResponse = GsonUtil.getInstance().fromJson(subjectListStr, GoodEpisodeSubjectDetailResponse.class);
                    // Only errCode 0 counts as success. A null parse or any other code leaves the
                    // detail null, so the cached copy is used further down.
                    if (goodEpisodeSubjectDetailResponse != null && goodEpisodeSubjectDetailResponse.errCode == 0) {
                        goodEpisodeSubjectDetail = goodEpisodeSubjectDetailResponse.getData();
                    }
                } catch (Throwable e) {
                    // The finally makes the cached value emit even if logging throws, and the
                    // return keeps the normal path from emitting a second value.
                    try {
                        LogUtil.d("GoodEpisodeDataMag_tag", "exp---->" + Log.getStackTraceString(e));
                    } finally {
                        emitter.onNext(loadSubjectDetailCacheFor(app));
                        emitter.onComplete();
                    }
                    return;
                }
                // The raw body is stored only after a successful parse, so a failed response never
                // overwrites the last good cache. This key is also written by loadVipEpisodeData,
                // so the fallback uses it only when the cached detail's id is the requested one.
                if (goodEpisodeSubjectDetail == null) {
                    goodEpisodeSubjectDetail = loadSubjectDetailCacheFor(app);
                } else if (!TextUtils.isEmpty(subjectListStr)) {
                    PreferenceStore.getInstance().setStringValue("key_good_episode_subject_detail_cache", subjectListStr);
                }
                emitter.onNext(goodEpisodeSubjectDetail);
                emitter.onComplete();
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<GoodEpisodeSubjectDetail>>() {
            // Any error that still escapes subscribe becomes a new empty detail, so the map step
            // always receives a non-null value.
            @Override
            public ObservableSource<GoodEpisodeSubjectDetail> apply(Throwable throwable) throws Exception {
                return Observable.just(new GoodEpisodeSubjectDetail());
            }
        }).map(new Function<GoodEpisodeSubjectDetail, GoodEpisodeSubjectDetail>() {
            @Override
            public GoodEpisodeSubjectDetail apply(GoodEpisodeSubjectDetail goodEpisodeSubjectDetail) throws Exception {
                LogUtil.d("GoodEpisodeDataMag_tag", "map---------------------start");
                try {
                    // The detail's own channel is looked up only when playerType is 1 and
                    // playerTarget is non-empty, using playerTarget as the channel id.
                    if (goodEpisodeSubjectDetail.getPlayerType() == 1 && goodEpisodeSubjectDetail.getPlayerTarget() != null && !TextUtils.isEmpty(goodEpisodeSubjectDetail.getPlayerTarget())) {
                        ChannelEntity channelEntity = DbManager.getInstance().queryChannelEntityById(goodEpisodeSubjectDetail.getPlayerTarget());
                        goodEpisodeSubjectDetail.setChannelEntity(channelEntity);
                    }
                    List<GoodEpisodeSubjectDetail.SpecialTopicConfigContent> contents = goodEpisodeSubjectDetail.getContents();
                    if (contents != null && !contents.isEmpty()) {
                        for (GoodEpisodeSubjectDetail.SpecialTopicConfigContent content : contents) {
                            List<GoodEpisodeSubjectDetail.SpecialTopicConfigContentInfo> subContents = content.getSubContents();
                            if (subContents == null || subContents.isEmpty()) {
                                continue;
                            }
                            // Codes are collected first so each content makes one batched query.
                            // For example, sub-contents with codes "a", "b" and "c" produce a
                            // single queryChannelListBatch call instead of three lookups.
                            List<String> channelCodeList = new ArrayList<>();
                            for (GoodEpisodeSubjectDetail.SpecialTopicConfigContentInfo subContent : subContents) {
                                channelCodeList.add(subContent.getChannelCode());
                            }
                            List<ChannelEntity> channelEntities = DbManager.getInstance().queryChannelListBatch(channelCodeList);
                            // Each sub-content is matched back by its own code. One with no
                            // matching row is left without a channel entity set here.
                            for (GoodEpisodeSubjectDetail.SpecialTopicConfigContentInfo subContent : subContents) {
                                ChannelEntity channelEntity = findChannel(channelEntities, subContent.getChannelCode());
                                if (channelEntity != null) {
                                    subContent.setChannelEntity(channelEntity);
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    LogUtil.i(e);
                }
                LogUtil.d("GoodEpisodeDataMag_tag", "map---------------------end");
                return goodEpisodeSubjectDetail;
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(disposableObserver);
        // The new observer subscribes first, and only then does clear dispose the older observers,
        // so a pending detail load from either method cannot deliver a stale result. Adding after
        // the clear keeps the new observer from being disposed.
        getDisposableMgr().clear();
        getDisposableMgr().add(disposableObserver);
    }

    /**
     * Linear scan that returns the first entity whose channelId equals channelCode. It returns
     * null for a null or empty list, an empty code, or no match.
     */
    private ChannelEntity findChannel(List<ChannelEntity> channelEntities, String channelCode) {
        if (channelEntities == null || channelEntities.isEmpty() || TextUtils.isEmpty(channelCode)) {
            return null;
        }
        ChannelEntity channelEntity = null;
        for (ChannelEntity entity : channelEntities) {
            if (TextUtils.equals(channelCode, entity.getChannelId())) {
                channelEntity = entity;
                break;
            }
        }
        return channelEntity;
    }

    /**
     * destroy only clears this container, so the same instance is reused by later loads.
     */
    private CompositeDisposable getDisposableMgr() {
        if (sCompositeDisposable == null) {
            sCompositeDisposable = new CompositeDisposable();
        }
        return sCompositeDisposable;
    }

    /**
     * With isRefresh false, only the cache is read and no request is made. With true, the list is
     * fetched and falls back to the cache. No scheduler is applied here, so the blocking request
     * runs on whatever thread the subscriber chooses.
     */
    public Observable<GoodEpisodeSubjectList> loadGoodEpisodeSubjectList(final boolean isRefresh) {
        return Observable.create(new ObservableOnSubscribe<GoodEpisodeSubjectList>() {
            @Override
            public void subscribe(ObservableEmitter<GoodEpisodeSubjectList> emitter) throws Exception {
                if (!isRefresh) {
                    emitter.onNext(loadGoodEpisodeSubjectListCache());
                    emitter.onComplete();
                    return;
                }
                GoodEpisodeSubjectList goodEpisodeSubjectList = null;
                String subjectListStr;
                try {
                    Request.Builder requestBuilder = new Request.Builder().url(ApiUrls.getUrl("/api/programs/speciallist")).get();
                    // As in the detail loader, a missing body or IO failure goes to the catch and
                    // yields the cached list.
                    subjectListStr = HttpClientHelper.executeSync(requestBuilder.build()).body().string();
                    GoodEpisodeSubjectListResponse goodEpisodeSubjectListResponse = GsonUtil.getInstance().fromJson(subjectListStr, GoodEpisodeSubjectListResponse.class);
                    if (goodEpisodeSubjectListResponse != null && goodEpisodeSubjectListResponse.errCode == 0) {
                        goodEpisodeSubjectList = goodEpisodeSubjectListResponse.getData();
                    }
                } catch (Throwable e) {
                    try {
                        LogUtil.i(e);
                    } finally {
                        emitter.onNext(loadGoodEpisodeSubjectListCache());
                        emitter.onComplete();
                    }
                    return;
                }
                // The raw body is written only after a parse with errCode 0. For example, a
                // response with errCode 1 reads the cache and writes nothing.
                if (goodEpisodeSubjectList == null) {
                    goodEpisodeSubjectList = loadGoodEpisodeSubjectListCache();
                } else if (!TextUtils.isEmpty(subjectListStr)) {
                    PreferenceStore.getInstance().setStringValue("key_good_episode_subject_list_cache", subjectListStr);
                }
                emitter.onNext(goodEpisodeSubjectList);
                emitter.onComplete();
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<GoodEpisodeSubjectList>>() {
            // Errors escaping subscribe become a new empty list, so subscribers get a value rather
            // than onError from this stage.
            @Override
            public ObservableSource<GoodEpisodeSubjectList> apply(Throwable throwable) throws Exception {
                return Observable.just(new GoodEpisodeSubjectList());
            }
        });
    }

    /**
     * Parses the stored JSON through the same response wrapper the network uses. An empty stored
     * value, a parse failure or a non-zero errCode all yield a new empty list, never null.
     */
    private GoodEpisodeSubjectList loadGoodEpisodeSubjectListCache() {
        GoodEpisodeSubjectList goodEpisodeSubjectList = null;
        try {
            String subjectListStr = PreferenceStore.getInstance().getStringOr("key_good_episode_subject_list_cache", "");
            GoodEpisodeSubjectListResponse goodEpisodeSubjectListResponse = GsonUtil.getInstance().fromJson(subjectListStr, GoodEpisodeSubjectListResponse.class);
            if (goodEpisodeSubjectListResponse != null && goodEpisodeSubjectListResponse.errCode == 0) {
                goodEpisodeSubjectList = goodEpisodeSubjectListResponse.getData();
            }
        } catch (Throwable e) {
            LogUtil.i(e);
        }
        return goodEpisodeSubjectList == null ? new GoodEpisodeSubjectList() : goodEpisodeSubjectList;
    }

    /**
     * Reads the key that both detail loaders write, so it returns whichever detail was stored
     * last. Any failure yields a new empty detail, never null.
     */
    private GoodEpisodeSubjectDetail loadGoodEpisodeSubjectDetailCache() {
        GoodEpisodeSubjectDetail goodEpisodeSubjectDetail = null;
        try {
            String subjectDetailStr = PreferenceStore.getInstance().getStringOr("key_good_episode_subject_detail_cache", "");
            GoodEpisodeSubjectDetailResponse goodEpisodeSubjectDetailResponse = GsonUtil.getInstance().fromJson(subjectDetailStr, GoodEpisodeSubjectDetailResponse.class);
            if (goodEpisodeSubjectDetailResponse != null && goodEpisodeSubjectDetailResponse.errCode == 0) {
                goodEpisodeSubjectDetail = goodEpisodeSubjectDetailResponse.getData();
            }
        } catch (Throwable e) {
            LogUtil.i(e);
        }
        return goodEpisodeSubjectDetail == null ? new GoodEpisodeSubjectDetail() : goodEpisodeSubjectDetail;
    }

    /**
     * Returns the cached detail only when its id is the given one, else a new empty detail.
     */
    private GoodEpisodeSubjectDetail loadSubjectDetailCacheFor(String app) {
        GoodEpisodeSubjectDetail cache = loadGoodEpisodeSubjectDetailCache();
        // String.valueOf turns the id into text for the comparison. For example, app "12" with a
        // cached id of 12 returns the cache, while a cached id of 7 returns an empty detail.
        return TextUtils.equals(app, String.valueOf(cache.getId())) ? cache : new GoodEpisodeSubjectDetail();
    }

    public void putDisposable(Disposable disposable) {
        // Adds only when the container already exists, which is after a detail load has run.
        // Before that the disposable is dropped, and destroy never disposes it. Once added, it is
        // disposed by the next detail load's clear.
        if (sCompositeDisposable != null && disposable != null) {
            sCompositeDisposable.add(disposable);
        }
    }


    /**
     * Uses the same pipeline as loadGoodEpisodeSubjectDetail but requests by a fixed name
     * parameter. Its fallback reads the shared detail cache without an id check, so it can return
     * a detail stored by either loader.
     */
    public void loadVipEpisodeData(final OnGoodEpisodeSubjectDetailCallback callback) {
        DisposableObserver<GoodEpisodeSubjectDetail> disposableObserver = new DisposableObserver<GoodEpisodeSubjectDetail>() {
            @Override
            public void onNext(GoodEpisodeSubjectDetail value) {
                if (callback != null) {
                    callback.onSuccess(value);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onComplete() {

            }
        };

        Observable.create(new ObservableOnSubscribe<GoodEpisodeSubjectDetail>() {

            @Override
            public void subscribe(ObservableEmitter<GoodEpisodeSubjectDetail> emitter) throws Exception {
                GoodEpisodeSubjectDetail goodEpisodeSubjectDetail = null;
                String subjectListStr;
                try {
                    // The specialnameinfo endpoint is queried with a constant name value rather
                    // than an id.
                    Request.Builder requestBuilder = new Request.Builder().url(HttpUrl.parse(ApiUrls.getUrl("/api/programs/specialnameinfo")).newBuilder().addQueryParameter("name", "会员").build()).get();
                    subjectListStr = HttpClientHelper.executeSync(requestBuilder.build()).body().string();
                    GoodEpisodeSubjectDetailResponse goodEpisodeSubjectDetailResponse = GsonUtil.getInstance().fromJson(subjectListStr, GoodEpisodeSubjectDetailResponse.class);
                    if (goodEpisodeSubjectDetailResponse != null && goodEpisodeSubjectDetailResponse.errCode == 0) {
                        goodEpisodeSubjectDetail = goodEpisodeSubjectDetailResponse.getData();
                    }
                } catch (Throwable e) {
                    try {
                        LogUtil.d("GoodEpisodeDataMag_tag", "exp---->" + Log.getStackTraceString(e));
                    } finally {
                        // Unlike loadGoodEpisodeSubjectDetail, the fallback here does not filter
                        // by id.
                        emitter.onNext(loadGoodEpisodeSubjectDetailCache());
                        emitter.onComplete();
                    }
                    return;
                }
                if (goodEpisodeSubjectDetail == null) {
                    goodEpisodeSubjectDetail = loadGoodEpisodeSubjectDetailCache();
                } else if (!TextUtils.isEmpty(subjectListStr)) {
                    // Writes the shared key. A later loadGoodEpisodeSubjectDetail fallback uses
                    // this body only if its id equals the requested one.
                    PreferenceStore.getInstance().setStringValue("key_good_episode_subject_detail_cache", subjectListStr);
                }
                emitter.onNext(goodEpisodeSubjectDetail);
                emitter.onComplete();
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<GoodEpisodeSubjectDetail>>() {
            @Override
            public ObservableSource<GoodEpisodeSubjectDetail> apply(Throwable throwable) throws Exception {
                // Errors escaping subscribe become a new empty detail, as in the other detail
                // loader.
                return Observable.just(new GoodEpisodeSubjectDetail());
            }
        }).map(new Function<GoodEpisodeSubjectDetail, GoodEpisodeSubjectDetail>() {
            @Override
            public GoodEpisodeSubjectDetail apply(GoodEpisodeSubjectDetail goodEpisodeSubjectDetail) throws Exception {
                LogUtil.d("GoodEpisodeDataMag_tag", "map---------------------start");
                try {
                    if (goodEpisodeSubjectDetail.getPlayerType() == 1 && goodEpisodeSubjectDetail.getPlayerTarget() != null && !TextUtils.isEmpty(goodEpisodeSubjectDetail.getPlayerTarget())) {
                        ChannelEntity channelEntity = DbManager.getInstance().queryChannelEntityById(goodEpisodeSubjectDetail.getPlayerTarget());
                        goodEpisodeSubjectDetail.setChannelEntity(channelEntity);
                    }
                    List<GoodEpisodeSubjectDetail.SpecialTopicConfigContent> contents = goodEpisodeSubjectDetail.getContents();
                    if (contents != null && !contents.isEmpty()) {
                        for (GoodEpisodeSubjectDetail.SpecialTopicConfigContent content : contents) {
                            List<GoodEpisodeSubjectDetail.SpecialTopicConfigContentInfo> subContents = content.getSubContents();
                            if (subContents == null || subContents.isEmpty()) {
                                continue;
                            }
                            List<String> channelCodeList = new ArrayList<>();
                            for (GoodEpisodeSubjectDetail.SpecialTopicConfigContentInfo subContent : subContents) {
                                channelCodeList.add(subContent.getChannelCode());
                            }
                            List<ChannelEntity> channelEntities = DbManager.getInstance().queryChannelListBatch(channelCodeList);
                            for (GoodEpisodeSubjectDetail.SpecialTopicConfigContentInfo subContent : subContents) {
                                ChannelEntity channelEntity = findChannel(channelEntities, subContent.getChannelCode());
                                if (channelEntity != null) {
                                    subContent.setChannelEntity(channelEntity);
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    LogUtil.i(e);
                }
                LogUtil.d("GoodEpisodeDataMag_tag", "map---------------------end");
                return goodEpisodeSubjectDetail;
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(disposableObserver);
        // Same subscribe, clear, add order as the other detail loader. This also cancels a
        // still-pending loadGoodEpisodeSubjectDetail.
        getDisposableMgr().clear();
        getDisposableMgr().add(disposableObserver);
    }

    /**
     * onSuccess always receives a non-null detail, because every path emits either parsed data, a
     * cache object or a new empty one.
     */
    public interface OnGoodEpisodeSubjectDetailCallback {
        void onSuccess(GoodEpisodeSubjectDetail detail);

        void onError(Throwable t);
    }
}
