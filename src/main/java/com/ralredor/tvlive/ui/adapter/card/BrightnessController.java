package com.ralredor.tvlive.ui.adapter.card;

import com.ralredor.tvlive.entity.channel.ChannelOfflineStatus;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.TagView;

import io.reactivex.observers.DisposableObserver;

/**
 * Shows the tag of one channel tile of {@link ChannelViewHolder1} once its offline status is
 * known: the self-built tag when the status says so, else the VIP tag for a VIP channel the user
 * may not watch, else none. On error only the VIP tag can show.
 */
class BrightnessController extends DisposableObserver<ChannelOfflineStatus> {
    private final TagView tagView;
    private final ChannelEntity channel;

    BrightnessController(ChannelViewHolder1 holder, TagView tagView, ChannelEntity channel) {
        this.tagView = tagView;
        this.channel = channel;
    }

    @Override
    public void onNext(ChannelOfflineStatus status) {
        if (status.isEnableShowSelfBuildTag()) {
            tagView.setType(1);
            ViewUtils.showViews(tagView);
        } else {
            showVipTag();
        }
    }

    @Override
    public void onError(Throwable e) {
        showVipTag();
    }

    @Override
    public void onComplete() {
    }

    private void showVipTag() {
        if (channel.isVipChannel() && !LoginUserManager.getInstance().isVip()) {
            tagView.setType(2);
            ViewUtils.showViews(tagView);
        } else {
            ViewUtils.hideViews(tagView);
        }
    }
}
