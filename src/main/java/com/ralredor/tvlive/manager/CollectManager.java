/*
 * Keeps a channel's favorite state in step between the local channel database and the server's
 * favorite endpoints, and reports results through ResultCallback3 listeners. Adding or removing
 * goes through collection, addFavorite and delFavorite or delFavorites. User channels are changed
 * only in the database, while other channels are changed locally and then confirmed or rolled back
 * by an HTTP call. Server replies are parsed with GsonUtil: errCode 0 means success, while codes 6
 * and 8 broadcast a login event instead of calling the listener. Most network callbacks hand their
 * results to the main thread through a shared Handler, and a successful add or delete posts a
 * sticky CollectActionEvent; the load and sync methods pull the full favorite list from the server
 * or push local favorites that are not yet uploaded.
 */
package com.ralredor.tvlive.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralredor.appengine.async.SafeAsyncTask;
import com.ralredor.tvlive.callback.ResultCallback3;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.Favorite;
import com.ralredor.tvlive.entity.ReqAddFav;
import com.ralredor.tvlive.entity.ads.AddFavResponse;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.event.CollectActionEvent;
import com.ralredor.tvlive.entity.resp.BaseRes;
import com.ralredor.tvlive.entity.resp.FavoriteResponse;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class CollectManager {
    private static final String TAG = CollectManager.class.getSimpleName();

    /**
     * Handler bound to the main looper; network callbacks post listener calls through it so those
     * listeners run on the UI thread. Every method shares it, and
     * loadCollectChannelFromServerAsync recreates it if it is found null.
     */
    private static Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * All members are static; the throwing constructor stops the class from being instantiated,
     * even through reflection.
     */
    private CollectManager() {
        throw new IllegalArgumentException("u can not initFloatVideo me");
    }

    /**
     * 添加收藏
     */
    public static void addFavorite(@NonNull final ChannelEntity entity, @NonNull final ResultCallback3<BaseRes> listener) {
        // User channels exist only locally, so the database update is the whole operation, and the
        // listener is called synchronously on the caller's thread with errCode 0.
        if (entity.isUserChannel()) {
            if (!DbManager.getInstance().updateChannelCollectState(entity, true)) {
                listener.resultFail(new RuntimeException("发生未知错误"));
            } else {
                BaseRes response = new BaseRes();
                response.errCode = 0;
                listener.resultSuccess(response);
            }
            return;
        }

        RequestBody requestBody;

        // The database is marked as collected before the request is sent; every failure path below
        // writes false back to undo this optimistic change.
        if (!DbManager.getInstance().updateChannelCollectState(entity, true)) {
            listener.resultFail(new RuntimeException("发生未知错误"));
            return;
        }

        // The server favorite is created from the channel id and name, sent as form fields.
        requestBody = new FormBody.Builder().add("channelId", entity.getId()).add("channelName", entity.getName()).build();
        HttpClientHelper.enqueue(new Request.Builder().url(ApiUrls.getUrl("/api/v1/user/favorite/add")).post(requestBody).build(), new HttpClientHelper.SafeCallback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtil.i(e);
                // Rolls back the optimistic local state before failing the listener.
                // onResponseSafely also calls onFailure for bad replies, so those paths run this
                // rollback too.
                DbManager.getInstance().updateChannelCollectState(entity, false);

                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.resultFail(e);
                    }
                });
            }

            @Override
            public void onResponseSafely(Call call, Response response) throws Exception {
                // A null response or body goes to onFailure, which both undoes the local change
                // and reports the failure.
                if (response != null && response.body() != null) {
                    String content = response.body().string();
                    // The body can be read only once with string(); a reply that parses to null
                    // counts as a failure.
                    final AddFavResponse baseResponse = GsonUtil.getInstance().fromJson(content, AddFavResponse.class);
                    if (baseResponse == null) {
                        DbManager.getInstance().updateChannelCollectState(entity, false);
                        onFailure(call, new IOException("返回数据异常"));
                        return;
                    }
                    int error_code = baseResponse.errCode;
                    if (error_code == 0) {
                        // syncChannelCollectState makes a blocking request on this callback thread
                        // to learn the server's favorite id for the channel. It returns either the
                        // refreshed database copy or the entity that was passed in.
                        ChannelEntity channel = syncChannelCollectState(entity);
                        // Posted as sticky so that screens registering later still receive the
                        // latest change.
                        EventBus.getDefault().postSticky(new CollectActionEvent(Collections.singletonList(channel)));

                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.resultSuccess(baseResponse);
                            }
                        });
                    } else {
                        // For these codes the local state is rolled back and a login broadcast is
                        // sent, but the listener receives neither success nor failure.
                        if (error_code == 6 || error_code == 8) { // 登录失效
                            DbManager.getInstance().updateChannelCollectState(entity, false);
                            Utils.sendBroadcast("user_should_login_event");
                        } else {
                            DbManager.getInstance().updateChannelCollectState(entity, false);
                            onFailure(call, new IOException("返回数据异常"));
                        }
                    }

                } else {
                    onFailure(call, new IOException("返回数据异常"));
                }
            }
        });
    }

    /**
     * Toggles the favorite: isCollect 0 means not a favorite, so it adds, and any other value
     * removes. Exceptions thrown while starting either operation are logged and are not passed to
     * the listener.
     */
    public static void collection(@NonNull final ChannelEntity entity, @NonNull final ResultCallback3<BaseRes> listener) {
        try {
            if (entity.isCollect == 0) {
                addFavorite(entity, listener);
            } else {
                delFavorite(entity, listener);
            }
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    /**
     * 取消收藏
     */
    public static void delFavorite(@NonNull ChannelEntity entity, @NonNull final ResultCallback3<BaseRes> listener) {
        // Wraps the single channel in a new mutable list because delFavorites removes items from
        // the list it is given.
        List<ChannelEntity> data = new ArrayList<>();

        data.add(entity);

        delFavorites(data, listener);
    }

    /**
     * Clears favorites only in the database, on a background task. isUpload and favoriteId are
     * reset to 0 and the collect flag is written false. A null listener means no result is
     * reported, which lets delFavorites clear user channels silently while the server call does
     * the reporting.
     */
    private static void delFavoriteLoc(final List<ChannelEntity> data, final ResultCallback3<BaseRes> listener) {
        new SafeAsyncTask<Void>() {
            @Override
            protected Void doInBackgroundSafely() {
                for (ChannelEntity entity : data) {
                    if (entity != null) {
                        entity.isUpload = 0;
                        entity.favoriteId = 0L;
                        LogUtil.debug("删除收藏:name_" + entity.getName());
                        DbManager.getInstance().updateChannelCollectState(entity, false);
                    } else {
                        LogUtil.debug("删除收藏:null");
                    }
                }
                // The listener call is posted to the main thread because this code runs off it.
                if (listener != null && mUIHandler != null) {
                    final BaseRes response = new BaseRes();
                    response.errCode = 0;
                    response.msg = "success";
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.resultSuccess(response);
                        }
                    });
                }

                return null;
            }
        }.execute();
    }

    /**
     * 批量取消收藏
     */
    public static void delFavorites(@NonNull final List<ChannelEntity> data, @NonNull final ResultCallback3<BaseRes> listener) {
        // An empty or null list returns at once without calling the listener.
        int size = data == null ? 0 : data.size();
        if (size == 0) {
            return;
        }

        RequestBody requestBody;

        // Splits the input. User channels are removed from data, which is the caller's own list,
        // and gathered in locBatchChannels, leaving data with only server-side channels. Example:
        // [user A, server B] becomes data [B] and locBatchChannels [A].
        Iterator<ChannelEntity> iterator = data.iterator();
        List<ChannelEntity> locBatchChannels = null;
        while (iterator != null && iterator.hasNext()) {
            ChannelEntity entity = iterator.next();
            if (entity.isUserChannel()) {
                if (locBatchChannels == null) {
                    locBatchChannels = new ArrayList<>();
                }
                locBatchChannels.add(entity);
                iterator.remove();
            }
        }

        if (locBatchChannels != null && locBatchChannels.size() > 0) {
            // If every channel was a user channel, the local deletion is the whole result and
            // reports to the listener. Otherwise it runs with no listener, and the server call
            // reports.
            if (data.size() == 0) {
                delFavoriteLoc(locBatchChannels, listener);
                return;
            }
            delFavoriteLoc(locBatchChannels, null);
        }

        // Without a valid login the server cannot be asked, so the remaining channels are cleared
        // only locally and that result is reported.
        if (!LoginUserManager.getInstance().isLoggedInWithAuth()) {
            delFavoriteLoc(data, listener);
            return;
        }

        // The server deletes by favorite id, not channel id, so each entity needs the favoriteId
        // learned when it was added or loaded. The ids go as one JSON array, such as [12,34], in a
        // single form field.
        final List<Long> ids = new ArrayList<>();

        for (ChannelEntity entity : data) {
            ids.add(entity.favoriteId);
        }

        requestBody = new FormBody.Builder().add("favoriteIds", GsonUtil.getInstance().toJson(ids)).build();
        HttpClientHelper.enqueue(new Request.Builder().url(ApiUrls.getUrl("/api/v1/user/favorite/del")).post(requestBody).build(), new HttpClientHelper.SafeCallback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtil.i(e);
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.resultFail(e);
                    }
                });
            }

            @Override
            public void onResponseSafely(Call call, Response response) throws Exception {
                if (response != null && response.body() != null) {
                    String content = response.body().string();
                    final BaseRes baseRes = GsonUtil.getInstance().fromJson(content, BaseRes.class);
                    if (baseRes == null) {
                        onFailure(call, new IOException("error"));
                        return;
                    }
                    int error_code = baseRes.errCode;
                    if (error_code == 0) {
                        // Unlike addFavorite, the database changes only after the server confirms,
                        // so a failed request leaves the local state untouched.
                        for (ChannelEntity entity : data) {
                            if (entity != null) {
                                entity.isUpload = 0;
                                entity.favoriteId = 0L;
                                entity.isCollect = 0;
                                DbManager.getInstance().updateChannelCollectState(entity, false);
                            }
                        }

                        // The event carries only the server channels that were deleted; user
                        // channels were taken out of data earlier.
                        EventBus.getDefault().postSticky(new CollectActionEvent(data));

                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.resultSuccess(baseRes);
                            }
                        });
                    } else {
                        // These codes send a login broadcast and leave the listener without a
                        // result.
                        if (error_code == 8 || error_code == 6) { // 登录失效
                            Utils.sendBroadcast("user_should_login_event");
                        } else {
                            onFailure(call, new IOException("error"));
                        }
                    }
                }
            }
        });
    }

    /**
     * Shared parser for the asynchronous load; it calls the listener directly on whatever thread
     * runs it. Each favorite is matched by channel id to a channel already in the database, and
     * favorites whose channel is not stored locally are skipped. Each match gets its favorite id,
     * isCollect 1 and a database write.
     */
    private static void handleCollectChannelResponseData(Response response, final ResultCallback3<ChannelEntity> listener) throws Exception {
        if (response != null && response.body() != null) {
            String content = response.body().string();
            if (TextUtils.isEmpty(content)) {
                listener.resultFail(new IllegalArgumentException("未知错误"));
                return;
            }
            FavoriteResponse res = GsonUtil.getInstance().fromJson(content, FavoriteResponse.class);
            if (res == null) {
                listener.resultFail(new IllegalArgumentException("未知错误"));
                return;
            }
            int error_code = res.errCode;
            if (error_code == 0) {
                List<ChannelEntity> channels = new ArrayList<>();

                int count = res.favorites == null ? 0 : res.favorites.size();

                if (count > 0) {
                    for (Favorite favorite : res.favorites) {
                        ChannelEntity channelEntity = DbManager.getInstance().queryChannelEntityById(favorite.channelId);
                        if (channelEntity == null) {
                            continue;
                        }
                        channelEntity.favoriteId = favorite.id;
                        channelEntity.isCollect = 1;
                        channels.add(channelEntity);
                        DbManager.getInstance().updateChannelCollectState(channelEntity, true);
                    }
                }
                // Success uses the list form of the callback. The list is empty when the server
                // has no favorites or none match local channels.
                listener.resultSuccess(channels);
            } else {
                if (error_code == 8 || error_code == 6) { // 登录失效
                    Utils.sendBroadcast("user_should_login_event");
                } else {
                    listener.resultFail(new IllegalArgumentException("未知错误"));
                }
            }
        } else {
            listener.resultFail(new IllegalArgumentException("未知错误"));
        }
    }

    /**
     * 异步获取所有收藏
     */
    public static void loadCollectChannelFromServerAsync(@NonNull final ResultCallback3<ChannelEntity> listener) {
        // Requires login; otherwise the listener fails at once on the caller's thread.
        if (!LoginUserManager.getInstance().isLoggedInWithAuth()) {
            listener.resultFail(new IllegalArgumentException("未知错误"));
            return;
        }
        HttpClientHelper.enqueue(new Request.Builder().url(ApiUrls.getUrl("/api/v1/user/favorite/get")).get().build(), new HttpClientHelper.SafeCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Unlike the add and delete paths, failures and results here are not posted to the
                // main thread.
                listener.resultFail(e);
            }

            @Override
            public void onResponseSafely(Call call, Response response) throws Exception {
                if (mUIHandler == null) {
                    mUIHandler = new Handler(Looper.getMainLooper());
                }
                handleCollectChannelResponseData(response, listener);
            }
        });
    }

    /**
     * 同步获取所有收藏
     */
    public static List<ChannelEntity> loadCollectChannelFromServerSync() {
        // Blocking variant for callers already off the main thread. It returns null when not
        // logged in, on an empty or unparsable body, or on an IOException, and a possibly empty
        // list otherwise.
        if (!LoginUserManager.getInstance().isLoggedInWithAuth()) {
            return null;
        }
        Request request = new Request.Builder().url(ApiUrls.getUrl("/api/v1/user/favorite/get")).get().build();
        Response response;
        try {
            response = HttpClientHelper.executeSync(request);
            if (response != null && response.body() != null) {
                String content = response.body().string();
                if (TextUtils.isEmpty(content)) {
                    return null;
                }
                FavoriteResponse res = GsonUtil.getInstance().fromJson(content, FavoriteResponse.class);
                if (res == null || res.favorites == null) {
                    return null;
                }
                List<ChannelEntity> channels = new ArrayList<>();

                int count = res.favorites.size();

                if (count > 0) {
                    for (Favorite favorite : res.favorites) {
                        ChannelEntity channelEntity = DbManager.getInstance().queryChannelEntityById(favorite.channelId);
                        if (channelEntity == null) {
                            continue;
                        }
                        channelEntity.favoriteId = favorite.id;
                        channelEntity.isCollect = 1;
                        // Unlike the asynchronous load, entities here are also flagged isUpload 1,
                        // since their favorite state came from the server.
                        channelEntity.isUpload = 1;
                        channels.add(channelEntity);
                        DbManager.getInstance().updateChannelCollectState(channelEntity, true);
                    }
                }
                return channels;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 同步收藏状态
     */
    public static ChannelEntity syncChannelCollectState(ChannelEntity entity) {
        // Returns the argument unchanged when not logged in, when it is null, or when the server
        // call yields nothing usable.
        if (!LoginUserManager.getInstance().isLoggedInWithAuth() || entity == null) {
            return entity;
        }
        Request request = new Request.Builder().url(ApiUrls.getUrl("/api/v1/user/favorite/get")).get().build();
        Response response;
        try {
            response = HttpClientHelper.executeSync(request);
            if (response != null && response.body() != null) {
                String content = response.body().string();
                if (TextUtils.isEmpty(content)) {
                    return entity;
                }
                FavoriteResponse res = GsonUtil.getInstance().fromJson(content, FavoriteResponse.class);
                if (res == null || res.favorites == null) {
                    return entity;
                }
                List<ChannelEntity> channels = new ArrayList<>();

                int count = res.favorites.size();

                if (count > 0) {
                    // only the first favorite matching this channel is applied
                    for (Favorite favorite : res.favorites) {
                        // Matches on getId(). The first favorite for this channel is applied and
                        // the loop then ends, whether or not the channel is found in the database.
                        if (!TextUtils.equals(entity.getId(), favorite.channelId)) {
                            continue;
                        }
                        ChannelEntity channelEntity = DbManager.getInstance().queryChannelEntityById(favorite.channelId);
                        if (channelEntity == null) {
                            break;
                        }
                        channelEntity.favoriteId = favorite.id;
                        channelEntity.isCollect = 1;
                        channelEntity.isUpload = 1;

                        // The caller's object is replaced by the database copy only when
                        // getChannelId() also equals the favorite's channel id. Otherwise the
                        // database is still updated, but the original entity is returned without
                        // the new favoriteId.
                        if (TextUtils.equals(entity.getChannelId(), favorite.channelId)) {
                            entity = channelEntity;
                        }

                        channels.add(channelEntity);
                        DbManager.getInstance().updateChannelCollectState(channelEntity, true);
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return entity;
    }

    public static void syncUserCollectChannels() {
        // Pushes the channels that getFavNotUpload reports as favorited locally but not yet
        // uploaded. Results are dropped through a callback whose methods do nothing.
        List<ChannelEntity> channelEntities = DbManager.getInstance().getFavNotUpload();
        if (channelEntities == null || channelEntities.isEmpty()) {
            return;
        }

        updateAllFavoritedChannelData(channelEntities, new ResultCallback3<BaseRes>() {
            @Override
            public void resultSuccess(BaseRes entity) {
            }

            @Override
            public void resultSuccess(List<BaseRes> data) {
            }

            @Override
            public void resultFail(Throwable e) {
            }
        });
    }

    public static void updateAllFavoritedChannelData(@NonNull final List<ChannelEntity> channelEntities, @NonNull final ResultCallback3<BaseRes> listener) {
        // An empty list is reported as a parameter error rather than silently ignored.
        if (channelEntities.isEmpty()) {
            listener.resultFail(new IllegalArgumentException("参数错误"));
            return;
        }

        // When not logged in, reports success without uploading. Nothing is written to the
        // database, so the channels keep their current upload flag.
        if (!LoginUserManager.getInstance().isLoggedInWithAuth()) { // 登录失效
            BaseRes response = new BaseRes();
            response.errCode = 0;
            response.msg = "success";
            listener.resultSuccess(response);
            return;
        }

        // Each channel becomes one item holding its id and name, and the whole array is sent as a
        // JSON request body; for example, two channels produce a two-element array.
        List<ReqAddFav> jsonList = new ArrayList<>();
        ReqAddFav item;
        for (ChannelEntity entity : channelEntities) {
            item = new ReqAddFav();
            item.channelId = entity.id;
            item.channelName = entity.name;
            jsonList.add(item);
        }

        String json = GsonUtil.getInstance().toJson(jsonList);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        HttpClientHelper.enqueue(new Request.Builder().url(ApiUrls.getUrl("/api/v1/user/favorite/sync")).post(body).build(), new HttpClientHelper.SafeCallback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtil.i(e);
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.resultFail(e);
                    }
                });
            }

            @Override
            public void onResponseSafely(Call call, Response response) throws Exception {
                if (response != null && response.body() != null) {
                    String content = response.body().string();
                    final BaseRes baseRes = GsonUtil.getInstance().fromJson(content, BaseRes.class);
                    if (baseRes == null) {
                        onFailure(call, new IOException("error"));
                        return;
                    }
                    int error_code = baseRes.errCode;
                    if (error_code == 0) {
                        // After the server accepts the batch, each channel is written back with
                        // isUpload 1 and the collect flag kept true.
                        for (ChannelEntity entity : channelEntities) {
                            entity.isUpload = 1;
                            DbManager.getInstance().updateChannelCollectState(entity, true);
                        }
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.resultSuccess(baseRes);
                            }
                        });
                    } else {
                        // Any non-zero code, including 6 and 8, which other methods treat as a
                        // login failure, counts here as a plain failure.
                        onFailure(call, new IOException("error"));
                    }
                } else {
                    // A reply without a body fails with an IllegalArgumentException, posted to the
                    // main thread, rather than going through onFailure.
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.resultFail(new IllegalArgumentException("返回数据异常"));
                        }
                    });
                }
            }
        });
    }
}
