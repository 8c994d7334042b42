/*
 * Binds programme rows and search result rows. bindProgramState chooses a row's background, text
 * colours, status label and playing animation. It does so by comparing the content's start and end
 * times with the server clock, and by checking whether the start falls inside the channel's
 * back-viewing window. createSearchAdapter builds a RecyclerView adapter over a mixed list: it
 * sets the cover, description and click target from each item's runtime type, then highlights the
 * search key in the title. A single static ChannelReporter is shared by the adapter rows and
 * bindChannelView.
 */
package com.ralredor.tvlive.display;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.channel.ChannelReporter;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.HotProgramListEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.db.RadioChannel;
import com.ralredor.tvlive.entity.enumclass.JumpType;
import com.ralredor.tvlive.entity.new_ad.AdJumpValue;
import com.ralredor.tvlive.entity.news.NewsInfo;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.manager.VideoBackTrialManager;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.ui.activity.RadioPlayActivity;
import com.ralredor.tvlive.utils.AdapterUtils;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.DrawableUtils;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.PlaybackHelper;
import com.ralredor.tvlive.utils.TextHelper;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.PlayingAnimView;
import com.pelvavik.fusionsdk.R;

import java.util.List;

public class ProgramItemBinder {
    /**
     * Shared by every adapter row and by bindChannelView. It fills EPG titles into views and
     * reports clicks on channels and hot programmes.
     */
    private static ChannelReporter channelReporter = new ChannelReporter();

    /**
     * timeView may be null and is then skipped. titleView, statusView and parentView are used
     * directly, so they must be non-null.
     */
    public static void bindProgramState(ContentEntity content, boolean isPlaying, boolean isBindCopyBtn, TextView timeView,
                                        View parentView, TextView titleView, TextView statusView, PlayingAnimView playingAnimView) {
        long startTime = content.getStartTime(), endTime = content.getEndTime();
        long curTime = DateUtil.getCurrentServerTime();
        Context context = titleView.getContext();
        GradientDrawable drawable;
        // colour resource ids of the app
        int textColor;
        int stateTextColor;
        String playingState = null;
        int radius = DisplayUtil.dpToPx(6.0F);
        // The row is made visible first because the past-programme branch may hide it. Without
        // this, a view hidden by an earlier call would stay hidden when bound to other content.
        ViewUtils.showViews(parentView);
        // True when the start, divided by 1000, lies within the day count VideoBackTrialManager
        // gives for this channel. It switches the row to the flat rounded background and other
        // colours, and it selects the past label.
        boolean isBackVip = DateUtil.isWithinDays(startTime / 1000, VideoBackTrialManager.INSTANCE.isVipBackDay(content.getChannelId()));
        // A playing row leaves playingState null, so the status text is cleared. Title, time,
        // status and animation all share one colour.
        if (isPlaying) {
            ViewUtils.showViews(playingAnimView);
            if (!isBackVip) {
                drawable = DrawableUtils.createGradient(Color.parseColor("#FAE9C8"), Color.parseColor("#FFD687"), radius);
                textColor = 2131099807;
                stateTextColor = 2131099807;
            } else {
                drawable = DrawableUtils.createRoundRectSolid(radius, Color.parseColor("#F7F7F7"));
                textColor = 2131099787;
                stateTextColor = 2131099787;
            }
            playingAnimView.setPlayingStateColor(context.getResources().getColor(stateTextColor));
        } else {
            ViewUtils.hideViews(playingAnimView);
            if (!isBackVip) {
                drawable = DrawableUtils.createGradient(Color.parseColor("#FAE9C8"), Color.parseColor("#FFD687"), radius);
                stateTextColor = 2131099807;
            } else {
                drawable = DrawableUtils.createRoundRectSolid(radius, Color.parseColor("#F7F7F7"));
                stateTextColor = 2131099777;
            }
            // States are checked in order. A start after now is upcoming: it gets the flat
            // background whatever isBackVip is, and a booked or bookable label from isOrder.
            // Otherwise, a time up to and including endTime is live, and anything later is past.
            // Example with start 10:00 and end 11:00: 09:59 is upcoming, 10:00 and 11:00 are live,
            // and 11:01 is past.
            if (startTime > curTime) {
                drawable = DrawableUtils.createRoundRectSolid(radius, Color.parseColor("#F7F7F7"));
                if (content.isOrder()) {
                    stateTextColor = 2131099782;
                    playingState = "已预约";
                } else {
                    stateTextColor = 2131099777;
                    playingState = "预约";
                }
            } else if (curTime <= endTime) {
                playingState = "直播中";
            } else {
                // Past rows show the playback access label only when isBindCopyBtn is set.
                // Otherwise the whole row is hidden, though its views are still filled below.
                if (isBindCopyBtn) {
                    playingState = PlaybackHelper.INSTANCE.getAccessLabel(isBackVip);
                } else {
                    ViewUtils.hideViews(parentView);
                }
            }
            // All non-playing rows share this title and time colour; only the status colour varies
            // by state.
            textColor = 2131099777;
        }

        if (timeView != null) {
            timeView.setText(DateUtil.formatTime(startTime));
            timeView.setTextColor(context.getResources().getColor(textColor));
        }
        titleView.setText(content.getShowTitle());
        titleView.setTextColor(context.getResources().getColor(textColor));
        statusView.setTextColor(context.getResources().getColor(stateTextColor));
        statusView.setText(playingState);
        // Stored so that code holding only the status view can read the back-viewing flag with
        // getTag.
        statusView.setTag(isBackVip);
        parentView.setBackground(drawable);
    }

    /**
     * Each list element is bound by its runtime type. An element of any other type gets no cover,
     * description or click listener set here, only the title highlighting with a null title.
     */
    public static <T> RecyclerView.Adapter<AdapterUtils.RecyclerViewHolder> createSearchAdapter(Context context, List<T> list,
                                                                                                String searchKey) {
        return AdapterUtils.createAdapter(context, list, 2131493262, (index, holder, data) -> {
            ImageView coverIv = (ImageView) holder.getView(R.id.iv_image);
            String titleText = null;
            TextView titleTextView = (TextView) holder.getView(2131299410);
            TextView descTextView = (TextView) holder.getView(2131299519);
            if (data instanceof ChannelEntity) {
                ChannelEntity channelEntity = (ChannelEntity) data;
                titleText = channelEntity.getName();
                // The cover URL passes through TrackFix with the channel id before loading. The
                // description view shows the channel's EPG title, and a click reports the channel
                // before opening the player.
                String img = TrackFix.getInstance().handlerPoser(channelEntity.getCover(), channelEntity.getChannelId());
                ImageLoader2.getInstance().loadImage(coverIv, img, 6);
                channelReporter.bindEpgTitle(channelEntity, descTextView);
                holder.itemView.setOnClickListener(v -> {
                    channelReporter.reportHotProgram("channel", channelEntity.getChannelId());
                    IntentHelper.goPlayActivityReal(context, channelEntity, "搜索");
                });
            } else if (data instanceof HotProgramListEntity) {
                HotProgramListEntity programEntity = (HotProgramListEntity) data;
                titleText = programEntity.getTitle();
                descTextView.setVisibility(View.GONE);
                ImageLoader2.getInstance().loadImage(coverIv, programEntity.getCover(), 6);
                holder.itemView.setOnClickListener(v -> {
                    channelReporter.reportHotProgram("program", programEntity.getId());
                    IntentHelper.goPlayBillAct(context, programEntity.getId(), "搜索");
                });
            } else if (data instanceof RadioChannel) {
                RadioChannel radioChannel = (RadioChannel) data;
                titleText = radioChannel.getName();
                descTextView.setVisibility(View.GONE);
                ImageLoader2.getInstance().loadImage(coverIv, radioChannel.getPicUrl(), 6);
                holder.itemView.setOnClickListener(v -> {
                    // The whole RadioChannel goes into the intent under radio_data, which putExtra
                    // accepts only as Parcelable or Serializable.
                    Intent intent = new Intent(context, RadioPlayActivity.class);
                    intent.putExtra("radio_data", radioChannel);
                    IntentHelper.goPage(context, intent);
                });
            } else if (data instanceof NewsInfo) {
                NewsInfo newsInfo = (NewsInfo) data;
                titleText = newsInfo.getTitle();
                // An empty or null description hides the view. Otherwise the view is shown and the
                // description is highlighted with the same colour id as the title.
                if (TextUtils.isEmpty(newsInfo.getDescription())) {
                    descTextView.setVisibility(View.GONE);
                } else {
                    descTextView.setVisibility(View.VISIBLE);
                    TextHelper.highlightKeyword(descTextView, newsInfo.getDescription(), searchKey, 2131099787, false);
                }
                ImageLoader2.getInstance().loadImage(coverIv, newsInfo.getCover(), 6);
                holder.itemView.setOnClickListener(v -> {
                    // News opens through the ad jump path, with the news jump type and the item's
                    // code as the target.
                    AdJumpValue adJumpValue = new AdJumpValue();
                    adJumpValue.setJumpType(JumpType.JUMP_TYPE_NEWS.getType());
                    adJumpValue.setSnCode(newsInfo.getCode());
                    IntentHelper.adJump(context, adJumpValue, null);
                });
            }
            // Runs after every branch, so each row's title is highlighted with the search key.
            TextHelper.highlightKeyword(titleTextView, titleText, searchKey, 2131099787, false);
        });
    }


    public static void bindChannelView(ChannelEntity channelEntity, TextView nameTextView) {
        channelReporter.bindEpgTitle(channelEntity, nameTextView);

    }
}
