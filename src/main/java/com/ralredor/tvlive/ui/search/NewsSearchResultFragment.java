/*
 * News tab that fetches the next page of news search results on each loadData. It appends each
 * page to the shared list and sets loading for the duration of the request.
 */
package com.ralredor.tvlive.ui.search;

import android.text.TextUtils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.news.NewsInfo;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.channel.ChannelReporter;
import com.ralredor.tvlive.net.HttpCallback;

import java.util.List;

public class NewsSearchResultFragment extends BaseSearchResultFragment {
    @Override
    public void loadData() {
        super.loadData();

        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // page is raised before the request, so after seeding at page 1 the first fetch asks for
        // page 2.
        page++;
        loading = true;

        ChannelReporter channelRepo = new ChannelReporter();
        channelRepo.searchNewsPrograms(page, pageSize, keyword, new HttpCallback<List<NewsInfo>>() {
            @Override
            public void onSuccess(List<NewsInfo> s) {
                loading = false;
                LogUtil.debug("WY", "new s=" + s.size());
                items.addAll(s);
                // The empty layout appears only when nothing at all has loaded. Otherwise it is
                // hidden and the adapter is refreshed.
                if (items.size() == 0) {
                    ViewUtils.showViews(emptyView);
                    reportEmptyResult();
                } else {
                    ViewUtils.hideViews(emptyView);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                loading = false;
                // A failed page keeps the rows already shown, and falls back to the empty layout
                // only when there are none.
                if (items.size() == 0) {
                    ViewUtils.showViews(emptyView);
                    reportEmptyResult();
                }
                LogUtil.debug("WY", "new errMsg=" + errMsg);
            }
        });
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.ly_search_result_list_fragment;
    }
}
