package com.ralredor.tvlive.callback;

import android.view.View;
import android.view.ViewGroup;

import com.ralredor.tvlive.entity.BannerInfo;
import com.ralredor.tvlive.entity.ContentEntity;

/**
 * Events of a home banner (HomeBannerUtil, HomeBannerUtil2): a program banner clicked, a live
 * banner shown (its preview can play) or clicked, and the banner page changing.
 */
public interface BannerEventListener {
    void onBannerItemClick(View view, String code, BannerInfo.ProgramInfo programInfo, int position);

    void onBannerShow(ViewGroup container, String code, ContentEntity epg, int position, String title);

    /** A live banner clicked; lists that only show programs ignore it. */
    default void onBannerPlay(View view, String code, ContentEntity epg, int position) {
    }

    /** The banner moved to another page; lists that do not report pages ignore it. */
    default void onBannerPageChanged(int position) {
    }
}
