/*
 * Keeps one shared record per ad place id and fills it from a remote service so callers can show
 * each place's activity link, icon, ids and titles. updateConfig decides from a JSON switch
 * whether fetchRemoteData runs. fetchRemoteData first resets placeDataMap to blank records, then
 * starts two independent asynchronous requests. One builds each place's URL from a fetched or
 * cached domain, and the other fills material ids, icons and titles. getData reads placeDataMap,
 * or builds a fixed default when the id has no entry. reportLog posts a JSON log for one place
 * using those ids and the user agent captured at construction.
 */
package com.ralredor.tvlive.utils.adutil.xiaoman;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.entity.CommonSwitchEntity;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.theme.LoginUserManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class XiaoManUtil {

    /**
     * Parallel arrays: slotTypes[i] names the slot served by placeIds[i], so both must keep the
     * same length and order.
     */
    public static final String[] placeIds = {"3577","3698","3699","6368","7411"};
    public static final String[] slotTypes = {"default","float","task","exit","icon"};
    /**
     * Created lazily by getInstance and reset to null by clear(), so the next getInstance builds a
     * fresh object and reads the user agent again.
     */
    private static XiaoManUtil instance;
    /**
     * Set once in the constructor and sent as "ua" by reportLog; it stays null if the context was
     * null or creating the WebView threw.
     */
    private String userAgent;
    /**
     * Filled with blank records by initPlaceData and mutated by the apply methods from network
     * callbacks; getData hands out these same objects, so later updates show through them.
     */
    private Map<String, XiaomanData> placeDataMap = new HashMap<>();

    private XiaoManUtil(Context context) {
        initUserAgent(context);
    }

    /**
     * The context is used only when the first instance is built; later calls ignore their
     * argument.
     */
    public static XiaoManUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (XiaoManUtil.class) {
                if (instance == null) {
                    instance = new XiaoManUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * Unknown or empty types fall back to the first place, e.g. "exit" is index 3 and gives
     * "6368", while "banner" matches nothing and gives "3577".
     */
    public static String getPlaceIdByType(String type){
        String placeId=placeIds[0];
        if(TextUtils.isEmpty(type)) return placeId;
        for(int i=0;i<slotTypes.length;i++){
            if(TextUtils.equals(type,slotTypes[i])){
                placeId=placeIds[i];
                return placeId;
            }
        }
        return placeId;
    }

    /**
     * True only when the switch config exists, its xm_switch flag is set, and DeviceInfoUtil
     * accepts the configured channel list.
     */
    public static boolean isXiaomanEnabled() {
        CommonSwitchEntity commonSwitchEntity = GlobalApplication.getInstance().getTaskManager().getSwitchConfig();
        return commonSwitchEntity != null && commonSwitchEntity.isXm_switch() && DeviceInfoUtil.isChannelAllowed(commonSwitchEntity.getXm_channel(), null);
    }

    /**
     * With isShow false nothing changes, so earlier data stays. Otherwise every record is reset
     * before the two requests start. They may finish in either order because one writes only URLs
     * and the other only ids, icons and titles.
     */
    private void fetchRemoteData(boolean isShow) {
        if(!isShow){
            return;
        }
        initPlaceData();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                // Resolve the activity domain; fall back to the last cached one on failure
                Request request = new Request.Builder().url("https://saas.hixiaoman.com/getDomain?appKey=YOUR_APP_KEY").build();
                OkHttpClient client = new OkHttpClient();
                // The emitter completes only inside the callback, so this Observable ends when the
                // HTTP call does, not when subscribe returns.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // With no cached domain, applyUrl(null, "") takes the empty-id branch and
                        // sets every place's URL to the empty string.
                        String door = PreferenceStore.getInstance().getStringOr("xiaomanDoor",  "");
                        if (TextUtils.isEmpty(door)) {
                            applyUrl(null,"");
                        } else {
                            for(String id:placeIds){
                                // With domain D and place 3577 this yields
                                // "D/activity/index?appKey=...&placeId=3577&consumerId=<user
                                // id>&apiVersion=105&appVersion=3.2.3-new".
                                String finalUrl = String.format("%s/activity/index?appKey=%s&placeId=%s&consumerId=%s&apiVersion=105&appVersion=%s", door, "YOUR_APP_KEY", id, LoginUserManager.getInstance().getUserId(), "3.2.3-new");
                                applyUrl(id,finalUrl);
                            }
                        }
                        emitter.onNext("");
                        emitter.onComplete();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is used as the domain as-is. It is cached only when non-empty,
                        // so an empty reply keeps the old cache but still builds URLs from the
                        // empty value.
                        String door = response.body().string();
                        if (!TextUtils.isEmpty(door)) {
                            PreferenceStore.getInstance().setStringValue("xiaomanDoor",door) ;
                        }
                        for(String id:placeIds){
                            String finalUrl = String.format("%s/activity/index?appKey=%s&placeId=%s&consumerId=%s&apiVersion=105&appVersion=%s", door, "YOUR_APP_KEY", id, LoginUserManager.getInstance().getUserId(), "3.2.3-new");
                            applyUrl(id,finalUrl);
                        }
                        emitter.onNext("");
                        emitter.onComplete();
                    }
                });
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe();

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                // Joins the ids without a trailing comma, giving "3577,3698,3699,6368,7411".
                StringBuilder stringBuilder=new StringBuilder();
                for(int i=0;i<placeIds.length;i++){
                    stringBuilder.append(placeIds[i]);
                    if(i!=placeIds.length-1)
                        stringBuilder.append(",");
                }

                String sUrl="https://saas.hixiaoman.com/getPlaceMaterials?appKey=YOUR_APP_KEY&&placeIds="+stringBuilder.toString();

                Request request = new Request.Builder().url(sUrl).build();
                OkHttpClient client = new OkHttpClient();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        LogUtil.i(e);

                        emitter.onNext("");
                        emitter.onComplete();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            String resultString = response.body().string();
                            JSONObject jsonObject = new JSONObject(resultString);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // Each entry must carry all six string fields. The first missing one
                            // throws and ends the loop, and entries whose placeId has no record
                            // are ignored by the apply methods.
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject entry=jsonArray.getJSONObject(i);
                                String id=entry.getString("placeId");
                                String pmId=entry.getString("placeMaterialId");
                                String mId=entry.getString("materialId");
                                applyMaterialIds(id,pmId,mId);
                                String iconUrl=entry.getString("materialPath");
                                applyIcon(id,iconUrl);
                                String title=entry.getString("title");
                                applyTitle(id,title);
                                String subTitle=entry.getString("subTitle");
                                applySubTitle(id,subTitle);
                            }
                        } catch (Exception e) {
                           // Any parse or field error is logged and leaves the URLs as they are. The
                           // materials and titles already applied stay in place.
                           LogUtil.i(e);
                        }
                        // Reached whether parsing succeeded or not, so the Observable always
                        // completes once the response arrives.
                        emitter.onNext("");
                        emitter.onComplete();


                    }
                });

            }
        }).compose(RxSchedulers.applySchedulers()).subscribe();
    }

    // An empty id applies the value to every place
    private void applyIcon(String id,String ico) {
        if(TextUtils.isEmpty(id)){
            // Visits every key and skips null values. No records are added here.
            Iterator<String> iterator = placeDataMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                XiaomanData value = placeDataMap.get(key);
                if (value != null) {
                    value.setXiaomanIcon(ico);
                }
            }
        }else {
            // An id not in the map is silently ignored rather than creating a record.
            XiaomanData value = placeDataMap.get(id);
            if (value != null) {
                value.setXiaomanIcon(ico);
            }
        }
    }
    /**
     * Both material ids are always written together, under the same empty-id-means-all rule as
     * applyIcon.
     */
    private void applyMaterialIds(String id,String pmId,String mId) {
        if(TextUtils.isEmpty(id)){
            Iterator<String> iterator = placeDataMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                XiaomanData value = placeDataMap.get(key);
                if (value != null) {
                    value.setXiaomanPmId(pmId);
                    value.setXiaomanMid(mId);
                }
            }
        }else {
            XiaomanData value = placeDataMap.get(id);
            if (value != null) {
                value.setXiaomanPmId(pmId);
                value.setXiaomanMid(mId);
            }
        }
    }
    /**
     * Same lookup rules as applyIcon, applied to the subtitle.
     */
    private void applySubTitle(String id,String stx) {
        if(TextUtils.isEmpty(id)){
            Iterator<String> iterator = placeDataMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                XiaomanData value = placeDataMap.get(key);
                if (value != null) {
                    value.setXiaomanSubTitle(stx);
                }
            }
        }else {
            XiaomanData value = placeDataMap.get(id);
            if (value != null) {
                value.setXiaomanSubTitle(stx);
            }
        }
    }
    /**
     * Same lookup rules as applyIcon, applied to the title.
     */
    private void applyTitle(String id,String tx) {
        if(TextUtils.isEmpty(id)){
            Iterator<String> iterator = placeDataMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                XiaomanData value = placeDataMap.get(key);
                if (value != null) {
                    value.setXiaomanTitle(tx);
                }
            }
        }else {
            XiaomanData value = placeDataMap.get(id);
            if (value != null) {
                value.setXiaomanTitle(tx);
            }
        }
    }

    /**
     * The failure path of the domain request passes a null id, which reaches every record through
     * the empty-id branch.
     */
    private void applyUrl(String id,String finalUrl) {
        if(TextUtils.isEmpty(id)){
            Iterator<String> iterator = placeDataMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                XiaomanData value = placeDataMap.get(key);
                if (value != null) {
                    value.setXiaomanUrl(finalUrl);
                }
            }
        }else {
            XiaomanData value = placeDataMap.get(id);
            if (value != null) {
                value.setXiaomanUrl(finalUrl);
            }
        }
    }

    /**
     * Only an explicit show flag in the JSON triggers a fetch. An empty value, bad JSON, or any
     * exception while reading the flag leads to fetchRemoteData(false), which leaves current data
     * untouched.
     */
    public void updateConfig(String value) {
        if (TextUtils.isEmpty(value)) {
            fetchRemoteData(false);
            return;
        }
        try {
            boolean isShow = GsonUtil.getInstance().fromJson(value, CommonSwitchEntity.class).getXmShow();
            fetchRemoteData(isShow);
        } catch (Exception e) {
            fetchRemoteData(false);
        }
    }


    /**
     * Returns the shared map record when one exists. Otherwise it builds a default that is not
     * stored, so each such call returns a new object. An empty id gives null.
     */
    public XiaomanData getData(String placeId) {
        if(TextUtils.isEmpty(placeId)) return null;
        if (placeDataMap.containsKey(placeId)) {
            return placeDataMap.get(placeId);
        }
        XiaomanData data = new XiaomanData();
        data.setPlaceId(placeId);
        // Defaults use the fixed service host with appVersion 2.9.0 and the current user id,
        // unlike the fetched URLs, which use the resolved domain and 3.2.3-new.
        data.setXiaomanUrl(String.format("https://saas.hixiaoman.com//activity/index?appKey=%s&placeId=%s&consumerId=%s&apiVersion=105&appVersion=2.9.0","YOUR_APP_KEY",placeId, LoginUserManager.getInstance().getUserId()));

        // The chain compares against placeIds by position. Reordering that array changes which
        // defaults each id receives.
        if(TextUtils.equals(placeId,placeIds[0])){
            data.setXiaomanIcon("https://static.hixiaoman.com/saas/img/cchxjdyw07.gif?t=0c8ce55163055c4da50a81e0a273468c");
            data.setXiaomanMid("1458");
            data.setXiaomanPmId("1458");
        }else if(TextUtils.equals(placeId,placeIds[1])){
            data.setXiaomanIcon("https://static.hixiaoman.com/saas/img/evoarj7gyh.gif?t=5cce8dede893813f879b873962fb669f");
            data.setXiaomanMid("1482");
            data.setXiaomanPmId("1482");
        }else if(TextUtils.equals(placeId,placeIds[2])){
            data.setXiaomanIcon("https://static.hixiaoman.com/saas/img/91d78jyiy6.gif?t=55b1927fdafef39c48e5b73b5d61ea60");
            data.setXiaomanMid("1108");
            data.setXiaomanPmId("1108");
            data.setXiaomanSubTitle("为中国健儿助力");
            data.setXiaomanTitle("看残奥会领现金");
        }else if(TextUtils.equals(placeId,placeIds[3])){
            data.setXiaomanIcon("https://static.hixiaoman.com/saas/img/88gi8k5zhg.gif?t=fcdf25d6e191893e705819b177cddea0");
            data.setXiaomanMid("1449");
            data.setXiaomanPmId("1449");
        }else {
            data.setXiaomanIcon("https://static.hixiaoman.com/saas/img/sf5q2bb5m0.gif?t=7d12b66d3df6af8d429c1a357d8b9e1a");
            data.setXiaomanMid("1596");
            data.setXiaomanPmId("1596");
        }
        return data;
    }

    /**
     * Replaces every entry with a new blank record. Objects handed out earlier by getData keep
     * their old values because they are no longer in the map.
     */
    public void initPlaceData() {
        for (String id : placeIds) {
            if (!TextUtils.isEmpty(id)) {
                XiaomanData data = new XiaomanData();
                data.setPlaceId(id);
                placeDataMap.put(id, data);
            }
        }
    }

    /**
     * A temporary WebView is created only to read the platform's default user agent, which gets
     * the SDK suffix appended. The view is then torn down.
     */
    public void initUserAgent(Context context) {
        if (context == null) return;
        try {
            WebView webView = new WebView(context);
            userAgent = webView.getSettings().getUserAgentString() + "xiaomansdk3.2.3-new";
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e) {
            LogUtil.i(e);
        }
    }

    /**
     * Code still holding the old instance keeps an object whose map is now empty.
     */
    public void clear() {
        placeDataMap.clear();
        instance = null;
    }

    /**
     * The request runs synchronously inside the Observable body. logType is 1 when isShow is true
     * and 2 otherwise, and consumerId is sent only for a logged-in user. Failures are only logged.
     */
    public void reportLog(final boolean isShow, String placeId) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    // Before any fetch this returns the built-in defaults, so the log still
                    // carries material ids.
                    XiaomanData data = getData(placeId);
                    if (data == null) return;

                    Map map = new HashMap();
                    map.put("appKey", "YOUR_APP_KEY");
                    map.put("ip", "");
                    map.put("ua", userAgent);

                    map.put("deviceId", DeviceInfoUtil.getDeviceId(GlobalApplication.getAppInstance()));
                    if (LoginUserManager.getInstance().isLogin()) {
                        map.put("consumerId", LoginUserManager.getInstance().getUserId());
                    }
                    map.put("osType", "android");

                    map.put("logType", isShow ? 1 : 2);
                    map.put("placeId", data.getPlaceId());
                    map.put("placeMaterialId", data.getXiaomanPmId());
                    map.put("materialId", data.getXiaomanMid());

                    // The raw map is serialized by Gson, so logType goes out as a number and the
                    // other values as strings.
                    String params = GsonUtil.getInstance().getGson().toJson(map);
                    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                    Request request = new Request.Builder().url("https://saas.hixiaoman.com/userLog/placeLogReport")
                            .post(RequestBody.create(JSON, params))
                            .build();
                    OkHttpClient client = new OkHttpClient();
                    client.newCall(request).execute();
                } catch (Exception e) {
                    LogUtil.i(e);
                }
                emitter.onNext("");
                emitter.onComplete();
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe();
    }


    /**
     * Mutable holder for one place. Every field starts as "", so getters return an empty string
     * rather than null until a setter runs.
     */
    public static class XiaomanData implements Serializable {

        private String placeId = "";
        private String xiaomanUrl = "";
        private String xiaomanIcon = "";
        private String xiaomanPmId = "";
        private String xiaomanMid = "";

        private String xiaomanTitle = "";

        private String xiaomanSubTitle = "";

        public String getPlaceId() {
            return placeId;
        }

        public String getXiaomanIcon() {
            return xiaomanIcon;
        }

        public String getXiaomanMid() {
            return xiaomanMid;
        }

        public String getXiaomanPmId() {
            return xiaomanPmId;
        }

        public String getXiaomanSubTitle() {
            return xiaomanSubTitle;
        }

        public String getXiaomanTitle() {
            return xiaomanTitle;
        }

        public String getXiaomanUrl() {
            return xiaomanUrl;
        }

        public void setPlaceId(String placeId) {
            this.placeId = placeId;
        }

        public void setXiaomanIcon(String xiaomanIcon) {
            this.xiaomanIcon = xiaomanIcon;
        }

        public void setXiaomanMid(String xiaomanMid) {
            this.xiaomanMid = xiaomanMid;
        }

        public void setXiaomanPmId(String xiaomanPmId) {
            this.xiaomanPmId = xiaomanPmId;
        }

        public void setXiaomanSubTitle(String xiaomanSubTitle) {
            this.xiaomanSubTitle = xiaomanSubTitle;
        }

        public void setXiaomanTitle(String xiaomanTitle) {
            this.xiaomanTitle = xiaomanTitle;
        }

        public void setXiaomanUrl(String xiaomanUrl) {
            this.xiaomanUrl = xiaomanUrl;
        }
    }
}
