/*
 * Process-wide holder for the news global id and the news repository, both read by the news code.
 * fetchNewsPrograms sends the stored globalId with each page request. unlockSnCode packs the code
 * and device id into JSON, encrypts it with AES in ECB mode, and reports it through the same
 * repository. The repository is created lazily as a NewsRepositoryImpl.
 */
package com.ralredor.tvlive.channel;

import com.ralredor.tvlive.entity.news.NewsProgramListResponse;
import com.ralredor.tvlive.net.HttpCallback;
import com.ralredor.tvlive.utils.AesCrypto;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.m4.DeviceIdUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalIdManager {


    /**
     * Null until setGlobalId runs; fetchNewsPrograms passes whatever is stored at the time of the
     * call.
     */
    private String globalId;

    private NewsRepository newsRepository;

    public static GlobalIdManager getInstance() {
        return InstanceHolder.instance;
    }

    public String getGlobalId() {
        return globalId;
    }

    public NewsRepository getNewsRepository() {
        if (newsRepository == null) {
            newsRepository = new NewsRepositoryImpl();
        }
        return newsRepository;
    }

    public void fetchNewsPrograms(int page, HttpCallback<NewsProgramListResponse> callback) {
        getNewsRepository().fetchNewsPrograms(page, globalId, callback);
    }

    // Builds an encrypted "snUnlock" payload and reports it; nothing is sent if encryption fails.
    public void unlockSnCode(String code) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("method", "snUnlock");
            // The data value is a query-style string; for code "A1" it reads "code=A1&hdDeviceid="
            // followed by the device's unique id.
            jsonObject.put("data", "code=" + code + "&hdDeviceid=" + DeviceIdUtils.getUniqueId());
            // The time is sent in whole seconds; for example, 1700000000123 ms becomes 1700000000.
            jsonObject.put("time", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String key = null;
        try {
            key = AesCrypto.encryptAesEcb(jsonObject.toString(), "YOUR_SECRET_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.log("WY", "key=" + key);
        if (key != null) {
            getNewsRepository().reportNews(key);
        }
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    private GlobalIdManager() {
    }

    /**
     * The JVM creates the instance once, when getInstance first touches this holder class.
     */
    private static final class InstanceHolder {
        private static final GlobalIdManager instance = new GlobalIdManager();
    }

}
