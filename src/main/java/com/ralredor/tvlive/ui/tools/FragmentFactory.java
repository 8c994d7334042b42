package com.ralredor.tvlive.ui.tools;

import android.os.Bundle;
import android.text.TextUtils;

import com.ralredor.tvlive.base.CommonFragment;
import com.ralredor.tvlive.base.CommonFragmentV2;
import com.ralredor.tvlive.entity.db.ChannelType;
import com.ralredor.tvlive.preference.AppConstants;
import com.ralredor.tvlive.ui.fragment.CashIncomeFragment;
import com.ralredor.tvlive.ui.fragment.ChannelSportsListFragment;
import com.ralredor.tvlive.ui.fragment.ChannelVideoListFragment;
import com.ralredor.tvlive.ui.fragment.CoinIncomeFragment;
import com.ralredor.tvlive.ui.fragment.CollectionFragment;
import com.ralredor.tvlive.ui.fragment.LocalFragmentNew;
import com.ralredor.tvlive.ui.fragment.NormalVodChannelFragment;
import com.ralredor.tvlive.ui.fragment.RadioFragment;
import com.ralredor.tvlive.ui.fragment.RecommendFragment;
import com.ralredor.tvlive.ui.fragment.SelfBuildFragment;
import com.ralredor.tvlive.ui.fragment.ShortVideoChanleTypeFragment;
import com.ralredor.tvlive.ui.fragment.TabH5ActivityFragment;

/**
 * The pages of the home TV tab's category pager, by channel type: "-1" the recommendation feed,
 * "-72" short videos, a type with a web address its H5 page, one with a VOD category its VOD list,
 * the groups of {@code AppConstants.channelGroupIds} with their own page (the user's city, the
 * user's own channels, favourites, radio), the sports types ("ty", "…tiyu", report code
 * "tyReport") the sports list, and any other the channel list of that group. Each page's arguments
 * carry its type's id and name as the page key. And the pages of the income screen by title.
 */
public final class FragmentFactory {

    private FragmentFactory() {
    }

    public static CommonFragment createChannelFragment(ChannelType type) {
        String id = type.getId();
        if (TextUtils.equals(id, "-1")) {
            return new RecommendFragment();
        }
        if (TextUtils.equals(id, "-72")) {
            return new ShortVideoChanleTypeFragment();
        }
        Bundle args = new Bundle();
        args.putString(CommonFragmentV2.PAGE_KEY, id);
        args.putString(CommonFragmentV2.PAGE_KEY2, type.getChineseName());
        CommonFragment fragment;
        if (!TextUtils.isEmpty(type.getWebUrl())) {
            args.putString("webUrl", type.getWebUrl());
            args.putString("titleName", type.getChineseName());
            fragment = new TabH5ActivityFragment();
        } else if (!TextUtils.isEmpty(type.getVodCatId())) {
            args.putString("groupType", id);
            args.putString("vodCatId", type.getVodCatId());
            args.putString("title", type.getChineseName());
            fragment = new NormalVodChannelFragment();
        } else if (TextUtils.equals(id, AppConstants.channelGroupIds[1])) {
            fragment = new LocalFragmentNew();
        } else if (TextUtils.equals(id, AppConstants.channelGroupIds[3])) {
            fragment = new SelfBuildFragment();
        } else if (TextUtils.equals(id, AppConstants.channelGroupIds[4])) {
            fragment = new CollectionFragment();
        } else if (TextUtils.equals(id, AppConstants.channelGroupIds[6])) {
            fragment = new RadioFragment();
        } else if (TextUtils.equals(type.getReportCode(), "tyReport") || TextUtils.equals(id, "ty")
                || (id != null && id.endsWith("tiyu"))) {
            fragment = new ChannelSportsListFragment();
        } else {
            args.putString("arg_channel_group_id", id);
            fragment = new ChannelVideoListFragment();
        }
        fragment.setArguments(args);
        return fragment;
    }

    public static CommonFragment createIncomeFragment(String title) {
        return TextUtils.equals(title, "现金") ? new CashIncomeFragment() : new CoinIncomeFragment();
    }
}
