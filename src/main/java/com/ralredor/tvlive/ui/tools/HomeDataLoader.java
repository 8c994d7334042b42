package com.ralredor.tvlive.ui.tools;

import android.text.TextUtils;

import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.entity.GoodEpisodeSubjectList;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.recommend.Card;
import com.ralredor.tvlive.entity.recommend.RcItem;
import com.ralredor.tvlive.entity.shortvideo.ShortVideo;
import com.ralredor.tvlive.entity.shortvideo.ShortVideoListResponse;
import com.ralredor.tvlive.manager.GoodEpisodeSubjectManager;
import com.ralredor.tvlive.manager.RecommendPageDataManager;
import com.ralredor.tvlive.preference.AppConstants;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.shortvideo.ShortVideoReporter;
import com.ralredor.tvlive.utils.GsonUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The rows of the recommendation feed below its header: the "good episode" subject block
 * (/api/programs/speciallist) and the first page of recommended short videos
 * (/api/v2/shortvideo/homepage/catevideo, category 10000), fetched together; then the hot channels
 * of the recommend page are made anew ({@link RecommendPageDataManager}, which keeps them), so that
 * the feed's hot-channel rows ({@link #hotChannelRows}) show the channels stored meanwhile.
 */
public final class HomeDataLoader {

    public interface DataCallback {
        void onDataLoaded(GoodEpisodeSubjectList goodEpisodeSubjectList, List<ShortVideo> shortVideoList);

        void onFail(Throwable throwable);
    }

    private HomeDataLoader() {
    }

    public static void load(final DataCallback callback) {
        Observable<GoodEpisodeSubjectList> subjects = new GoodEpisodeSubjectManager().loadGoodEpisodeSubjectList(true);
        Observable<List<ShortVideo>> videos = Observable.fromCallable(HomeDataLoader::loadShortVideos);
        Observable.zip(subjects, videos, (subjectList, videoList) -> new Object[]{subjectList, videoList})
                .flatMap(result -> RecommendPageDataManager.getHotChannels(true).map(hot -> result))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Observer<Object[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onNext(Object[] result) {
                        callback.onDataLoaded((GoodEpisodeSubjectList) result[0], (List<ShortVideo>) result[1]);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFail(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The hot-channel rows of the feed from the kept hot channels: the "热播频道" card, then a cell
     * for each channel, of the hot group (its tap plays the channel); none while none are kept.
     */
    public static List<Object> hotChannelRows() {
        List<Object> rows = new ArrayList<>();
        List<ChannelEntity> hot = RecommendPageDataManager.findCache();
        if (hot == null || hot.isEmpty()) {
            return rows;
        }
        Card card = new Card();
        card.setTitle("热播频道");
        card.setType(AppConstants.channelGroupIds[0]);
        rows.add(card);
        Gson gson = new Gson();
        for (ChannelEntity channel : hot) {
            RcItem item = gson.fromJson(gson.toJson(channel), RcItem.class);
            item.setType(AppConstants.channelGroupIds[0]);
            rows.add(item);
        }
        return rows;
    }

    private static List<ShortVideo> loadShortVideos() throws Exception {
        HttpUrl url = HttpUrl.parse(ApiUrls.resolve("/api/v2/shortvideo/homepage/catevideo")).newBuilder()
                .addQueryParameter("cateId", "10000")
                .addQueryParameter("ts", "0")
                .addQueryParameter("lastVideoId", "")
                .addQueryParameter("page_num", "1")
                .build();
        try (Response response = HttpClientHelper.executeSync(new Request.Builder().url(url).get().build())) {
            String body = response.body() == null ? "" : response.body().string();
            ShortVideoListResponse rsp = TextUtils.isEmpty(body) ? null : GsonUtil.getInstance().fromJson(body, ShortVideoListResponse.class);
            List<ShortVideo> list = rsp == null ? null : rsp.getData();
            return list == null ? new ArrayList<>() : list;
        }
    }

    /** Reports each shown short-video card of the feed. */
    public static void sendReport(List<ShortVideo> shortVideos) {
        if (shortVideos == null) {
            return;
        }
        for (ShortVideo video : shortVideos) {
            ShortVideoReporter.reportCardShow(video.getTs() + "", video.getVideoId(), video.getType(), video.getCategoryId());
        }
    }
}
