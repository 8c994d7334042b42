/*
 * Keeps an in-memory map from channel ID to cover-image address and fills it from the
 * "/api/channel/images" endpoint. Four entry points gather the IDs that isCached reports as
 * missing: two RxJava functions meant for flatMap, a blocking prefetch and a background-thread
 * batch. Each joins those IDs with commas into one "channelIds" query parameter, runs the request
 * synchronously and passes the body to parseAndStoreChannelImages, which writes each pair through
 * putCache on the singleton. Callers then read addresses with getCachedValue. Network and parse
 * failures are only logged or swallowed, so the map keeps whatever was stored before the failure,
 * and IDs that were not stored are requested again on the next fetch.
 */
package com.ralredor.tvlive.utils;

import android.text.TextUtils;
import android.util.Log;

import com.ralredor.tvlive.entity.AreaEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * 频道封面本地缓存管理器
 */
public class ChannelImageCache {

    /**
     * Created lazily by getInstance and owns the cover map; release drops both, after which the
     * next getInstance builds a fresh instance with an empty map.
     */
    private static ChannelImageCache instance;

    private ChannelImageCache() {
    }

    /**
     * 获取单例实例
     *
     * @return 频道封面缓存实例
     */
    public static ChannelImageCache getInstance() {
        // The outer check avoids taking the lock once the instance exists. The inner check, made
        // under the class lock, stops two threads that both saw null from each creating an
        // instance.
        if (instance == null) {
            synchronized (ChannelImageCache.class) {
                if (instance == null) {
                    instance = new ChannelImageCache();
                }
            }
        }
        return instance;
    }

    // 存储封面信息
    private Map<String, String> cache = new HashMap<>();

    /**
     * 解析HTTP返回的频道封面数据并存入缓存
     *
     * @param responseBody 服务器返回的JSON数据
     * @throws Exception 解析JSON时可能抛出的异常
     */
    private static void parseAndStoreChannelImages(String responseBody) throws Exception {
        // Expects a body shaped like {"errCode":0,"data":{"<channelId>":"<cover address>",...}}; a
        // missing or non-zero errCode stores nothing. Every failure, malformed JSON included, is
        // caught by the Throwable handler below, so the declared exception never reaches callers
        // and entries stored before the failure are kept.
        try {
            // 检查响应体是否为空或空字符串
            if (responseBody == null || TextUtils.isEmpty(responseBody)) {
                return;
            }

            // 解析JSON对象
            JSONObject jsonObject = new JSONObject(responseBody);
            if (jsonObject.has("errCode")) {
                int errCode = jsonObject.getInt("errCode");
                if (errCode == 0) {
                    // 获取data对象，包含所有频道的封面信息
                    JSONObject data = jsonObject.getJSONObject("data");

                    // 遍历data对象的所有键值对
                    for (Iterator<String> it = data.keys(); it.hasNext(); ) {
                        // 获取频道ID（键）和对应的封面图片地址（值）
                        String channelId = it.next();
                        // Each key of data is one channel ID. putCache stores an empty value as
                        // "", so that ID still counts as cached and is left out of later requests.
                        String icon = data.getString(channelId);
                        // 将频道信息存入缓存
                        getInstance().putCache(channelId, icon);
                    }
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * 创建RxJava函数，用于从网络获取频道封面图片并缓存
     *
     * @return RxJava函数，接受频道列表并返回处理后的频道列表
     */
    public static Function<List<ChannelEntity>, ObservableSource<List<ChannelEntity>>> createChannelImagesFetcher() {
        // The ID list is built when the function is applied, from the cache as it is at that
        // moment. The request itself runs only when the returned Observable is subscribed, on
        // whatever thread that subscription uses.
        return channels -> {
            // 构建频道封面图片API的URL
            String imageUrl = ApiUrls.buildUrl("/api/channel/images");

            // 收集所有需要请求封面的频道ID
            StringBuilder channelIdsBuilder = null;

            // Example: for channels A, B and C where A is already cached, the loop yields "B,C".
            // Channels with an empty ID are skipped too, because isCached treats them as cached.
            if (channels != null && !channels.isEmpty()) {
                // 遍历频道列表并构建ID字符串
                for (ChannelEntity channelEntity : channels) {
                    String channelId = channelEntity.getChannelId();

                    // 检查缓存中是否已有封面
                    if (getInstance().isCached(channelId)) {
                        continue;
                    }

                    // 如果是首个频道ID，则直接添加；否则用逗号分隔添加
                    if (channelIdsBuilder == null) {
                        channelIdsBuilder = new StringBuilder();
                        channelIdsBuilder.append(channelId);
                    } else {
                        channelIdsBuilder.append(",");
                        channelIdsBuilder.append(channelId);
                    }
                }
            }

            // 最终的频道ID字符串
            final String finalChannelIds = channelIdsBuilder != null && !TextUtils.isEmpty(channelIdsBuilder.toString())
                    ? channelIdsBuilder.toString() : "";

            // 创建Observable处理网络请求和数据解析
            return Observable.create(new ObservableOnSubscribe<List<ChannelEntity>>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<List<ChannelEntity>> observableEmitter) {
                    // 如果有需要请求的频道ID
                    if (!TextUtils.isEmpty(finalChannelIds)) {
                        // Any failure while building, sending or reading the request is logged
                        // here and swallowed, so the stream never signals an error.
                        try {
                            // 构建HTTP请求，携带频道ID参数
                            Request request = new Request.Builder().url(HttpUrl.parse(imageUrl)
                                    .newBuilder()
                                    .addQueryParameter("channelIds", finalChannelIds)
                                    .build()).get().build();

                            // 发送请求并解析存储频道封面数据
                            parseAndStoreChannelImages(HttpClientHelper.executeSync(request).body().string());
                        } catch (Exception e) {
                            LogUtil.i(e);
                        }
                    }

                    // 发射处理后的频道数据并完成
                    observableEmitter.onNext(channels);
                    // The same list is emitted unchanged whether a request was made, succeeded or
                    // failed. Nothing is written into the entities; covers are looked up in the
                    // cache later.
                    observableEmitter.onComplete();
                }
            });
        };
    }


    /**
     * 预取频道封面方法
     *
     * @param channels 频道列表，包含需要获取封面的频道实体
     */
    public static void prefetchChannelImages(final List<ChannelEntity> channels) {
        // 检查频道列表是否为空
        if (channels == null || channels.isEmpty()) {
            return;
        }

        // Blocks the calling thread for the whole request and parse. On Android's main thread the
        // network call throws, and the exception is only logged below.
        try {
            // 构建频道封面图片API的URL
            String imageUrl = ApiUrls.buildUrl("/api/channel/images");

            // 收集所有需要请求封面的频道ID
            StringBuilder channelIdsBuilder = null;
            for (ChannelEntity channelEntity : channels) {
                String channelId = channelEntity.getChannelId();
                if (getInstance().isCached(channelId)) {
                    continue;
                }

                if (channelIdsBuilder == null) {
                    channelIdsBuilder = new StringBuilder();
                    channelIdsBuilder.append(channelId);
                } else {
                    channelIdsBuilder.append(",");
                    channelIdsBuilder.append(channelId);
                }
            }

            // 检查是否有需要请求的频道ID
            if (channelIdsBuilder == null || TextUtils.isEmpty(channelIdsBuilder.toString())) {
                return;
            }

            // 构建HTTP请求，携带频道ID参数
            String channelIds = channelIdsBuilder.toString();
            Request request = new Request.Builder().url(HttpUrl.parse(imageUrl)
                    .newBuilder()
                    .addQueryParameter("channelIds", channelIds)
                    .build()).get().build();

            // 同步执行请求并解析JSON响应
            parseAndStoreChannelImages(HttpClientHelper.executeSync(request).body().string());
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    /**
     * Works like createChannelImagesFetcher, but it flattens the channels from each area's
     * getChildren into one comma-joined request. Areas with a null or empty child list add
     * nothing, and the area list itself is emitted unchanged.
     */
    public static Function<List<AreaEntity>, ObservableSource<List<AreaEntity>>> createAreaImagesFetcher() {
        return areaEntities -> {
            String imageUrl = ApiUrls.buildUrl("/api/channel/images");
            StringBuilder idBuilder = null;
            if (areaEntities != null && !areaEntities.isEmpty()) {
                for (AreaEntity areaEntity : areaEntities) {
                    List<ChannelEntity> channels = areaEntity.getChildren();
                    if (channels != null && !channels.isEmpty()) {
                        for (ChannelEntity channelEntity : channels) {
                            String channelId = channelEntity.getChannelId();
                            if (getInstance().isCached(channelId)) {
                                continue;
                            }

                            if (idBuilder == null) {
                                idBuilder = new StringBuilder();
                                idBuilder.append(channelId);
                            } else {
                                idBuilder.append(",");
                                idBuilder.append(channelId);
                            }
                        }
                    }
                }
            }

            // 4.生成供RxJava存储的引用
            final StringBuilder finalChannelIds = idBuilder;

            // The builder itself is captured, so its text is read only when the Observable is
            // subscribed.
            return Observable.create(new ObservableOnSubscribe<List<AreaEntity>>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<List<AreaEntity>> observableEmitter) {
                    // 5.如果存储频道ID的StringBuilder不为null则进行网络请求
                    if (finalChannelIds != null &&
                            !TextUtils.isEmpty(finalChannelIds.toString())) {
                        try {
                            Request bannerRequest = new Request.Builder()
                                    .url(HttpUrl.parse(imageUrl).newBuilder().addQueryParameter("channelIds",
                                            finalChannelIds.toString()).build()).get().build();
                            String content = HttpClientHelper.executeSync(bannerRequest).body().string();
                            // 6.分析缓存网络请求数据
                            parseAndStoreChannelImages(content);
                        } catch (Exception e) {
                            LogUtil.i(e);
                        }
                    }

                    observableEmitter.onNext(areaEntities);
                    observableEmitter.onComplete();
                }
            });
        };
    }

    /**
     * Starts a new thread on every call and returns at once. There is no callback, so results show
     * up only through isCached and getCachedValue once parsing has finished.
     */
    public static void batchCoverAsync(final List<ChannelEntity> channels) {
        new Thread(() -> {
            try {
                String imageUrl = ApiUrls.buildUrl("/api/channel/images");
                StringBuilder idBuilder = null;
                if (channels != null && !channels.isEmpty()) {
                    for (ChannelEntity channelEntity : channels) {
                        String channelId = channelEntity.getChannelId();
                        if (getInstance().isCached(channelId)) {
                            continue;
                        }

                        if (idBuilder == null) {
                            idBuilder = new StringBuilder();
                            idBuilder.append(channelId);
                        } else {
                            idBuilder.append(",");
                            idBuilder.append(channelId);
                        }
                    }
                }
                String channelIds = idBuilder == null ? "" : idBuilder.toString();
                if (!TextUtils.isEmpty(channelIds)) {
                    // 4.生成请求参数
                    Request request = new Request.Builder().url(HttpUrl.parse(imageUrl).newBuilder()
                            .addQueryParameter("channelIds", channelIds).build()).get().build();
                    String responseBody = HttpClientHelper.executeSync(request).body().string();
                    parseAndStoreChannelImages(responseBody);
                }
            } catch (Exception e) {
                // The full stack trace is logged because nothing on this thread could receive a
                // thrown exception.
                LogUtil.logMessage("simpleAsycBatchCover fail=" + Log.getStackTraceString(e));
            }
        }).start();
    }


    /**
     * 清空所有缓存数据
     */
    public void clearCache() {
        // After clearing, every channel counts as missing, and the next fetch requests all of them
        // again.
        if (cache != null) {
            cache.clear();
            LogUtil.e("cover-clearCache-->>");
        }
    }

    /**
     * 检查指定频道ID的封面是否已缓存
     *
     * @param channelId 频道ID
     * @return 如果封面已缓存返回true，否则返回false
     */
    public boolean isCached(String channelId) {
        // Null or empty IDs report as cached; this is how all four fetchers keep them out of the
        // request string.
        if (TextUtils.isEmpty(channelId)) {
            return true;
        }
        return cache.containsKey(channelId);
    }

    /**
     * 获取指定频道ID的封面图片地址
     *
     * @param channelId 频道ID
     * @return 封面图片地址，如果未找到则返回空字符串
     */
    public String getCachedValue(String channelId) {
        // Returns "" both for IDs never fetched and for IDs whose stored cover was empty. Use
        // isCached to tell the two apart.
        if (!TextUtils.isEmpty(channelId) && cache.containsKey(channelId)) {
            return cache.get(channelId);
        }

        return "";
    }

    /**
     * 将频道封面信息存入缓存
     *
     * @param channelId 频道ID
     * @param icon      封面图片地址
     */
    public void putCache(String channelId, String icon) {
        // Null or empty IDs are dropped and never stored.
        if (TextUtils.isEmpty(channelId)) {
            return;
        }

        // An empty or null address is stored as "" rather than skipped, which marks the ID as
        // fetched so later requests leave it out.
        if (TextUtils.isEmpty(icon)) {
            cache.put(channelId, "");
        } else {
            cache.put(channelId, icon);
        }
    }

    /**
     * 释放资源，清空缓存并置空引用
     */
    public void release() {
        if (cache != null) {
            cache.clear();
            cache = null;
        }

        // Clearing the static reference makes the next getInstance create a new cache instead of
        // returning this one.
        if (instance != null) {
            instance = null;
        }
    }
}
