/*
 * Declares the Retrofit interface for the app's HTTP API, where each method maps to one path, and
 * ApiService.getApi builds the working proxy from it through NetManager. Every endpoint sends the
 * same tg_net_domain_header_key header with the value cdn. All but reportProgramExposure are GET
 * requests that put their arguments in the query string. Each call returns an RxJava Observable,
 * and Retrofit sends nothing until that Observable is subscribed. Every endpoint except
 * getLivePreviewList wraps its answer in BaseResponse, which callers unwrap themselves or through
 * ApiService.
 */
package com.ralredor.tvlive.api;

import com.ralredor.tvlive.entity.AdConfigBean;
import com.ralredor.tvlive.entity.ChannelGroupTag;
import com.ralredor.tvlive.entity.ChannelHistory;
import com.ralredor.tvlive.entity.ContentOperateConfig;
import com.ralredor.tvlive.entity.HotProgramListEntity;
import com.ralredor.tvlive.entity.HotRecommendBean;
import com.ralredor.tvlive.entity.OrderInfo;
import com.ralredor.tvlive.entity.OrderResponse;
import com.ralredor.tvlive.entity.VideoBackResponse;
import com.ralredor.tvlive.entity.news.NewsInfo;
import com.ralredor.tvlive.entity.news.NewsProgramListResponse;
import com.ralredor.tvlive.entity.resp.ChannelShareUnlockResponse;
import com.ralredor.tvlive.entity.resp.TrialConfigResponse;
import com.welrazo.lib_http.base.BaseResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiEndpoints {

    @Headers("tg_net_domain_header_key:cdn")
    @GET("/api/livePreview/list")
    Observable<OrderResponse> getLivePreviewList();

    @Headers("tg_net_domain_header_key:cdn")
    @GET("/api/v1/shortvideo/news/program/recommend")
    Observable<BaseResponse<NewsProgramListResponse>> getNewsRecommend(@Query("page") int page, @Query("globalId") String globalId);

    @Headers("tg_net_domain_header_key:cdn")
    @GET("/api/v1/shortvideo/news/program/report")
    Observable<BaseResponse> reportNewsProgram(@Query("info") String data);

    @Headers("tg_net_domain_header_key:cdn")
    @GET("/api/user/v1/addAdFree/update")
    Observable<BaseResponse> updateAdFree(@Query("type") String adFreeType, @Query("adId") String adId);

    @Headers("tg_net_domain_header_key:cdn")
    @GET("/api/channel/v1/shareUnlock/config")
    Observable<BaseResponse<ChannelShareUnlockResponse>> getShareUnlockConfig();

    @Headers("tg_net_domain_header_key:cdn")
    @GET("/api/channel/v1/shareUnlock/report")
    Observable<BaseResponse> reportShareUnlock(@Query("info") String info);

    @Headers("tg_net_domain_header_key:cdn")
    @GET("/api/config/v1/mobileLookBackAndTry/list")
    Observable<BaseResponse<List<VideoBackResponse>>> getLookBackList();

    @Headers("tg_net_domain_header_key:cdn")
    @GET("/api/config/mobile/prompt/list")
    Observable<BaseResponse<List<ContentOperateConfig>>> getPromptList();

    @Headers("tg_net_domain_header_key:cdn")
    @GET("/api/ad/mobile/config")
    Observable<BaseResponse<AdConfigBean>> getAdConfig(@Query("type") String type, @Query("version") String version);

    @Headers("tg_net_domain_header_key:cdn")
    @GET("/api/recommend/home/hotPlay")
    Observable<BaseResponse<HotRecommendBean>> getHotPlay();

    @Headers("tg_net_domain_header_key:cdn")
    @GET("/api/user/record/get")
    Observable<BaseResponse<List<ChannelHistory>>> getWatchHistory(@Query("size") int size, @Query("utime") long time);

    @Headers("tg_net_domain_header_key:cdn")
    @GET("/api/v1/shortvideo/news/program/detail")
    Observable<BaseResponse<NewsInfo>> getNewsDetail(@Query("code") String code);

    @Headers("tg_net_domain_header_key:cdn")
    @GET("/api/programs/search")
    Observable<BaseResponse<List<HotProgramListEntity>>> searchPrograms(@Query("word") String word);

    @Headers("tg_net_domain_header_key:cdn")
    @GET("/api/v1/shortvideo/news/program/search")
    Observable<BaseResponse<List<NewsInfo>>> searchNewsPrograms(@Query("page") int page,
                                                                @Query("pageSize") int pageSize,
                                                                @Query("keyword") String keyword);

    @Headers("tg_net_domain_header_key:cdn")
    @GET("/api/v2/payorder/mobilecreate")
    Observable<BaseResponse<OrderInfo>> createOrder(@QueryMap HashMap<String, Object> map);


    @Headers("tg_net_domain_header_key:cdn")
    @GET("/api/channel/v1/channelGroup/tags")
    Observable<BaseResponse<List<ChannelGroupTag>>> getChannelGroupTags(@Query("channelGroupId") Integer channelGroupId);

    @Headers("tg_net_domain_header_key:cdn")
    @POST("/api/v1/shortvideo/news/program/exposure")
    Observable<BaseResponse> reportProgramExposure(@Body HashMap<String, Object> hashMap);

    @Headers("tg_net_domain_header_key:cdn")
    @GET("/api/v1/ad/highDefinitionSource/query")
    Observable<BaseResponse<TrialConfigResponse>> queryTrialConfig();

    @Headers("tg_net_domain_header_key:cdn")
    @GET("/api/activity/vip/receive")
    Observable<BaseResponse> receiveVipActivity(@Query("type") String type, @Query("activityId") String activityId);

}
