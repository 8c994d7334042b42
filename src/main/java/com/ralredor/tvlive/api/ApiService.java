/*
 * Gives the app one entry point to the HTTP API. getApi builds the shared ApiEndpoints proxy on
 * first use, after giving NetManager a header interceptor and a response converter. The
 * singleton's methods forward to that proxy. Some return the BaseResponse wrapper untouched.
 * Others pass the wrapper through the private data helper, so subscribers receive only the
 * payload.
 */
package com.ralredor.tvlive.api;

import com.ralredor.tvlive.config.HeaderInterceptor;
import com.ralredor.tvlive.config.ResponseConverter;
import com.ralredor.tvlive.entity.AdConfigBean;
import com.ralredor.tvlive.entity.ChannelGroupTag;
import com.ralredor.tvlive.entity.ChannelHistory;
import com.ralredor.tvlive.entity.ContentOperateConfig;
import com.ralredor.tvlive.entity.VideoBackResponse;
import com.ralredor.tvlive.entity.news.NewsInfo;
import com.ralredor.tvlive.entity.resp.ChannelShareUnlockResponse;
import com.ralredor.tvlive.entity.resp.TrialConfigResponse;
import com.ralredor.tvlive.net.HttpRequestHelper;
import com.welrazo.lib_http.base.BaseResponse;
import com.welrazo.lib_http.net.NetConfig;
import com.welrazo.lib_http.net.NetManager;

import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class ApiService {
    /**
     * Shared by every caller and the singleton's methods; stays null until the first getApi call,
     * and after that later calls skip setup.
     */
    private static ApiEndpoints api;
    /**
     * Created eagerly when the class loads; it has no state of its own, because every method goes
     * through the static getApi.
     */
    private static final ApiService INSTANCE = new ApiService();

    // Lazily configures the network layer and creates the endpoint proxy on first use.
    public static ApiEndpoints getApi() {
        // NetManager is initialised in this branch only, so its configuration is applied before
        // the first proxy is created, and init is not repeated once api is set.
        if (api == null) {
            NetConfig.Builder build = new NetConfig.Builder();
            build.setHeaderInterceptor(new HeaderInterceptor());
            build.setResponseConverter(new ResponseConverter());
            NetManager.getInstance().init(build.build());
            api = NetManager.getInstance().create(ApiEndpoints.class);
        }
        return api;
    }

    /**
     * The endpoints under the names the pages call them by. Those that answer with the data
     * alone unwrap the answer: an error code other than 0 reaches the callback's onFail.
     */
    public static ApiService getInstance() {
        return INSTANCE;
    }

    /**
     * Maps each wrapper to its payload via HttpRequestHelper.dataOf; anything dataOf throws inside
     * map ends the stream with onError rather than onNext.
     */
    private static <T> Observable<T> data(Observable<BaseResponse<T>> answer) {
        return answer.map(new Function<BaseResponse<T>, T>() {
            @Override
            public T apply(BaseResponse<T> response) {
                return HttpRequestHelper.dataOf(response);
            }
        });
    }

    /**
     * Returns the wrapper itself, so the subscriber must check its code; the int is boxed to the
     * endpoint's Integer, so it is never null here.
     */
    public Observable<BaseResponse<List<ChannelGroupTag>>> getGroupTags(int channelGroupId) {
        return getApi().getChannelGroupTags(channelGroupId);
    }

    /**
     * Posts the caller's map as the body of the program exposure request.
     */
    public Observable<BaseResponse> uploadCodes(HashMap<String, Object> codes) {
        return getApi().reportProgramExposure(codes);
    }

    public Observable<BaseResponse<NewsInfo>> getNewsDetail(String code) {
        return getApi().getNewsDetail(code);
    }

    public Observable<AdConfigBean> fetchAdConfig(String type, String version) {
        return data(getApi().getAdConfig(type, version));
    }

    public Observable<List<VideoBackResponse>> videoBackConfig() {
        return data(getApi().getLookBackList());
    }

    public Observable<BaseResponse> reportChannelShareUnlock(String info) {
        return getApi().reportShareUnlock(info);
    }

    public Observable<ChannelShareUnlockResponse> getChannelShareUnlockConfig() {
        return data(getApi().getShareUnlockConfig());
    }

    public Observable<List<ContentOperateConfig>> getContentOperateConfigs() {
        return data(getApi().getPromptList());
    }

    public Observable<TrialConfigResponse> getTrialConfig() {
        return data(getApi().queryTrialConfig());
    }

    /**
     * Unwrapped through data, so subscribers receive the history list directly.
     */
    public Observable<List<ChannelHistory>> getWatchHistory(int size, long time) {
        return data(getApi().getWatchHistory(size, time));
    }

    public Observable<BaseResponse> receiveVipActivity(String type, String activityId) {
        return getApi().receiveVipActivity(type, activityId);
    }
}
