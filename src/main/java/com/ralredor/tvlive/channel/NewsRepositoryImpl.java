/*
 * Carries out NewsRepository through ApiService's endpoints and runs each call through
 * HttpRequestHelper.
 */
package com.ralredor.tvlive.channel;

import com.ralredor.tvlive.api.ApiService;
import com.ralredor.tvlive.entity.news.NewsProgramListResponse;
import com.ralredor.tvlive.net.HttpCallback;
import com.ralredor.tvlive.net.HttpRequestHelper;

public class NewsRepositoryImpl implements NewsRepository {

    @Override
    public void fetchNewsPrograms(int page, String globalId, HttpCallback<NewsProgramListResponse> callback) {
        // The answer is unwrapped before it reaches the callback.
        HttpRequestHelper.executeForData(ApiService.getApi().getNewsRecommend(page, globalId), callback);
    }

    @Override
    public void reportNews(String key) {
        // No callback is given, so the report's result is not passed back to the caller.
        HttpRequestHelper.execute(ApiService.getApi().reportNewsProgram(key), null);
    }
}
