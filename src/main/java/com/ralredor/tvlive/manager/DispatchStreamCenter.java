/*
 * Decides where a channel's stream list comes from: server results, jar-sourced replacements,
 * memory or disk cache, or the bundled stream config. The choice follows a per-channel level read
 * from TrackFix, and server data is loaded through DbManager. The singleton from getDispatch
 * shares three pieces of state: the current level, a per-channel record of whether the last server
 * load returned streams, and the last server list handed to a callback. dispatchDataStreams
 * filters or substitutes a list the caller already holds and may start getChannelStreamDataAsync
 * in the background. The async path reports through ChannelStreamCallback, falling back to caches
 * and then config when the server has nothing.
 */
package com.ralredor.tvlive.manager;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.ralredor.tvlive.callback.ChannelStreamCallback;
import com.ralredor.tvlive.callback.FallbackStreamCallback;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.channel.StreamEntity;
import com.ralredor.tvlive.model.stream.StreamOuterClass;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.StreamConfigUtil;
import com.ralredor.tvlive.utils.manager.TempMemoryCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 按等级调度频道流数据的来源（服务器、jar、缓存）
 */

public class DispatchStreamCenter {

    /**
     * Volatile, so a reference assigned in getDispatch is seen by other threads.
     */
    private static volatile DispatchStreamCenter inst;
    /**
     * Per-channel outcome of the last server load: RESULT_OK when it returned streams, RESULT_FAIL
     * when it errored or came back empty. getDispatch recreates it empty and destroy sets it to
     * null; while it is null, addServrResult records nothing.
     */
    private static AtomicReference<Map<String, String>> memoryObserver;
    private static String RESULT_OK = "OK";
    private static String RESULT_FAIL = "NO";
    /**
     * Last non-empty server list delivered to a non-null callback, keyed by channel; at the
     * cache-priority level getChannelStreamDataAsync answers from here without reloading.
     */
    private AtomicReference<ArrayMap<String, List<StreamEntity>>> firstDataSet = new AtomicReference<>(new ArrayMap<>());

    //等级分置
    private int LEVEL_SERVER_ONLY = 1;
    private int LEVEL_JAR_ONLY = 2;
    private int LEVEL_SERVER_PRIORITY = 3;
    private int LEVEL_CACHE_PRIORITY = 4;
    private int LEVEL_CACHE_AUTO_Fill = 5;
    /**
     * Starts at server priority; each getCurrentLevel call overwrites it, and it is kept as the
     * fallback when TrackFix reports a negative level.
     */
    public int STATE_LEVEL_CURRENT = LEVEL_SERVER_PRIORITY;

    private String TAG = "DispatchStreamCenter:";

    /**
     * Set when an async load starts; cleared by the shortcut return or by either server callback.
     */
    private AtomicBoolean misLoading = new AtomicBoolean(false);

    private DispatchStreamCenter() {
    }

    /**
     * Creates the map lazily on the first write; any exception is swallowed so recording never
     * interrupts a load.
     */
    private void addServrResult(String channelId, boolean result) {
        if (TextUtils.isEmpty(channelId) || memoryObserver == null) {
            return;
        }
        try {
            if (memoryObserver.get() == null) {
                memoryObserver.set(new HashMap<>());
            }
            if (result) {
                memoryObserver.get().put(channelId, RESULT_OK);
            } else {
                memoryObserver.get().put(channelId, RESULT_FAIL);
            }
        } catch (Exception ex) {

        }
    }

    /***
     * 服务器已有数据时，清除来源为jar的缓存数据
     */
    private void clearDirtyData(List<StreamEntity> streams, String channelId) {

        // Acts only when the recorded result for this channel is RESULT_OK; with no record,
        // get(channelId) returns null, and the NullPointerException lands in the empty catch,
        // leaving the list unchanged.
        try {
            if (streams != null && !streams.isEmpty() && memoryObserver.get().get(channelId).equals(RESULT_OK)) {
                // Matches are collected first and removed afterwards, because removing inside the
                // for-each would throw ConcurrentModificationException. Example: [server A, jar B]
                // with RESULT_OK becomes [A].
                List<StreamEntity> remStream = new ArrayList<>();
                for (StreamEntity stream : streams) {
                    if (stream != null && !TextUtils.isEmpty(stream.getFrom()) && stream.getFrom().equals("jar")) {
                        remStream.add(stream);
                    }
                }

                if (!remStream.isEmpty()) {
                    LogUtil.d(TAG, "clearDirtyData缓存:" + remStream.size());
                    streams.removeAll(remStream);
                }
            }

        } catch (Exception ex) {

        }

    }

    /**
     * The next getDispatch builds a fresh instance with an empty result record; until then
     * addServrResult records nothing.
     */
    public static void destroy() {
        memoryObserver = null;
        inst = null;
    }

    /**
     * Level 1 returns the input unchanged, 2 swaps it for jar streams, 3 keeps server data but
     * falls back to caches, and 4 prefers caches and reloads only when all are empty. Any other
     * level value returns the input unchanged.
     */
    private List<StreamEntity> dispatchDataStreamsReal(List<StreamEntity> streams, String channelId) {
        //判断等级
        STATE_LEVEL_CURRENT = getCurrentLevel(channelId);
        LogUtil.d(TAG, "dispatchDataStreams==" + channelId + "缓存等级:" + STATE_LEVEL_CURRENT);


        if (STATE_LEVEL_CURRENT == LEVEL_SERVER_ONLY) {
            return streams;
        } else if (STATE_LEVEL_CURRENT == LEVEL_JAR_ONLY) {
            //转成JAR即可
            return BpDataManager.getInstance().findJarSteamsReplace(streams, channelId);

        } else if (STATE_LEVEL_CURRENT == LEVEL_SERVER_PRIORITY) {
            // At level 3 with no server data, the fallbacks are tried in order: memory cache, disk
            // cache, then jar replacement.
            if (streams == null || streams.isEmpty()) {
                //磁盘已经没有数据了，此处需要考虑内存缓存
                List<StreamEntity> mStreams = TempMemoryCache.getInstance().getMemoryStreams(channelId);
                if (mStreams != null && !mStreams.isEmpty()) {
                    // A memory hit still starts a background reload with a null callback, so on
                    // success it only refreshes the caches and the result record; the
                    // jar-substituted memory list is returned at once.
                    getChannelStreamDataAsync(null, channelId);
                    return BpDataManager.getInstance().findJarSteamsReplace(mStreams, channelId);
                }

                List<StreamEntity> sStreams = TempMemoryCache.getInstance().getDiskStreams(channelId);
                if (sStreams != null && !sStreams.isEmpty()) {
                    // A disk hit is returned as-is, without jar substitution or a reload.
                    return sStreams;
                }
                // Both caches are empty here, so jar replacement receives that empty or null list.
                streams = BpDataManager.getInstance().findJarSteamsReplace(sStreams, channelId);
                clearDirtyData(streams, channelId);
            } else {
                //存在数据时清除脏数据
                clearDirtyData(streams, channelId);
            }
        }

        // This is a separate if rather than an else-if, so level 3 finishes above and simply falls
        // through to the final return.
        if (STATE_LEVEL_CURRENT == LEVEL_CACHE_PRIORITY) {
            //走缓存--》》没有数据再去服务端加载数据
            if (streams == null || streams.isEmpty()) {
                streams = TempMemoryCache.getInstance().getMemoryStreams(channelId);
                if (streams == null || streams.isEmpty()) {
                    streams = TempMemoryCache.getInstance().getDiskStreams(channelId);
                }

                if (streams != null && !streams.isEmpty()) {
                    LogUtil.d(TAG, "查询磁盘缓存:" + streams.size());
                    return streams;
                }


                // All sources are empty: a reload is started and the empty or null list is
                // returned now; the reload's result reaches later calls only through the caches.
                LogUtil.d(TAG, "re find online:" + channelId);
                //查询服务器
                getChannelStreamDataAsync(null, channelId);
            }
        }
        return streams;
    }

    //type：1 只服务器 2：只jar 3:服务器优先 4:缓存优先（无则查询服务器）
    private int getCurrentLevel(String channelId) {
        int type = TrackFix.getInstance().switch_StreamsLevel(channelId);
        LogUtil.d(TAG, "getCurrentLevel:" + channelId + " cmd=" + type);

        // Example: with the current level at 3, a TrackFix value of -1 keeps 3, while a value of 4
        // is stored and returned.
        if (type <= -1) {
            type = STATE_LEVEL_CURRENT;
        }
        return STATE_LEVEL_CURRENT = type;
    }

    /**
     * Creates the instance, together with a new empty result record, only while inst is null.
     */
    public static DispatchStreamCenter getDispatch() {
        if (inst == null) {
            synchronized (DispatchStreamCenter.class) {
                inst = new DispatchStreamCenter();
                memoryObserver = new AtomicReference<>();
            }
        }
        return inst;
    }

    //把部分优化节目源排前面
    public static List<StreamEntity> sortOptizeFirst(String channelId, List<StreamEntity> streams) {

        //特殊域名处理
        if (handleSpecialChannelData(channelId, streams)) return streams;

        List<StreamEntity> mStream = new ArrayList<>();
        String optiszeSource;
        List<String> temps = new ArrayList<>();
        StreamEntity optiTs = null;
        try {
            if (TrackFix.getInstance() != null) {
                optiszeSource = TrackFix.getInstance().getTargetType(channelId);
            } else {
                optiszeSource = "";
            }

            if (TextUtils.isEmpty(optiszeSource)) {
                //普通的无优化
                return streams;
            }

            //继续分隔初来
            if (optiszeSource.contains("#")) {
                // "rtmp#udp" splits into ["rtmp", "udp"]; a value without "#" is used as a single
                // prefix.
                String[] multi = optiszeSource.split("#");
                temps = Arrays.asList(multi);
            } else {
                temps.add(optiszeSource);
            }

            // Scanning follows list order, so only the earliest matching stream is kept and later
            // matches stay where they are.
            for (StreamEntity s : streams) {
                for (String temp : temps)
                    if (s != null && s.getUrl().startsWith(temp)) {
                        if (optiTs == null) {
                            optiTs = s;
                        }
                    }
            }

            if (optiTs == null) {
                //一般的排序
                return streams;
            }
            if (optiTs != null) {
                streams.remove(optiTs);
                mStream.add(optiTs);
                if (!streams.isEmpty()) {
                    mStream.addAll(streams);
                }
            } else {
                mStream.addAll(streams);
            }

            return mStream;
        } catch (Exception ex) {
            // Any exception, such as a null URL or a null list, returns the input as given.
            return streams;
        }
    }

    /**
     * Always returns false, so sortOptizeFirst never exits early here.
     */
    private static boolean handleSpecialChannelData(String channelId, List<StreamEntity> streams) {
        return false;
    }

    /**
     * The helper runs on whatever dispatchDataStreamsReal returned, including a cache list or
     * null.
     */
    public List<StreamEntity> dispatchDataStreams(List<StreamEntity> streams, String channelId) {
        List<StreamEntity> lst = dispatchDataStreamsReal(streams, channelId);

        //所有套线接口，内网数据是静默加入第一条
        ChannelStreamCompatHelper.addIntranetStreamZeroAndAddTag(channelId, lst);
        return lst;

    }

    /**
     * The lock covers only starting the load; DbManager may call the inner callback later, outside
     * it.
     */
    public synchronized void getChannelStreamDataAsync(final ChannelStreamCallback callback, final String channelId) {
        misLoading.set(true);
        // The shortcut needs level 4, a non-null callback and a stored list; the callback then
        // receives a null pb.
        if (getCurrentLevel(channelId) == LEVEL_CACHE_PRIORITY) {
            List<StreamEntity> list = firstDataSet.get().get(channelId);
            if (list != null && !list.isEmpty() && callback != null) {

                //套线数据和内网第一条处理
                ChannelStreamCompatHelper.addIntranetStreamZeroAndAddTag(channelId, list);
                callback.onSuccess(channelId, null, list);
                LogUtil.d(TAG, "firstDataSet find channelId:" + channelId + " size:" + list.size());
                misLoading.set(false);
                return;
            }
        }

        DbManager.getInstance().loadVideoStreams(channelId, new ChannelStreamCallback() {
            @Override
            public void onError(String channelId, Exception e) {
                // On error: the failure is recorded, then the memory cache, disk cache and jar
                // replacement are tried. If all are empty, the config streams are tried. If those
                // are empty too, only a FallbackStreamCallback is told, and a plain callback gets
                // nothing.
                try {
                    addServrResult(channelId, false);
                    List<StreamEntity> mStreams = TempMemoryCache.getInstance().getMemoryStreams(channelId);
                    if (mStreams == null || mStreams.isEmpty()) {
                        mStreams = TempMemoryCache.getInstance().getDiskStreams(channelId);
                    }
                    mStreams = BpDataManager.getInstance().findJarSteamsReplace(mStreams, channelId);
                    if (mStreams != null && !mStreams.isEmpty()) {

                        ChannelStreamCompatHelper.addIntranetStreamZeroAndAddTag(channelId, mStreams);
                        callback.onSuccess(channelId, null, mStreams);
                    } else {
                        //原始bp
                        mStreams = StreamConfigUtil.getStreamsByChannelId(channelId);
                        if (mStreams == null || mStreams.isEmpty()) {
                            if (callback instanceof FallbackStreamCallback) {
                                ((FallbackStreamCallback) callback).onStreamsEmpty();
                            }
                            return;
                        }

                        ChannelStreamCompatHelper.addIntranetStreamZeroAndAddTag(channelId, mStreams);
                        callback.onSuccess(channelId, null, mStreams);
                    }

                } catch (Exception ex) {
                    // Exceptions, including any thrown by the caller's callback, are logged and
                    // not rethrown; the finally block still clears misLoading.
                    LogUtil.d(TAG, "parser:" + Log.getStackTraceString(ex));
                } finally {
                    misLoading.set(false);
                }
            }

            @Override
            public void onSuccess(String channelId, StreamOuterClass.ChannelStream pb, List<StreamEntity> streams) {
                LogUtil.d(TAG, "reponse onSuccess:" + channelId);
                // Cleared before processing, unlike onError, which clears it in finally.
                misLoading.set(false);
                if (streams != null && !streams.isEmpty()) {
                    //数据排序,清晰度
                    Collections.sort(streams, (o1, o2) -> o1.getRateType().compareTo(o2.getRateType()));
                    addServrResult(channelId, true);
                    TempMemoryCache.getInstance().putStreams(channelId, streams);
                    if (callback != null) {
                        ChannelStreamCompatHelper.addIntranetStreamZeroAndAddTag(channelId, streams);
                        callback.onSuccess(channelId, pb, streams);
                        // Stored only when a callback exists, so reloads started with a null
                        // callback never fill the level-4 shortcut.
                        firstDataSet.get().put(channelId, streams);
                    }
                } else {
                    //使用缓存
                    addServrResult(channelId, false);
                    // At level 1 an empty server reply ends here, and the caller receives no
                    // callback at all.
                    if (getCurrentLevel(channelId) == LEVEL_SERVER_ONLY) {
                        return;
                    }
                    List<StreamEntity> mStreams = TempMemoryCache.getInstance().getMemoryStreams(channelId);
                    if (mStreams == null || mStreams.isEmpty()) {
                        mStreams = TempMemoryCache.getInstance().getDiskStreams(channelId);
                    }

                    mStreams = BpDataManager.getInstance().findJarSteamsReplace(mStreams, channelId);
                    //清除网络有数据的脏数据
                    clearDirtyData(mStreams, channelId);

                    if (mStreams != null && !mStreams.isEmpty()) {
                        if (callback != null) {
                            ChannelStreamCompatHelper.addIntranetStreamZeroAndAddTag(channelId, mStreams);
                            callback.onSuccess(channelId, pb, mStreams);
                        }
                        return;
                    }

                    // Only a FallbackStreamCallback learns the result was empty; a plain callback
                    // receives nothing.
                    if (callback instanceof FallbackStreamCallback) {
                        ((FallbackStreamCallback) callback).onStreamsEmpty();
                        return;
                    }
                }
            }
        });


    }

    /**
     * True only at level 3; the call also updates STATE_LEVEL_CURRENT through getCurrentLevel.
     */
    public boolean isAllowFresh(String channelId) {
        if (getCurrentLevel(channelId) == LEVEL_SERVER_PRIORITY) {
            return true;
        }
        return false;
    }
}
