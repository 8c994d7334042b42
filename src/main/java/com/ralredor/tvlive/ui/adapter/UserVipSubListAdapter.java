/*
 * Binds each episode cell of a nested grid: title, subtitle, cover image and a self-build tag.
 * Texts and the cover fall back to the cell's channel when the item's own fields are empty. A
 * subtitle without a valid current EPG entry is hidden and loaded asynchronously by an
 * EpgObserver, which runs on an IO thread and delivers on the main thread. The channel's offline
 * status is also checked asynchronously to decide whether the tag shows. Both subscriptions are
 * handed to the fragment through putDisposable, which is why binding stops once the weakly held
 * fragment is gone.
 */
package com.ralredor.tvlive.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseRecyclerViewAdapter;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.entity.channel.ChannelOfflineStatus;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.episode.GoodEpisodeItem;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.imagelib.ImageViewTarget;
import com.ralredor.tvlive.loader.VideoDetailDataManager;
import com.ralredor.tvlive.manager.DsjRiskManager;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.ui.fragment.VipTabFragment;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ImageViewLoader;
import com.ralredor.tvlive.utils.ViewUtils;

import io.reactivex.observers.DisposableObserver;

import java.lang.ref.WeakReference;

public class UserVipSubListAdapter extends BaseRecyclerViewAdapter<GoodEpisodeItem,BaseRecyclerViewHolder> {

    private final WeakReference<VipTabFragment> fragmentRef;
    private final int itemWidth;
    private final int itemHeight;
    private final int cornerRadius;

    public UserVipSubListAdapter(VipTabFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
        // Two columns share the screen minus 60dp, at a 168:95 ratio, e.g. (1080-180)/2 = 450 px
        // wide and 450*95/168 = 254 px high at density 3.
        itemWidth = (DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(60)) / 2;
        itemHeight = itemWidth * 95 / 168;
        cornerRadius = DisplayUtil.dpToPx(GlobalApplication.appContext, 7F);

    }


    private VipTabFragment getFragment() {
        return this.fragmentRef != null ? this.fragmentRef.get() : null;
    }

    @Override
    public BaseRecyclerViewHolder createHolder(View view) {
        return new BaseRecyclerViewHolder(view);
    }

    @Override
    public int obtainLayoutId() {
        return R.layout.adapter_user_vip_content_layout;
    }

    @Override
    public void bindHolder(final BaseRecyclerViewHolder holder, final GoodEpisodeItem item) {
        // The subscriptions below are registered with the fragment, so nothing is bound without
        // it.
        if(getFragment() == null){
            return;
        }
        try {
            ImageView logo = (ImageView) holder.findViewById(R.id.iv_logo);
            TextView title = (TextView) holder.findViewById(R.id.tv_title);
            TextView subTitle = (TextView) holder.findViewById(R.id.tv_sub_title);
            TextView selfBuildTag = (TextView) holder.findViewById(R.id.tv_selfbuild_tag);
            TextView selfBuildTagText = (TextView) holder.findViewById(R.id.tv_selfbuild_tag_text);

            ChannelEntity channelEntity = item.getChannel();
            // Precedence is the item title, then the channel name, then empty text so a recycled
            // cell does not keep an old title.
            if (!TextUtils.isEmpty(item.getTitle())) {
                title.setText(item.getTitle());
            } else if (channelEntity != null) {
                title.setText(channelEntity.getName());
            } else {
                title.setText("");
            }
            if (!TextUtils.isEmpty(item.getSubtitle())) {
                ViewUtils.showViews(subTitle);
                subTitle.setText(item.getSubtitle());
            } else if (channelEntity != null) {
                final String tagName = channelEntity.getName();
                // A valid EPG is shown at once; otherwise the subtitle waits for the load below.
                if (channelEntity.isEpgValid()) {
                    ViewUtils.showViews(subTitle);
                    subTitle.setText(channelEntity.getCurrentEpgItem().getShowTitle());
                } else {
                    // Invisible keeps the cell's layout stable while loading, and the tag marks
                    // which channel the view belongs to when the result arrives.
                    ViewUtils.makeInvisible(subTitle);
                    subTitle.setTag(tagName);
                    EpgObserver epgObserver = new EpgObserver(this,channelEntity, tagName, subTitle);
                    VideoDetailDataManager.getInstance().loadPlaybills(channelEntity.getChannelId(), 0).compose(RxSchedulers.ioToMain())
                            .subscribe(epgObserver);
                    // Handed to the fragment so the request can be disposed with the other
                    // subscriptions it collects.
                    getFragment().putDisposable(epgObserver);
                }
            } else {
                subTitle.setText("");
            }

            if (!TextUtils.isEmpty(item.getCover())) {
                // GIF covers go through ImageViewLoader with radius 0; other covers are sized, get
                // a placeholder and are rounded with cornerRadius.
                if (!TextUtils.isEmpty(item.getCover()) && item.getCover().endsWith(".gif")) {
                    ImageViewLoader.loadGifWithRadius(logo, item.getCover(), 0);
                }else {
                    ImageLoader2.getInstance().displayImage(logo, new ImageOptions.ImageOptionsBuilder().url(item.getCover()).animate(false).centerCrop(true)
                            .size(itemWidth, itemHeight).placeholder(R.mipmap.fill_holder_image_horizontal).target(new ImageViewTarget(logo)).radius(cornerRadius).build());
                }
            } else if (channelEntity != null) {
                // The EPG tasks update the subtitle only when this tag equals the channel name, so
                // a recycled view showing another channel is left alone. The tag is also set where
                // the EPG load starts.
                subTitle.setTag(channelEntity.getName());
                // The channel poster URL is produced by TrackFix from the channel's cover and id
                // before loading.
                String imageUrl = TrackFix.getInstance().handlerPoser(channelEntity.getCover(), channelEntity.getChannelId());
                if (!TextUtils.isEmpty(imageUrl) && imageUrl.endsWith(".gif")) {
                    ImageViewLoader.loadGifWithRadius(logo, imageUrl, 0);
                }else {
                    ImageLoader2.getInstance().displayImage(logo, new ImageOptions.ImageOptionsBuilder().url(imageUrl).animate(false).centerCrop(true)
                            .size(itemWidth, itemHeight).placeholder(R.mipmap.fill_holder_image_horizontal).target(new ImageViewTarget(logo)).radius(cornerRadius).build());
                }
            }

            if (channelEntity != null) {
                // The tag is shown only when the status enables it; the tag text view is hidden in
                // every case, and both are hidden on error.
                DisposableObserver d = new DisposableObserver<ChannelOfflineStatus>() {
                    @Override
                    public void onNext(ChannelOfflineStatus status) {
                        if (status.isEnableShowSelfBuildTag()) {
                            ViewUtils.showViews(selfBuildTag);
                            ViewUtils.hideViews(selfBuildTagText);
                        } else {
                            ViewUtils.hideViews(selfBuildTag, selfBuildTagText);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.hideViews(selfBuildTag, selfBuildTagText);
                    }

                    @Override
                    public void onComplete() {

                    }
                };
                DsjRiskManager.getInstance().checkChannelOfflineStatusAsync(channelEntity).subscribe(d);
                // Registered like the EPG observer, since a result arriving for a recycled cell
                // would otherwise still change its views.
                getFragment().putDisposable(d);
            }
        } catch (Throwable ignored) {

        }
    }

}
