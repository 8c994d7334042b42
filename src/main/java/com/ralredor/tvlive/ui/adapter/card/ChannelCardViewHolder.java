/*
 * Fills a single channel tile from a ChannelEntity with its name, poster, current program line and
 * a tag badge, and reports the first show of each channel id. The program line comes either from
 * the entity or from an async playbill load handled by EpgObserver, and the badge comes from an
 * async offline-status check. When a CommonFragment is passed, both subscriptions are handed to it
 * through putDisposable and images load through it. The epg view is tagged with the channel name
 * so late results can tell whether the view still shows that channel.
 */
package com.ralredor.tvlive.ui.adapter.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.CommonFragment;
import com.ralredor.tvlive.entity.channel.ChannelOfflineStatus;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.imagelib.ImageViewTarget;
import com.ralredor.tvlive.loader.VideoDetailDataManager;
import com.ralredor.tvlive.manager.DsjRiskManager;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ImageViewLoader;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.event_report.PagingReporter;
import com.ralredor.tvlive.widget.TagView;

import io.reactivex.observers.DisposableObserver;

import java.util.TreeSet;

public class ChannelCardViewHolder extends ChannelBaseViewHolder {

    /**
     * Channel ids this holder has already reported as shown, so rebinding the same channel does
     * not report it again.
     */
    private final TreeSet<String> channelIds = new TreeSet<>();

    private CommonFragment fragment;

    public ChannelCardViewHolder(Context context, @NonNull View itemView) {
        super(context, itemView);
    }

    /**
     * super.bind reaches bindChannel for a ChannelEntity, which does nothing in the shown base, so
     * all the work happens below; other objects only go through the base dispatch.
     */
    public void showChannel(Object object, CommonFragment fragment) {
        super.bind(object);
        this.fragment = fragment;
        if (object instanceof ChannelEntity) {
            ChannelEntity channelInfo = (ChannelEntity) object;
            ImageView imageView = (ImageView) findViewById(R.id.cover);
            TextView channelNameView = (TextView) findViewById(R.id.channelName);
            TagView tagView = (TagView) findViewById(R.id.labelText);
            TextView epgView = (TextView) findViewById(R.id.epg);
            String channelName = channelInfo.getName();
            channelNameView.setText(channelName);
            // The tag marks which channel this view currently shows; EpgUpdateRunnable and
            // ErrorUpdateRunnable compare it before writing.
            epgView.setTag(channelName);
            String posterUrl = TrackFix.getInstance().handlerPoser(channelInfo.cover, channelInfo.getChannelId());
            // URLs ending in ".gif" go to the GIF loader with no corner radius; everything else
            // loads center-cropped with a placeholder and 6dp corners.
            if (!TextUtils.isEmpty(posterUrl) && posterUrl.endsWith(".gif")) {
                ImageViewLoader.loadGifWithRadius(imageView, posterUrl, 0);
            } else {
                ImageOptions.Builder imageOptionsBuilder = new ImageOptions.Builder();
                imageOptionsBuilder.setUrl(posterUrl);
                imageOptionsBuilder.setCircleCrop(false);
                imageOptionsBuilder.setCenterCrop(true);
                imageOptionsBuilder.setPlaceholder(R.drawable.channel_video_background);
                imageOptionsBuilder.setTarget(new ImageViewTarget(imageView));
                imageOptionsBuilder.setRadius(DisplayUtil.dpToPx(6.0F));
                ImageOptions imageOptions = imageOptionsBuilder.build();
                if (this.fragment == null) {
                    ImageLoader2.getInstance().loadImage(imageView, imageOptions);
                } else {
                    ImageLoader2.getInstance().loadImageWithFragment(this.fragment, imageView, imageOptions);
                }
            }
            // Without valid EPG data the line is made invisible, and playbills for the channel are
            // requested with 0 and switched by ioToMain; the observer fills the line later.
            if (!channelInfo.isEpgValid()) {
                ViewUtils.makeInvisible(epgView);
                EpgObserver o = new EpgObserver(this, channelInfo, channelName, epgView);
                VideoDetailDataManager.getInstance().loadPlaybills(channelInfo.getChannelId(), 0).compose(RxSchedulers.ioToMain()).subscribe(o);
                if (this.fragment != null) {
                    this.fragment.putDisposable(o);
                }
            } else {
                ViewUtils.showViews(epgView);
                epgView.setText(channelInfo.getCurrentEpgItem().getShowTitle());
            }

            DisposableObserver<ChannelOfflineStatus> offlineStatusDisposableObserver = DsjRiskManager.getInstance().checkChannelOfflineStatusAsync(channelInfo).subscribeWith(new DisposableObserver<ChannelOfflineStatus>() {
                @Override
                public void onNext(ChannelOfflineStatus channelOfflineStatus) {
                    // Badge precedence: type 1 when the status allows the self-built tag,
                    // otherwise type 2 for a VIP channel seen by a non-VIP user, otherwise hidden.
                    if (channelOfflineStatus.isEnableShowSelfBuildTag()) {
                        tagView.setType(1);
                        ViewUtils.showViews(tagView);
                    } else if (channelInfo.isVipChannel() && !LoginUserManager.getInstance().isVip()) {
                        tagView.setType(2);
                        ViewUtils.showViews(tagView);
                    } else {
                        ViewUtils.hideViews(tagView);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // On a failed status check only the VIP rule is applied.
                    if (channelInfo.isVipChannel() && !LoginUserManager.getInstance().isVip()) {
                        tagView.setType(2);
                        ViewUtils.showViews(tagView);
                    } else {
                        ViewUtils.hideViews(tagView);
                    }
                }

                @Override
                public void onComplete() {
                }
            });

            if (this.fragment != null) {
                this.fragment.putDisposable(offlineStatusDisposableObserver);
            }

            // The show report carries the current program title, or an empty string when the EPG
            // is not valid at bind time.
            if (!channelIds.contains(channelInfo.getChannelId())) {
                channelIds.add(channelInfo.getChannelId());
                PagingReporter.reportChannelListShow(channelInfo.getParentItemId(), channelInfo.getName(), !channelInfo.isEpgValid() ? "" : channelInfo.getCurrentEpgItem().getShowTitle());
            }
        }
    }
}
