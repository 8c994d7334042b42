/*
 * Contract for loading pages of recommended news programs and for sending an encrypted news
 * report.
 */
package com.ralredor.tvlive.channel;

import com.ralredor.tvlive.entity.news.NewsProgramListResponse;
import com.ralredor.tvlive.net.HttpCallback;

public interface NewsRepository {

    void fetchNewsPrograms(int page, String globalId, HttpCallback<NewsProgramListResponse> callback);

    void reportNews(String key);

}
