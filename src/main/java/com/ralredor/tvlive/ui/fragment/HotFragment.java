/*
 * Supplies the channel list for this list fragment: it takes the hot channels from
 * RecommendPageDataManager with the flag set to false, then runs the list through
 * ChannelImageCache's image fetcher before returning the stream.
 */
package com.ralredor.tvlive.ui.fragment;

import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.manager.RecommendPageDataManager;
import com.ralredor.tvlive.utils.ChannelImageCache;

import io.reactivex.Observable;

import java.util.List;

public class HotFragment extends ChannelVideoListFragment {

    @Override
    protected Observable<List<ChannelEntity>> loadChannelsFromDb(FragmentActivity activity) {
        return RecommendPageDataManager.getHotChannels(false).flatMap(ChannelImageCache.createChannelImagesFetcher());
    }

}
