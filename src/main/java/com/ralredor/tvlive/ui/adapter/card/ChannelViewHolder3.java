/*
 * Shows a group card's contents as a horizontal strip of cover images with the card header hidden.
 * Each tile jumps by its content's jump type and value on click, and reports show and click
 * events. Every bind replaces all items with the card's current contents.
 */
package com.ralredor.tvlive.ui.adapter.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.entity.ChannelGroupCardEntity;
import com.ralredor.tvlive.entity.Content;
import com.ralredor.tvlive.entity.enumclass.ChannelCardType;
import com.ralredor.tvlive.entity.enumclass.JumpType;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.utils.AdapterUtils;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.widget.itemdecoration.ListItemSpacDecoration2;
import com.pelvavik.fusionsdk.R;

public class ChannelViewHolder3 extends ChannelBaseListViewHolder
{
    private RecyclerView recyclerView;

    public ChannelViewHolder3(Context context, @NonNull View itemView)
    {
        super(context, itemView);
        View headerView = findViewById(2131297143);

        headerView.setVisibility(View.GONE);

        recyclerView = findViewById(2131298763);
        // 7dp top padding, and a 10dp gap between tiles.
        recyclerView.setPadding(0, DisplayUtil.dpToPx(7.0f),0,0);
        recyclerView.addItemDecoration(new ListItemSpacDecoration2(DisplayUtil.dpToPx(10.0f), 0));
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setRecycledViewPool(recycledViewPool);
        // The binder casts each item to Content, so every item in the list must be a Content.
        adapter = AdapterUtils.createAdapter(context, items, 2131493177, new AdapterUtils.ItemBinder<Content>()
        {
            @Override
            public void onBind(int position, AdapterUtils.RecyclerViewHolder holder, Content content)
            {
                ImageView ivImage = holder.getView(R.id.iv_image);
                ImageLoader2.getInstance().loadImage(ivImage, content.getCover());
                holder.itemView.setOnClickListener(v -> {
                    // For the all-drama jump type, this card's channel id is written into the
                    // content's jump value before jumping, and it stays set on that object for
                    // later clicks.
                    if (content.getJumpType() == JumpType.JUMP_TYPE_ALL_DRAMA.getType()) {
                        content.getJumpValue().setChannelCode(getChannelId());
                    }
                    IntentHelper.adJump(context, content.getJumpType(), content.getJumpValue());
                    reportJump(true, ChannelCardType.TYPE_CHANNEL_VIDEO_LIST_ITEM3, content.getJumpType(), content.getJumpValue(), "");
                });
                // Reported on every bind of the tile, so a tile scrolled back into view reports
                // again.
                reportJump(false, ChannelCardType.TYPE_CHANNEL_VIDEO_LIST_ITEM3, content.getJumpType(), content.getJumpValue(), "");
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindGroupCard(ChannelGroupCardEntity channelGroupCardEntity)
    {
        super.bindGroupCard(channelGroupCardEntity);
        // Clears the items before adding the new contents, so items from the previous bind do not
        // remain.
        items.clear();
        items.addAll(channelGroupCardEntity.getContents());
        adapter.notifyDataSetChanged();

    }
}
