/*
 * Shows a group card's channels as a two-column grid of tiles, built from either Content or
 * ChannelEntity items. Each tile opens its channel on click and reports show and click events. An
 * optional change button pages through the group's channels from the local database. pageIndex and
 * pageSize are shared between bindGroupCard and that button's handler. After a successful page
 * change, the list adapter's select mode stops later binds from replacing the page the user
 * picked.
 */
package com.ralredor.tvlive.ui.adapter.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.display.ProgramItemBinder;
import com.ralredor.tvlive.entity.ChannelGroupCardEntity;
import com.ralredor.tvlive.entity.Content;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.enumclass.ChannelCardType;
import com.ralredor.tvlive.entity.enumclass.JumpType;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.manager.DsjRiskManager;
import com.ralredor.tvlive.ui.adapter.ChannelVideoListAdapter;
import com.ralredor.tvlive.utils.AdapterUtils;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.TagView;
import com.ralredor.tvlive.widget.itemdecoration.GridItemDecoration2;
import com.ralredor.tvlive.widget.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class ChannelViewHolder1 extends ChannelBaseListViewHolder<Object> {

    /**
     * 1-based page for the next database query; reset to 1 on each full bind and whenever paging
     * wraps or runs short.
     */
    private int pageIndex;
    // The title of the tile bound last.
    private String currentTitle;
    /**
     * -1 means not yet known; bindGroupCard sets it to the initial item count, or to 4 when the
     * card has no contents.
     */
    public int pageSize;
    /**
     * Weak, so this holder does not keep the list adapter alive; every use checks get() first.
     */
    private WeakReference<ChannelVideoListAdapter> adapterRef;

    public ChannelViewHolder1(Context context, @NonNull View itemView, ChannelVideoListAdapter channelVideoListAdapter) {
        super(context, itemView);
        context.getResources().getDimension(R.dimen.channel_video_item_width1);
        adapterRef = new WeakReference<>(channelVideoListAdapter);
        adapter = AdapterUtils.createAdapter(context, items, R.layout.item_video_detail,
                new AdapterUtils.ItemBinder<Object>() {
                    @Override
                    public void onBind(int position, AdapterUtils.RecyclerViewHolder holder, Object data) {
                        ImageView ivImage = holder.getView(R.id.iv_image);
                        TextView tvTitle = holder.getView(R.id.tv_title);
                        TextView tvStatus = holder.getView(R.id.tv_status);
                        TagView tagView = holder.getView(R.id.tagView);
                        String coverUrl = null;
                        ViewUtils.hideViews(tagView);
                        if (data instanceof Content) {
                            Content content = (Content) data;
                            coverUrl = content.getCover();
                            currentTitle = content.getTitle();
                            tvStatus.setText(content.getSubTitle());
                            holder.itemView.setOnClickListener(view -> {
                                IntentHelper.skipChannel(context, content.getcCode());
                                reportJumpType(true, ChannelCardType.TYPE_CHANNEL_VIDEO_LIST_ITEM1, JumpType.JUMP_TYPE_CHANNEL, content.getTitle());
                            });
                        } else if (data instanceof ChannelEntity) {
                            ChannelEntity channelEntity = (ChannelEntity) data;
                            coverUrl = channelEntity.getCover();
                            currentTitle = channelEntity.getName();
                            ProgramItemBinder.bindChannelView(channelEntity, tvStatus);
                            holder.itemView.setOnClickListener(view -> {
                                IntentHelper.skipChannel(context, channelEntity.getChannelId());
                                reportJumpType(true, ChannelCardType.TYPE_CHANNEL_VIDEO_LIST_ITEM1, JumpType.JUMP_TYPE_CHANNEL, channelEntity.getName());
                            });

                            BrightnessController consumer = new BrightnessController(ChannelViewHolder1.this, tagView, channelEntity);
                            DsjRiskManager.getInstance().checkChannelOfflineStatusAsync(channelEntity).subscribe(consumer);
                        }
                        tvTitle.setText(currentTitle);
                        ImageLoader2.getInstance().loadImage(ivImage, coverUrl, 6);
                        // false marks a show event; the click handlers pass true for the same card
                        // type and title.
                        reportJumpType(false, ChannelCardType.TYPE_CHANNEL_VIDEO_LIST_ITEM1, JumpType.JUMP_TYPE_CHANNEL, currentTitle);
                    }
                });
        RecyclerView recyclerView = findViewById(R.id.rv);
        // Two columns with nested scrolling off, so the outer list does the scrolling. The view
        // pool is shared with other cards.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setItemViewCacheSize(4);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setRecycledViewPool(recycledViewPool);
        // Spacing is added only when no decoration exists yet, so it is never doubled.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridItemDecoration2(DisplayUtil.dpToPx(15.0f), 0, DisplayUtil.dpToPx(7.0f)));
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * Falls back to "%" when the adapter is gone or its percent symbol is empty.
     */
    private String getChannelTag() {
        String channelTag = "%";
        if (adapterRef != null && adapterRef.get() != null && !TextUtils.isEmpty(adapterRef.get().getPercentSymbol())) {
            channelTag = adapterRef.get().getPercentSymbol();
        }
        return channelTag;
    }

    @Override
    public void bind(Object object) {
        super.bind(object);
    }

    @Override
    protected void bindGroupCard(ChannelGroupCardEntity channelGroupCardEntity) {
        super.bindGroupCard(channelGroupCardEntity);
        // With the list adapter gone, nothing is rebound. In select mode with items already shown,
        // the bind also returns, keeping the page the user switched to.
        if (adapterRef == null || adapterRef.get() == null) {
            return;
        }

        if (items.size() > 0 && adapter.getItemCount() > 0
                && adapterRef.get().getSelectMode()) {
            return;
        }


        if (adapter != null) {
            pageIndex = 1;
            pageSize = -1;
            items.clear();
            items.addAll(channelGroupCardEntity.getContents());
            adapter.notifyDataSetChanged();
        }
        View btnRight = findViewById(R.id.btn_right);
        // The change button appears only when the flag equals 1. Example: 6 contents gives
        // pageSize 6, and an empty card gives 4.
        if (channelGroupCardEntity.getHasChangeBtn() == 1) {
            if (pageSize == -1) {
                if (items.size() > 0) {
                    pageSize = items.size();
                } else {
                    pageSize = 4;
                }
            }

            btnRight.setVisibility(View.VISIBLE);
            btnRight.setOnClickListener(v -> {
                // The card's cTag defaults to "%" when empty. The items are cleared before the
                // query, so an empty result leaves the grid empty.
                String cTag = "%";
                if (!TextUtils.isEmpty(channelGroupCardEntity.getCTag())) {
                    cTag = channelGroupCardEntity.getCTag();
                }
                String channelTag = getChannelTag();

                List<ChannelEntity> list = DbManager.getInstance().queryByChannelGroupAndTag(getChannelId(), channelTag, cTag, pageIndex, pageSize);
                boolean resultFlag = false;
                items.clear();
                if (list != null && list.size() > 0) {
                    items.clear();
                    resultFlag = true;
                    items.addAll(list);
                }

                // not enough channels left: wrap around and fill the rest from the first page
                int remainSize = list == null ? pageSize : (pageSize - list.size());
                // Wrapping happens only past page 1. Example with pageSize 4: page 3 returns 2, so
                // remainSize is 2; the handler then asks page 1 for 2 more and leaves pageIndex at
                // 1. On page 1 a short result just increments pageIndex.
                if (remainSize > 0 && pageIndex > 1) {
                    pageIndex = 1;
                    List<ChannelEntity> firstPageChannels = DbManager.getInstance().queryByChannelGroupAndTag(getChannelId(), channelTag, cTag, pageIndex, remainSize);
                    if (firstPageChannels != null && firstPageChannels.size() > 0) {
                        items.addAll(firstPageChannels);
                        resultFlag = true;
                    }
                } else {
                    pageIndex++;
                }


                // When fewer than pageSize items result (e.g. page 1 returns 2 of 4, so pageIndex
                // became 2), pageIndex goes back to 1 and a toast is shown. Select mode is then
                // set so that rebinds keep this page. With no results, the emptied grid is
                // refreshed and a different toast is shown.
                if (resultFlag) {
                    adapter.notifyDataSetChanged();
                    if (items.size() < pageSize){
                        pageIndex = 1;
                        ToastUtil.show("没有更多频道啦");
                    }
                    adapterRef.get().setSelectMode(true);
                } else {
                    adapter.notifyDataSetChanged();
                    ToastUtil.show("没有频道啦");
                }
            });
        } else {
            btnRight.setVisibility(View.GONE);
        }
    }
}
