/*
 * Shows a RecyclerView list of short videos mixed with ad items, and picks each row layout from
 * the item's show type, where 1 marks an ad. appendVideos adds loaded videos, then insertAds
 * spreads ad items through the list at an interval read from the ad_cut setting before the list is
 * refreshed. Video rows bind the cover, title, like count, duration and an optional linked
 * channel. VIP taps on that channel post an event on EventBus. Ad rows hand their container to the
 * FeedAdManager set through setAdManager.
 */
package com.ralredor.tvlive.shortvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.VipClickEntiey;
import com.ralredor.tvlive.entity.shortvideo.RelationChannel;
import com.ralredor.tvlive.entity.shortvideo.ShortVideo;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.adutil.FeedAdManager;
import com.ralredor.tvlive.widget.ad.AdFrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SvNormalAdapter extends RecyclerView.Adapter {
    private List<ShortVideo> videos = new ArrayList<>();
    private WeakReference<SvNormalFragment> fragmentRef;
    private Context context;
    private ItemClickListener itemClickListener;
    private FeedAdManager adManager;

    /**
     * insertAds runs over the whole list on every call, even when nothing was added; slots that
     * already hold an ad are skipped, so with an unchanged interval only the newly appended part
     * gets new ads.
     */
    public void appendVideos(List<ShortVideo> videos) {
        if (videos != null && !videos.isEmpty()) {
            this.videos.addAll(videos);
        }
        insertAds();
        notifyDataSetChanged();
    }

    /**
     * Without a fragment, the app context is used for inflation and fragmentRef stays null, which
     * hides every ad row at bind time. The fragment is held weakly, so the adapter does not keep
     * it from being collected.
     */
    public SvNormalAdapter(SvNormalFragment fragment) {
        if (null == fragment) {
            this.fragmentRef = null;
            this.context = GlobalApplication.appContext;
        } else {
            this.fragmentRef = new WeakReference<>(fragment);
            this.context = fragment.getActivity();
        }

    }

    /**
     * Show type 1 sends this item to the ad layout. Its ad is fetched from adManager by the list
     * index it is inserted at, and stays unset when there is no manager.
     */
    private ShortVideo createAdVideo(int index) {
        ShortVideo ad = new ShortVideo();
        ad.setShowType(1);
        ad.setTitle("广告");
        if (adManager != null) {
            ad.setAd(adManager.getAd(index));
        }
        return ad;
    }

    private SvNormalFragment getFragment() {
        return fragmentRef == null ? null : fragmentRef.get();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the item's show type from getItemViewType: only 1 selects the ad layout, and
        // any other value selects the normal video row.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.sv_item_normal_ad, parent, false);
            return new ShortVideoAdHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.sv_item_normal_layout, parent, false);
            return new ShortVideoViewHolder(view);
        }
    }

    /**
     * Turns seconds into zero-padded mm:ss, e.g. 125 gives "02:05"; minutes are not folded into
     * hours, so 3700 gives "61:40".
     */
    private String formatDuration(int duration) {
        int min = duration / 60;
        int second = duration % 60;
        return String.format(Locale.CHINA, "%1$s:%2$s", min >= 10 ? min + "" : "0" + min, second >= 10 ? second + "" : "0" + second);
    }

    // Inserts an ad item after every "feed_video_interval" videos, skipping slots that already hold an ad
    private void insertAds() {
        if (videos.isEmpty()) {
            return;
        }
        // If the feed_video_interval value is missing or cannot be parsed, fda stays -1 and the
        // method adds no ads.
        int fda = -1;
        try {
            String ad_cut = CopyWritingManager.getInstance().getActionString("ad_cut", false);
            JSONObject object = new JSONObject(ad_cut);
            fda = object.getInt("feed_video_interval");
        } catch (Exception ie) {
            LogUtil.i(ie);
        }
        if (fda <= 0) {
            return;
        }
        int videoSize = videos.size();
        // Each ad takes one slot, so the next slot lies fda+1 further on, and videoSize grows with
        // each insert to keep the bound in step with the list. Example with fda 3 and plain videos
        // v0..v6: an ad goes in at 3, then at 7, then 11 is past size 9 and the loop ends, giving
        // v0 v1 v2 ad v3 v4 v5 ad v6.
        for (int position = fda; position <= videoSize; position = position + fda + 1) {
            // A slot equal to the list size appends the ad at the end, so six videos with fda 3
            // end with a trailing ad at index 7.
            if (position >= videos.size()) {
                videos.add(position, createAdVideo(position));
            } else {
                int showType = videos.get(position).getShowType();
                // An ad already in this slot from an earlier run is kept; the loop still advances
                // by fda+1, but videoSize is not raised.
                if (showType == 1) {
                    continue;
                }
                videos.add(position, createAdVideo(position));
            }
            videoSize++;
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any lookup failure, such as an index past the end, falls back to type 0, the normal
        // video row.
        try {
            return videos.get(position).getShowType();
        } catch (Exception e) {
            return 0;
        }
    }

    public void setAdActive(boolean next) {
        // Only deactivation is asked for: it pauses the ad on show.
        if (adManager != null && !next) {
            adManager.pauseCurrentAd(false);
        }
    }

    public void setAdManager(FeedAdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Any holder that is not a video row is treated as an ad holder, which matches the two
        // kinds onCreateViewHolder builds.
        if (holder instanceof ShortVideoViewHolder) {
            ShortVideo sv = videos.get(position);
            final String title = sv.getTitle(), cover = sv.getCover();
            final boolean loved = sv.isLove();
            final int love = sv.getLoveNum();
            final int duration = sv.getDuration();
            ShortVideoViewHolder viewHolder = (ShortVideoViewHolder) holder;
            viewHolder.titleView.setText(title);

            ImageLoader2 coverLoader = ImageLoader2.getInstance();
            SvNormalFragment coverFragment = getFragment();
            ImageView coverView = viewHolder.coverView;
            ImageOptions.ImageOptionsBuilder coverOptions = new ImageOptions.ImageOptionsBuilder();
            coverOptions.setUrl(cover);
            // The cover is requested at full screen width and a 16:9 height; for example, a width
            // of 1080 gives 1080*9/16 = 607 after integer division.
            coverOptions.setSize(DisplayUtil.getInstance().getScreenSize()[0], DisplayUtil.getInstance().getScreenSize()[0] * 9 / 16);
            coverOptions.setPlaceholder(R.drawable.sv_bg_normal_cover);
            coverOptions.setErrorImage(R.drawable.sv_bg_normal_cover);
            coverLoader.loadImage(coverFragment, coverView, coverOptions.build());
            viewHolder.loveIcon.setSelected(loved);
            viewHolder.loveCountView.setText(String.format(Locale.CHINA, "%d", love));
            viewHolder.durationView.setText(formatDuration(duration));
            viewHolder.infoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read again at click time because appends and ad inserts can
                    // shift items after this bind; a holder that is no longer in the list is
                    // ignored.
                    int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    try {
                        ShortVideo video = videos.get(position);
                        if (null != video) {
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(viewHolder, video, position);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            ShortVideo.ShortVideoLink link = sv.getLink();
            // Link type 1 shows the related-channel strip in place of the title spacer and stores
            // the channel code on vipLayout for vipClickListener; any other link hides the strip.
            if (link != null && link.getType() == 1) {
                viewHolder.relationLayout.setVisibility(View.VISIBLE);
                viewHolder.titleSpace.setVisibility(View.GONE);
                RelationChannel channel = link.getContent();
                ImageLoader2 channelLoader = ImageLoader2.getInstance();
                SvNormalFragment channelFragment = getFragment();
                AppCompatImageView channelView = viewHolder.relationImage;
                ImageOptions.ImageOptionsBuilder channelOptions = new ImageOptions.ImageOptionsBuilder();
                channelOptions.setUrl(channel.getPic());
                channelOptions.setErrorImage(R.drawable.ic_default_icon_16_9);
                channelLoader.loadImage(channelFragment, channelView, channelOptions.build());
                viewHolder.broadcasterView.setText(channel.getTitle());
                viewHolder.audienceView.setText(channel.getWatchStr());
                viewHolder.vipLayout.setTag(R.id.tag_id, channel.getCode());
                viewHolder.vipLayout.setOnClickListener(vipClickListener);
            } else {
                viewHolder.relationLayout.setVisibility(View.GONE);
                viewHolder.titleSpace.setVisibility(View.VISIBLE);
            }
        } else {
            ShortVideoAdHolder adHolder = (ShortVideoAdHolder) holder;
            if (adHolder.adLayout != null) {
                // Views left by a previous bind are removed first, since ad holders are recycled
                // across positions.
                adHolder.adLayout.removeAllViews();
                if (null == fragmentRef) {
                    adHolder.adLayout.setVisibility(View.GONE);
                    return;
                }
                Activity activity = fragmentRef.get().getActivity();
                if (null == activity || activity.isFinishing()) {
                    adHolder.adLayout.setVisibility(View.GONE);
                    return;
                }
                if (adManager != null) {
                    adManager.bindAdView(adHolder.adLayout, videos.get(position).getAd());
                }
            }
        }
    }

    /**
     * The view is disabled at once and a ViewEnableRunnable is posted for 2000 ms later, so taps
     * on the disabled view are not delivered. The code tag set during binding becomes a
     * VipClickEntiey posted on the default EventBus, and a missing tag ends in the catch.
     */
    private View.OnClickListener vipClickListener = v -> {
        v.setEnabled(false);
        v.postDelayed(new ViewEnableRunnable(SvNormalAdapter.this, v), 2000);
        try {
            Object tag = v.getTag(R.id.tag_id);
            String code = tag.toString();
            if (!TextUtils.isEmpty(code)) {
                VipClickEntiey vipClickEntiey = new VipClickEntiey("KEY_USER_CLICK_VIP_SHORTVIDEO_CLICK");
                vipClickEntiey.setCode(code);
                EventBus.getDefault().post(vipClickEntiey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    public interface ItemClickListener {
        /**
         * Receives the clicked holder, its item and the adapter position read at click time.
         */
        void onItemClick(ShortVideoViewHolder holder, ShortVideo shortVideo, int position);
    }


    public static class ShortVideoAdHolder extends RecyclerView.ViewHolder {
        AdFrameLayout adLayout;

        public ShortVideoAdHolder(@NonNull View itemView) {
            super(itemView);
            adLayout = (AdFrameLayout) itemView.findViewById(R.id.ad_layout);
        }
    }

    /**
     * Holds the views of a normal video row: infoLayout is the click target, and the relation
     * views make up the optional linked-channel strip.
     */
    public static class ShortVideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverView;
        private ImageView loveIcon;
        private TextView loveCountView;
        private TextView durationView;
        private TextView titleView;
        private View titleSpace;
        private ConstraintLayout relationLayout;
        private AppCompatImageView relationImage;
        private AppCompatTextView broadcasterView;
        private AppCompatTextView audienceView;
        private LinearLayout vipLayout;
        public RelativeLayout infoLayout;

        ShortVideoViewHolder(View itemView) {
            super(itemView);
            this.infoLayout = itemView.findViewById(R.id.layout_info);
            this.coverView = itemView.findViewById(R.id.iv_cover);
            this.loveIcon = itemView.findViewById(R.id.iv_love);
            this.loveCountView = itemView.findViewById(R.id.tv_love_num);
            this.durationView = itemView.findViewById(R.id.tv_duration);
            this.titleView = itemView.findViewById(R.id.tv_title);
            this.titleSpace = itemView.findViewById(R.id.sv_title_space);
            this.relationLayout = itemView.findViewById(R.id.layout_relation);
            this.relationImage = itemView.findViewById(R.id.img_relation);
            this.broadcasterView = itemView.findViewById(R.id.tv_broadcaster);
            this.audienceView = itemView.findViewById(R.id.tv_audience);
            this.vipLayout = itemView.findViewById(R.id.layout_vip);
        }

    }
}
