package com.ralredor.tvlive.ui.adapter.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.ChannelGroupCardEntity;
import com.ralredor.tvlive.entity.Content;
import com.ralredor.tvlive.entity.enumclass.ChannelCardType;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.utils.AdapterUtils;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.widget.itemdecoration.GridItemDecoration2;

/**
 * Vertical-card group ("竖卡片"): three portrait covers to a row, each with its title and
 * subtitle; a tap follows the item's jump.
 */
public class ChannelViewHolder5 extends ChannelBaseListViewHolder<Content> {

    public ChannelViewHolder5(Context context, @NonNull View itemView) {
        super(context, itemView);
        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setRecycledViewPool(recycledViewPool);
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridItemDecoration2(DisplayUtil.dpToPx(15.0f), DisplayUtil.dpToPx(7.0f), DisplayUtil.dpToPx(7.0f)));
        }
        adapter = AdapterUtils.createAdapter(context, items, R.layout.item_channel_vertical_card, (position, holder, content) -> {
            ImageView coverView = holder.getView(R.id.iv_image);
            TextView titleView = holder.getView(R.id.tv_title);
            TextView subTitleView = holder.getView(R.id.tv_status);
            ImageLoader2.getInstance().loadImage(coverView, content.getCover(), 6);
            titleView.setText(content.getTitle());
            subTitleView.setText(content.getSubTitle());
            holder.itemView.setOnClickListener(v -> {
                IntentHelper.adJump(context, content.getJumpType(), content.getJumpValue());
                reportJump(true, ChannelCardType.TYPE_CHANNEL_VIDEO_LIST_ITEM5, content.getJumpType(), content.getJumpValue(), content.getTitle());
            });
            reportJump(false, ChannelCardType.TYPE_CHANNEL_VIDEO_LIST_ITEM5, content.getJumpType(), content.getJumpValue(), content.getTitle());
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindGroupCard(ChannelGroupCardEntity channelGroupCardEntity) {
        super.bindGroupCard(channelGroupCardEntity);
        items.clear();
        if (channelGroupCardEntity.getContents() != null) {
            items.addAll(channelGroupCardEntity.getContents());
        }
        adapter.notifyDataSetChanged();
    }
}
