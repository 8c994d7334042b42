/*
 * Program tab that reruns the hot program search for the current page and replaces the whole list
 * with the answer.
 */
package com.ralredor.tvlive.ui.search;

import android.text.TextUtils;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.HotProgramListEntity;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.channel.ChannelReporter;
import com.ralredor.tvlive.net.HttpCallback;

import java.util.List;

public class PlayBillSearchResultFragment extends BaseSearchResultFragment {
    @Override
    public void loadData() {
        super.loadData();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        final ChannelReporter channelRepo = new ChannelReporter();
        // page is not advanced here, so after setData has left it at 1, every call fetches page 1
        // again.
        channelRepo.searchHotPrograms(page, pageSize, keyword, new HttpCallback<List<HotProgramListEntity>>() {
            @Override
            public void onSuccess(List<HotProgramListEntity> s) {
                LogUtil.debug("WY", "HotProgramListEntity s=" + s.size());
                // Clearing first makes the list hold exactly this response, so repeated calls
                // don't duplicate rows.
                items.clear();
                items.addAll(s);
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
                // On failure the existing rows stay, and the empty layout appears only if the list
                // is already empty.
                if (items.size() == 0) {
                    ViewUtils.showViews(emptyView);
                    reportEmptyResult();
                }
                LogUtil.debug("WY", "HotProgramListEntity errMsg=" + errMsg);
            }
        });
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.ly_search_result_list_fragment;
    }
}
