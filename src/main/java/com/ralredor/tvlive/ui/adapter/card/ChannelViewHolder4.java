package com.ralredor.tvlive.ui.adapter.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.ChannelGroupCardEntity;
import com.ralredor.tvlive.entity.Content;
import com.ralredor.tvlive.entity.enumclass.ChannelCardType;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.utils.AdapterUtils;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.widget.itemdecoration.ListItemSpacDecoration2;

/**
 * Topic card ("专题组合"): a row of topic covers with their titles; a tap follows the topic's
 * jump.
 */
public class ChannelViewHolder4 extends ChannelBaseListViewHolder<Content> {

    public ChannelViewHolder4(Context context, @NonNull View itemView) {
        super(context, itemView);
        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new ListItemSpacDecoration2(DisplayUtil.dpToPx(10.0f), DisplayUtil.dpToPx(15.0f)));
        recyclerView.setRecycledViewPool(recycledViewPool);
        adapter = AdapterUtils.createAdapter(context, items, R.layout.item_channel_topic, (position, holder, content) -> {
            ImageView coverView = holder.getView(R.id.iv_image);
            TextView titleView = holder.getView(R.id.tv_title);
            ImageLoader2.getInstance().loadImage(coverView, content.getCover(), 6);
            titleView.setText(content.getTitle());
            holder.itemView.setOnClickListener(v -> {
                IntentHelper.adJump(context, content.getJumpType(), content.getJumpValue());
                reportJump(true, ChannelCardType.TYPE_CHANNEL_VIDEO_LIST_ITEM4_TOPIC, content.getJumpType(), content.getJumpValue(), content.getTitle());
            });
            reportJump(false, ChannelCardType.TYPE_CHANNEL_VIDEO_LIST_ITEM4_TOPIC, content.getJumpType(), content.getJumpValue(), content.getTitle());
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
