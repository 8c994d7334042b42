/*
 * Supplies fallback channel groups and rewrites a channel's stream list from a dispatch table.
 * findJarSteamsReplace runs only when TrackFix's switch is on for the query. It reads a JSON
 * table, held in memory and reloaded from "default.txt" on a call counter. It finds the entry
 * whose id matches the query and builds two stream entries from it. These replace matching URLs in
 * the given list or are inserted at positions TrackFix chooses. Shared state lives on a single
 * static instance: the cached table, the counter, the collected jar entries and the current sce
 * domain.
 */
package com.ralredor.tvlive.manager;

import android.text.TextUtils;
import android.util.Log;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.entity.channel.StreamEntity;
import com.ralredor.tvlive.model.ChannelGroupOuterClass;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.utils.AppCacheUtil;
import com.ralredor.tvlive.utils.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;

public class BpDataManager {
    /**
     * Eagerly created singleton; every caller shares its cache, counter and tempData.
     */
    private static BpDataManager instan = new BpDataManager();
    private static String TAG = "DispatchStreamCenter=BpDataManager:";
    public static String DOMAIN_SCE_PRODUCT = "http://gslb.cdn.example/gslb/sce?stream_id=";

    private String DOMAIN_SCE_DEFAULT = "http://test1.cdn.example/test1?stream_id=";
    /**
     * Holds the last non-empty dispatch table text under KEY_ASSET_TVBUS; if the entry is absent,
     * the table is reloaded.
     */
    private WeakHashMap<String, String> memoryData = new WeakHashMap<>();
    private String KEY_ASSET_TVBUS = "KEY_ASSET_TVBUS";
    //是否开启数据本地数据替换，默认false
    private boolean isOpenDefault = false;
    /**
     * Filled by isContainsJarData and then passed to removeAll; the list is not cleared in the
     * code shown.
     */
    private List<StreamEntity> tempData = new ArrayList<>();
    /**
     * Call counter for the reload rule in findJarSteamsReplace.
     */
    public int count=1;

    private BpDataManager() {

    }

    public static BpDataManager getInstance() {
        return instan;
    }

    /**
     * Tries the cached channel groups first, then the bundled "channel_group" asset parsed as a
     * protobuf Response. If the cache is empty and the asset cannot be opened or parsed, the
     * IOException is printed and null is returned.
     */
    public static ChannelGroupOuterClass.Response getLocalChannelGroupsOnError() {
        ChannelGroupOuterClass.Response channelGroupList = AppCacheUtil.loadChannelGroupCache();
        if (channelGroupList != null) {
            return channelGroupList;
        }
        try {
            channelGroupList = ChannelGroupOuterClass.Response.parseFrom(GlobalApplication.getAppInstance().getAssets().open("channel_group"));
            if (channelGroupList != null) {
                return channelGroupList;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return channelGroupList;
    }

    /**
     * Adds every entry whose from field contains "jar" to tempData and returns true if at least
     * one was found; null or empty input gives false.
     */
    private boolean isContainsJarData(List<StreamEntity> data) {
        boolean isjar = false;
        if (data != null && !data.isEmpty()) {
            for (StreamEntity bean : data) {
                if (bean != null && !TextUtils.isEmpty(bean.getFrom()) && bean.getFrom().contains("jar")) {
                    tempData.add(bean);
                    isjar = true;
                }
            }
        }
        return isjar;
    }

    /**
     * 查找到要处理的bp数据
     */
    public List<StreamEntity> findJarSteamsReplace(List<StreamEntity> data, String query) {
        try {
            // The switch result is also kept in isOpenDefault; when it is off, data comes back
            // untouched.
            if (!(isOpenDefault = TrackFix.getInstance().switch_JarStream(query))) {
                return data;
            }
            count++;
            String infos = null;
            if (!memoryData.isEmpty() && memoryData.containsKey(KEY_ASSET_TVBUS)) {
                infos = memoryData.get(KEY_ASSET_TVBUS);
            } else {
                infos = TrackFix.getInstance().loadDispatchResource("default.txt");
            }
            // With count starting at 1, the fourth enabled call reaches 5 and forces a reload,
            // then count resets to -1. After that, a reload happens every sixth call (-1 → 0 … 5).
            if(count>4){
                infos = TrackFix.getInstance().loadDispatchResource("default.txt");
                count=-1;
                LogUtil.d(TAG, "infos==refresh!!!");
            }
            if (!TextUtils.isEmpty(infos)) {
                memoryData.put(KEY_ASSET_TVBUS, infos);
            }
            // TrackFix may rewrite the table before it is parsed; a null or malformed result
            // throws JSONException, which the outer catch logs.
            infos = TrackFix.getInstance().updateStreams(infos);
            JSONArray jsonArray = new JSONArray(infos);

            boolean hasTvbus = false;
            boolean hasSce = false;
            boolean isFind = false;
            String[] assets;
            for (int i = 0; i < jsonArray.length(); i++) {
                /**
                 * id 可以大于1
                 */
                String assetsIds = jsonArray.getJSONObject(i).getString("id");
                // One entry can cover several ids separated by "#", e.g. "a#b" matches the query
                // "a" or "b"; empty parts are skipped.
                if (!TextUtils.isEmpty(assetsIds) && assetsIds.contains("#")) {
                    assets = assetsIds.split("#");
                } else {
                    assets = new String[]{assetsIds};
                }
                for (String asset : assets) {
                    if (TextUtils.isEmpty(asset)) continue;
                    if (asset.equals(query)) {
                        isFind = true;
                        break;
                    }
                }

                if (isFind) {
                    String newUrl = jsonArray.getJSONObject(i).getString("url");
                    // filterJarData returns the real asset id at index 0 and the final stream URL
                    // at index 1.
                    String[] unionResult = TrackFix.getInstance().filterJarData(query, newUrl);
                    DOMAIN_SCE_DEFAULT = com.ralredor.tvlive.plugin.TrackFix.getInstance().getSceDomain(DOMAIN_SCE_DEFAULT);
                    String realAssestsId = unionResult[0];
                    String finalUrl = unionResult[1];
                    LogUtil.d(TAG, realAssestsId + "find AssestId:" + finalUrl);
                    StreamEntity tvbusEntity = StreamEntity.buildEntity(finalUrl);
                    StreamEntity sceEntity = StreamEntity.buildEntity(DOMAIN_SCE_DEFAULT + realAssestsId);
                    // Earlier jar-sourced entries are taken out first so the new pair is not
                    // duplicated; a removal failure is ignored.
                    if (isContainsJarData(data)) {
                        try {
                            data.removeAll(tempData);
                        } catch (Exception e) {}
                    }
                    if (data == null) {
                        data = new ArrayList<>();
                        data.add(tvbusEntity);
                        data.add(sceEntity);
                        return data;
                    }
                    // Existing tvbus and sce entries keep their place and only get new URLs; a
                    // null URL throws here and ends in the outer catch.
                    for (StreamEntity item : data) {
                        if (item != null && item.getUrl().startsWith("pip://tb_")) {
                            item.setUrl(tvbusEntity.getUrl());
                            hasTvbus = true;
                        }
                        if (item != null && item.getUrl().contains("gslb/sce")) {
                            item.setUrl(sceEntity.getUrl());
                            hasSce = true;
                        }
                    }

                    // Entries missing from the list are inserted at indexes that TrackFix gives
                    // per asset id; an index out of range throws and is logged.
                    if (!hasTvbus) {
                        data.add(TrackFix.getInstance().getIndex_Tvbus(realAssestsId), tvbusEntity);
                    }
                    if (!hasSce) {
                        data.add(TrackFix.getInstance().getIndex_Sce(realAssestsId), sceEntity);
                    }


                    // Only the first matching table entry is applied.
                    break;
                }
                isFind = false;
            }
        } catch (Exception e) {
            // Any failure returns data as it stands at that point, which may already be partly
            // changed.
            LogUtil.d(TAG, "buildAssestWhenFail:" + Log.getStackTraceString(e));
        }
        return data;
    }

    /**
     * Returns the sce domain, which getSceDomain may have replaced during a matched lookup.
     */
    public String getDomain() {
        return DOMAIN_SCE_DEFAULT;
    }


}
