/*
 * Lays out one fixed-width, full-height page per guide entry. A page with guide items shows a
 * poster, hot title and description taken from its first item. A page with none swaps those views
 * for a content layout. Each page's nested channel list is tagged with the page position so code
 * handling it can map back to the entry.
 */
package com.ralredor.tvlive.liveguide.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.liveguide.entity.GuideChannel;
import com.ralredor.tvlive.liveguide.entity.GuideEntity;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.RoundCornerTransform;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ImageViewLoader;

import java.util.List;

public class EpgGuideAdapter extends RecyclerView.Adapter<EpgGuideAdapter.GuideViewHolder> {
    private Context context;
    private int itemWidth;
    private List<GuideEntity> guideEntities;

    public EpgGuideAdapter(Context context, int itemWidth, List<GuideEntity> guideEntities) {
        this.context = context;
        this.itemWidth = itemWidth;
        this.guideEntities = guideEntities;
    }

    @NonNull
    @Override
    public GuideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null root, so the XML root's layout parameters are dropped; the next
        // line must set the width and height explicitly, or the page would not get itemWidth.
        View itemView = View.inflate(context, R.layout.item_epg_guide, null);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        return new GuideViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull GuideViewHolder holder, final int position) {
        List<GuideChannel> advanceInfos = this.guideEntities.get(position).getAdvanceInfos();
        // A null or empty list takes the empty branch. Both branches set every view's visibility
        // because holders are recycled between pages of either kind.
        if (advanceInfos == null || advanceInfos.isEmpty()) {
            ViewUtils.hideViews(holder.posterImage, holder.hotTitleText, holder.descriptionText,
                    holder.extraText, holder.channelList);
            ViewUtils.showViews(holder.contentLayout);
        } else {
            ViewUtils.showViews(holder.posterImage, holder.hotTitleText, holder.descriptionText,
                    holder.extraText, holder.channelList);
            ViewUtils.hideViews(holder.contentLayout);
            // Only the first guide item feeds the poster and texts; later items are not read here.
            GuideChannel channel = advanceInfos.get(0);
            String picUrl = channel.getPicUrl();
            // Corner radius is 8 dp converted to pixels. URLs ending in .gif take the GIF loader
            // with that radius; every other URL, including an empty one, goes through ImageLoader2
            // with a placeholder.
            int roundRadius = DisplayUtil.dpToPx(GlobalApplication.getInstance(), 8.0f);
            if (!TextUtils.isEmpty(picUrl) && picUrl.endsWith(".gif")) {
                ImageViewLoader.loadGifWithRadius(holder.posterImage, picUrl, roundRadius);
            } else {
                RoundCornerTransform roundTransform=new RoundCornerTransform(GlobalApplication.getAppContext(), roundRadius);
                // Only the corners selected by the first two flags are rounded; the other two stay
                // square.
                roundTransform.setRoundedCorners(true, true, false, false);
                ImageLoader2.getInstance().display(holder.posterImage,
                        new ImageOptions.ImageOptionsBuilder().url(picUrl).crossFade(false)
                                .placeholder(R.drawable.img_default).transform(roundTransform).build());
            }

            holder.hotTitleText.setText("最热：" + channel.getShowTitle());
            holder.descriptionText.setText(channel.getShowDescrip());

        }
        // Set for every page, empty or not, so the tag always matches the current binding.
        holder.channelList.setTag(R.id.item_index, position);
    }

    @Override
    public int getItemCount() {
        return guideEntities == null ? 0 : guideEntities.size();
    }

    static class GuideViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView posterImage;
        AppCompatTextView hotTitleText;
        AppCompatTextView descriptionText;
        AppCompatTextView extraText;
        RecyclerView channelList;
        LinearLayout contentLayout;

        public GuideViewHolder(@NonNull View itemView) {
            super(itemView);
            posterImage = itemView.findViewById(R.id.poster_image);
            hotTitleText = itemView.findViewById(R.id.hot_title_txt);
            descriptionText = itemView.findViewById(R.id.description_txt);
            extraText = itemView.findViewById(R.id.empty_txt);
            channelList = itemView.findViewById(R.id.channel_list);
            contentLayout = itemView.findViewById(R.id.content_ll);

        }
    }

}
