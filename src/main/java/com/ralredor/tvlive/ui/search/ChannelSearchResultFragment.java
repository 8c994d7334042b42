/*
 * Channel tab that runs two searches for each page. The TV channel search goes first, then the
 * radio channel search for the same page number, and both append to one list. loading stays true
 * from the first request until the radio callback returns. hasMore follows only the size of the TV
 * page.
 */
package com.ralredor.tvlive.ui.search;

import android.text.TextUtils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.db.RadioChannel;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.channel.ChannelReporter;
import com.ralredor.tvlive.net.HttpCallback;

import java.util.List;

public class ChannelSearchResultFragment extends BaseSearchResultFragment {
    ChannelReporter channelRepo = new ChannelReporter();
    private void loadChannelPage()
    {
        // This runs after the TV request whether that request succeeded or failed, and it clears
        // loading either way.
        channelRepo.searchRadioChannels(page, pageSize, keyword, new HttpCallback<List<RadioChannel>>() {
            @Override
            public void onSuccess(List<RadioChannel> s) {
                loading = false;
                items.addAll(s);
                // If the list is still empty after both requests, the empty layout is shown and
                // the method returns without notifying the adapter.
                if(items.size()==0)
                {
                    ViewUtils.showViews(emptyView);
                    reportEmptyResult();
                    return;
                }
                ViewUtils.hideViews(emptyView);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                loading = false;
                if(items.size()==0)
                {
                    ViewUtils.showViews(emptyView);
                    reportEmptyResult();
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
    public void loadNextChannelPage() {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // page is raised before the request, so a tab seeded by setData at page 1 first asks for
        // page 2.
        page++;
        loading = true;
        channelRepo.searchChannels(page, pageSize, keyword, new HttpCallback<List<ChannelEntity>>() {
            @Override
            public void onSuccess(List<ChannelEntity> s) {
                if (s != null) {
                    LogUtil.debug("WY", "HotProgramListEntity s=" + s.size());
                    items.addAll(s);

                    // A full page means more may follow. With pageSize 10, a page of 10 channels
                    // keeps hasMore true, and a page of 7 ends paging.
                    hasMore = s.size() == pageSize;
                }
                loadChannelPage();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                LogUtil.debug("WY", "HotProgramListEntity errMsg=" + errMsg);
                loadChannelPage();
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        loadNextChannelPage();
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.ly_search_result_list_fragment;
    }
}
