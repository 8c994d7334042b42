/*
 * Binds one recommended-channel card: a 16:9 cover image, a title, a subtitle, a status tag and a
 * click action. The constructor sizes the image from the given width. bindChannelContent fills
 * text and cover from the bean and subscribes to an offline-status check that decides the tag. A
 * card click sends a tracking event and posts an RcChannelTypeEvent on the default EventBus for
 * subscribers to open the channel.
 */
package com.ralredor.tvlive.ui.viewholder;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.HotRecommendBean;
import com.ralredor.tvlive.entity.channel.ChannelOfflineStatus;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.recommend.RcChannelTypeEvent;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.manager.DsjRiskManager;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.ImageViewLoader;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.ralredor.tvlive.widget.TagView;
import com.lansario.modu.eventuploader.factory.ReporterRole;
import com.lansario.modu.eventuploader.model.ModelParams;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChannelViewHolder extends BaseViewHolder {

    @BindView(R.id.item_iv)
    ImageView imageView;
    /**
     * Cover width in pixels; it sets the ImageView layout and, capped at 600, the requested decode
     * size.
     */
    private int imageWidth;

    public ChannelViewHolder(View view, int imageWidth) {
        super(view);
        this.imageWidth = imageWidth;
        // Binding must come before the layout change below, because imageView is only assigned by
        // the generated binding.
        ButterKnife.bind(this, view);

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = imageWidth;
        // Integer 16:9 height; 320 gives 180, and 330 gives 185 after truncation.
        layoutParams.height = imageWidth * 9 / 16;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Blank names are swapped for a fixed placeholder text, so the event never sends an empty
     * value. It is sent only through the TEA reporter role.
     */
    private void reportChannelClick(String channelName, String showName) {
        List<ModelParams> paramsList = new ArrayList<>();
        paramsList.add(new ModelParams("channelName", TextUtils.isEmpty(channelName) ? "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" : channelName));
        paramsList.add(new ModelParams("showName", TextUtils.isEmpty(showName) ? "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)" : showName));
        TeaUtil.sendEvent("Homepage_ForyouCommended_click", paramsList, ReporterRole.TEA_ONLY);
    }

    public void bindChannel(int position, HotRecommendBean.Channels channels) {
        bindChannelContent(this, channels);
    }

    /**
     * Text, tag views and the child click use the passed holder, but the cover is loaded into this
     * instance's imageView, so callers pass this holder, as bindChannel does.
     */
    public void bindChannelContent(BaseViewHolder holder, HotRecommendBean.Channels tabChannels) {
        ChannelEntity channel = tabChannels.getEntity();
        // Title order: the bean title, then the channel name, then a fixed default.
        String title = !TextUtils.isEmpty(tabChannels.getTitle()) ? tabChannels.getTitle()
                : (channel != null ? channel.getName() : "为您推荐");
        holder.setText(R.id.item_tip, title);

        TextView subTitle = (TextView) holder.getView(R.id.item_sec);
        // The description wins over the programme name. If there is no description and no channel,
        // the subtitle's visibility is left as it was.
        if (!TextUtils.isEmpty(tabChannels.getDesc())) {
            subTitle.setText(tabChannels.getDesc());
            subTitle.setVisibility(View.VISIBLE);
        } else if (channel != null) {
            subTitle.setTag(channel.getName());
            if (!TextUtils.isEmpty(tabChannels.getProgramName())) {
                subTitle.setText(tabChannels.getProgramName());
                subTitle.setVisibility(View.VISIBLE);
            } else {
                subTitle.setVisibility(View.GONE);
            }

        }

        String imgurl = tabChannels.getEntity() != null
                ? TrackFix.getInstance().handlerPoser(tabChannels.getEntity().getCover(), tabChannels.getEntity().getChannelId())
                : null;
        // A cover on the bean overrides the channel cover passed through TrackFix. With neither,
        // imgurl stays null and the loader gets a null URL.
        if (!TextUtils.isEmpty(tabChannels.getCover())) {
            imgurl = tabChannels.getCover();
        } else if (tabChannels.getEntity() != null) {
            imgurl = TrackFix.getInstance().handlerPoser(tabChannels.getEntity().getCover(), tabChannels.getEntity().getChannelId());
        } else {
            Log.v("TrackFix", "handlerPoser, channel is null");
        }

        int roundCorners = DisplayUtil.dpToPx(GlobalApplication.getInstance(), 6.0F);
        // GIF URLs go to the GIF loader with rounded corners. Others are decoded at most 600 wide,
        // so imageWidth 1080 requests 600x337.
        if (!TextUtils.isEmpty(imgurl) && imgurl.endsWith(".gif")) {
            ImageViewLoader.loadGifWithRadius(imageView, imgurl, roundCorners);
        } else {
            int W = Math.min(imageWidth, 600);
            ImageLoader2 imageLoader = ImageLoader2.getInstance();
            ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
            builder.setUrl(imgurl);
            builder.setRounded(true);
            builder.setPlaceholder(R.drawable.bg_place_16_9);
            builder.setError(2131231150);
            builder.setSize(W, W * 9 / 16);
            builder.setRadius(roundCorners);
            imageLoader.displayImage(imageView, builder.build());
        }

        // Registers item_des_rl with the adapter's child-click handling, apart from the whole-item
        // click set below.
        holder.addOnClickListener(R.id.item_des_rl);

        TagView tagView = holder.getView(R.id.item_tag);
        DisposableObserver<ChannelOfflineStatus> observer = new DisposableObserver<ChannelOfflineStatus>() {
            @Override
            public void onNext(ChannelOfflineStatus channelOfflineStatus) {
                // Tag type 1 wins when the self-built tag is enabled. Otherwise type 2 marks a VIP
                // channel for a non-VIP user, and any other case hides the tag.
                if (channelOfflineStatus.isEnableShowSelfBuildTag()) {
                    tagView.setType(1);
                    ViewUtils.showViews(tagView);
                } else if (tabChannels.getEntity() != null && tabChannels.getEntity().isVipChannel() && !LoginUserManager.getInstance().isVip()) {
                    tagView.setType(2);
                    ViewUtils.showViews(tagView);
                } else {
                    ViewUtils.hideViews(tagView);
                }
            }

            @Override
            public void onError(Throwable e) {
                // If the status check fails, only the VIP rule is applied.
                if (tabChannels.getEntity() != null && tabChannels.getEntity().isVipChannel() && !LoginUserManager.getInstance().isVip()) {
                    tagView.setType(2);
                    ViewUtils.showViews(tagView);
                } else {
                    ViewUtils.hideViews(tagView);
                }
            }

            @Override
            public void onComplete() {

            }
        };
        DsjRiskManager.getInstance().checkChannelOfflineStatusAsync(tabChannels.getEntity())
                .subscribe(observer);

        // Replaces any earlier item click listener on this view. With no channel entity the click
        // does nothing.
        holder.itemView.setOnClickListener(view -> {
            if (tabChannels.getEntity() != null) {
                ChannelEntity channelEntity = tabChannels.getEntity();
                ContentEntity contentEntity = channelEntity.getCurrentEpgItem();
                reportChannelClick(channelEntity.getName(),
                        contentEntity == null ? null : contentEntity.getShowTitle());

                RcChannelTypeEvent recommendEvent = new RcChannelTypeEvent();
                recommendEvent.setEntity(channelEntity);
                EventBus.getDefault().post(recommendEvent);
            }
        });
    }
}
