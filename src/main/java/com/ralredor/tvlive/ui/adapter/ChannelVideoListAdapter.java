/*
 * Maps a mixed list of channel group cards and channel entries to card view types, layouts and
 * view holders for a video channel page, and relays playback commands to visible player cards.
 * getItemViewType picks a type for each item. getMulTypeLayoutResId and onCreateViewHolder turn
 * that type into a layout and a holder class. bindHolder then casts the holder back by the same
 * type to bind it. The owning fragment is held weakly and supplies the group and page ids that
 * channel holders receive before binding. The type decisions in these methods must agree, or a
 * cast in bindHolder fails.
 */
package com.ralredor.tvlive.ui.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.AbsRecyclerViewAdapter;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.entity.ChannelGroupCardEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.enumclass.ChannelCardType;
import com.ralredor.tvlive.ui.adapter.card.ChannelBannerViewHolder;
import com.ralredor.tvlive.ui.adapter.card.ChannelBaseViewHolder;
import com.ralredor.tvlive.ui.adapter.card.ChannelCardViewHolder;
import com.ralredor.tvlive.ui.adapter.card.ChannelHeadPlayerViewHolder;
import com.ralredor.tvlive.ui.adapter.card.ChannelPlayBaseViewHolder;
import com.ralredor.tvlive.ui.adapter.card.ChannelSwitchProvinceViewHolder;
import com.ralredor.tvlive.ui.adapter.card.ChannelViewHolder1;
import com.ralredor.tvlive.ui.adapter.card.ChannelViewHolder3;
import com.ralredor.tvlive.ui.adapter.card.ChannelViewHolder4;
import com.ralredor.tvlive.ui.adapter.card.ChannelViewHolder5;
import com.ralredor.tvlive.ui.fragment.ChannelVideoListFragment;
import com.ralredor.tvlive.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class ChannelVideoListAdapter extends AbsRecyclerViewAdapter<Object, BaseRecyclerViewHolder> {
    /**
     * Held weakly so the adapter does not keep the fragment alive; every use goes through
     * getFragment, which can yield null once the fragment is collected.
     */
    private WeakReference<ChannelVideoListFragment> fragmentRef;
    /**
     * Exposed only through its getter and setter; nothing in this adapter reads it.
     */
    private String percentSymbol = "%";
    /**
     * Toggled from outside via setSelectMode; no code in this adapter branches on it.
     */
    private boolean selectMode;

    public ChannelVideoListAdapter(final ChannelVideoListFragment channelVideoListFragment) {
        this.fragmentRef = new WeakReference<>(channelVideoListFragment);
    }

    /**
     * Sets ids on channel holders first, then dispatches on the card type to the holder-specific
     * bind call. Each case casts to the holder class that onCreateViewHolder builds for that type.
     * Unmatched types fall to ChannelCardViewHolder, the class createHolder returns.
     */
    @Override
    // from class: com.ralredor.tvlive.base.AbsRecyclerViewAdapter
    public void bindHolder(BaseRecyclerViewHolder baseRecyclerViewHolder, Object itemData) {
        ChannelBaseViewHolder channelBaseViewHolder;
        // The type is read from the holder's adapter position, not from itemData. It matches the type
        // the holder was built for only while that position is still valid.
        int itemViewType = getItemViewType(baseRecyclerViewHolder.getAdapterPosition());
        // The null check covers a collected fragment, in which case this bind sets no ids on the
        // holder.
        if ((baseRecyclerViewHolder instanceof ChannelBaseViewHolder) && getFragment() != null && (channelBaseViewHolder = (ChannelBaseViewHolder) baseRecyclerViewHolder) != null) {
            channelBaseViewHolder.setChannelId(getFragment().getGroupId());
            channelBaseViewHolder.setPageId(getFragment().getMappedPageKey());
        }
        switch (ChannelCardType.valueToType(itemViewType)) {
            case TYPE_CHANNEL_VIDEO_LIST_ITEM_HEADER: {
                ((ChannelHeadPlayerViewHolder) baseRecyclerViewHolder).bindData(itemData, this);
                return;
            }
            case TYPE_CHANNEL_VIDEO_LIST_ITEM_AD: {
                // Ad rows bind no item data; they only make the content view visible.
                ViewUtils.showViews(baseRecyclerViewHolder.findViewById(R.id.content));
                return;
            }
            case TYPE_CHANNEL_VIDEO_LIST_ITEM1: {
                ((ChannelViewHolder1) baseRecyclerViewHolder).bind(itemData);
                return;
            }
            case TYPE_CHANNEL_VIDEO_LIST_ITEM2_BANNER: {
                ((ChannelBannerViewHolder) baseRecyclerViewHolder).bind(itemData);
                return;
            }
            case TYPE_CHANNEL_VIDEO_LIST_ITEM3: {
                ((ChannelViewHolder3) baseRecyclerViewHolder).bind(itemData);
                return;
            }
            case TYPE_CHANNEL_VIDEO_LIST_ITEM4_TOPIC: {
                ((ChannelViewHolder4) baseRecyclerViewHolder).bind(itemData);
                return;
            }
            case TYPE_CHANNEL_VIDEO_LIST_ITEM5: {
                ((ChannelViewHolder5) baseRecyclerViewHolder).bind(itemData);
                return;
            }
            case TYPE_CHANNEL_VIDEO_LIST_ITEM_SWITCH_PROVINCE: {
                ((ChannelSwitchProvinceViewHolder) baseRecyclerViewHolder).bindClickListener(itemData, getFragment());
                return;
            }
            default: {
                ((ChannelCardViewHolder) baseRecyclerViewHolder).showChannel(itemData, getFragment());
                return;
            }
        }
    }

    public String getPercentSymbol() {
        return this.percentSymbol;
    }

    /**
     * Reads the holder at adapter position 0 and returns its current background color value.
     * Returns null when the list does not use a GridLayoutManager, when position 0 is not laid
     * out, or when the first item is not a banner.
     */
    public String getBannerTitle(RecyclerView recyclerView) {
        RecyclerView.ViewHolder findViewHolderForAdapterPosition;
        if (recyclerView == null) {
            return null;
        }
        if ((recyclerView.getLayoutManager() instanceof GridLayoutManager) && (findViewHolderForAdapterPosition = recyclerView.findViewHolderForAdapterPosition(0)) != null && (findViewHolderForAdapterPosition instanceof ChannelBannerViewHolder)) {
            return ((ChannelBannerViewHolder) findViewHolderForAdapterPosition).getCurrentBgColor();
        }
        return null;
    }

    @Override
    // androidx.recyclerview.widget.RecyclerView.Adapter, com.ralredor.tvlive.base.AbsRecyclerViewAdapter
    public int getItemViewType(int i) {
        // Group cards carry their own type in getCategory. A channel entry whose id equals
        // String.valueOf(Integer.MAX_VALUE), that is "2147483647", becomes the ad type, and a
        // header entry becomes the header type. Anything else falls back to the base adapter's
        // type.
        Object item = getItem(i);
        // Computed before the instanceof checks, even when a group card or channel entry makes it
        // unused.
        int itemViewType = super.getItemViewType(i);
        if (item instanceof ChannelGroupCardEntity) {
            return ((ChannelGroupCardEntity) item).getCategory();
        }
        // the ad placeholder id takes precedence over the header flag
        return item instanceof ChannelEntity ? TextUtils.equals(((ChannelEntity) item).getChannelId(), String.valueOf(Integer.MAX_VALUE)) ? ChannelCardType.TYPE_CHANNEL_VIDEO_LIST_ITEM_AD.getType() : ((ChannelEntity) item).isHeader() ? ChannelCardType.TYPE_CHANNEL_VIDEO_LIST_ITEM_HEADER.getType() : itemViewType : itemViewType;
    }

    @Override // com.ralredor.tvlive.base.AbsRecyclerViewAdapter
    protected int getMulTypeLayoutResId(int i) {
        // ITEM1, ITEM3 and ITEM5 share one video card layout and differ only in holder class;
        // unknown types use the base adapter's layout.
        switch (ChannelCardType.valueToType(i)) {
            case TYPE_CHANNEL_VIDEO_LIST_ITEM_HEADER:
                return R.layout.card_channel_head_player_item;
            case TYPE_CHANNEL_VIDEO_LIST_ITEM_AD:
                return R.layout.channel_item_adbox1;
            case TYPE_CHANNEL_VIDEO_LIST_ITEM1:
            case TYPE_CHANNEL_VIDEO_LIST_ITEM3:
            case TYPE_CHANNEL_VIDEO_LIST_ITEM5:
                return R.layout.card_media_video_item;
            case TYPE_CHANNEL_VIDEO_LIST_ITEM2_BANNER:
                return R.layout.card_media_video_banner_item;
            case TYPE_CHANNEL_VIDEO_LIST_ITEM_SWITCH_PROVINCE:
                return R.layout.card_media_switch_province_item;
            case TYPE_CHANNEL_VIDEO_LIST_ITEM4_TOPIC:
                return R.layout.card_media_topic_item;
            default:
                return super.getMulTypeLayoutResId(i);
        }
    }

    public ChannelVideoListFragment getFragment() {
        WeakReference<ChannelVideoListFragment> weakReference = this.fragmentRef;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    public boolean getSelectMode() {
        return this.selectMode;
    }

    /**
     * Sends one playback command to every visible ChannelPlayBaseViewHolder: 0 resumes, 1 pauses,
     * 2 releases, and any other value does nothing. Only GridLayoutManager lists are handled;
     * other layout managers get no command.
     */
    public void dispatchPlayState(RecyclerView recyclerView, int i) {
        RecyclerView.ViewHolder findViewHolderForAdapterPosition;
        if (recyclerView == null) {
            return;
        }
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            LinearLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            // The last visible position is read again on every pass, and NO_POSITION from an empty
            // or unlaid-out list ends the loop at once. For example, a visible range of 3..6
            // visits four positions; positions without a bound holder return null and are skipped.
            for (int findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition(); findFirstVisibleItemPosition != RecyclerView.NO_POSITION && findFirstVisibleItemPosition <= layoutManager.findLastVisibleItemPosition(); findFirstVisibleItemPosition++) {
                if ((findViewHolderForAdapterPosition = recyclerView.findViewHolderForAdapterPosition(findFirstVisibleItemPosition)) != null && (findViewHolderForAdapterPosition instanceof ChannelPlayBaseViewHolder)) {
                    ChannelPlayBaseViewHolder channelPlayBaseViewHolder = (ChannelPlayBaseViewHolder) findViewHolderForAdapterPosition;
                    if (i != 0) {
                        if (i != 1) {
                            if (i == 2) {
                                channelPlayBaseViewHolder.release();
                            }
                        } else {
                            channelPlayBaseViewHolder.pause();
                        }
                    } else {
                        channelPlayBaseViewHolder.resume();
                    }
                }
            }
        }
    }

    @SuppressLint({"NotifyDataSetChanged"})
    public void removeAdItem(int i) {
        List<Object> list = this.data;
        // Out-of-range indexes, a null list or any item other than a ChannelEntity leave the data
        // untouched.
        if (list == null || i < 0 || list.size() <= i || !(this.data.get(i) instanceof ChannelEntity)) {
            return;
        }
        ChannelEntity channelEntity = (ChannelEntity) this.data.get(i);
        // Only the ad placeholder id is removed; other channel entries at i are kept.
        if (TextUtils.equals(channelEntity.getChannelId(), String.valueOf(Integer.MAX_VALUE))) {
            // Removal is by object, so the first element equal to this entry is dropped, and the
            // full refresh makes every visible row rebind.
            this.data.remove(channelEntity);
            notifyDataSetChanged();
        }
    }

    public void setPercentSymbol(String str) {
        this.percentSymbol = str;
    }

    public void setSelectMode(boolean enabled) {
        this.selectMode = enabled;
    }

    @Override // com.ralredor.tvlive.base.AbsRecyclerViewAdapter
    public BaseRecyclerViewHolder createHolder(View view) {
        // Holder for the base adapter's default path; bindHolder's default branch depends on this
        // being a ChannelCardViewHolder.
        return new ChannelCardViewHolder(this.mContext, view);
    }

    @Override // com.ralredor.tvlive.base.AbsRecyclerViewAdapter, androidx.recyclerview.widget.RecyclerView.Adapter
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The base holder is always created first but kept only for unmatched types; known types
        // build a fresh item view via createViewHolderItemView for their own holder class.
        BaseRecyclerViewHolder onCreateViewHolder = super.onCreateViewHolder(viewGroup, i);
        switch (ChannelCardType.valueToType(i)) {
            case TYPE_CHANNEL_VIDEO_LIST_ITEM_HEADER:
                return new ChannelHeadPlayerViewHolder(this.mContext, createViewHolderItemView(viewGroup, this.mContext, i));
            case TYPE_CHANNEL_VIDEO_LIST_ITEM_AD:
                // The ad type also gets a ChannelHeadPlayerViewHolder, and bindHolder only toggles
                // its content view without casting it.
                return new ChannelHeadPlayerViewHolder(this.mContext, createViewHolderItemView(viewGroup, this.mContext, i));
            case TYPE_CHANNEL_VIDEO_LIST_ITEM1:
                // ChannelViewHolder1 is the only holder here that is given the adapter itself.
                return new ChannelViewHolder1(this.mContext, createViewHolderItemView(viewGroup, this.mContext, i), this);
            case TYPE_CHANNEL_VIDEO_LIST_ITEM2_BANNER:
                return new ChannelBannerViewHolder(this.mContext, createViewHolderItemView(viewGroup, this.mContext, i));
            case TYPE_CHANNEL_VIDEO_LIST_ITEM3:
                return new ChannelViewHolder3(this.mContext, createViewHolderItemView(viewGroup, this.mContext, i));
            case TYPE_CHANNEL_VIDEO_LIST_ITEM4_TOPIC:
                return new ChannelViewHolder4(this.mContext, createViewHolderItemView(viewGroup, this.mContext, i));
            case TYPE_CHANNEL_VIDEO_LIST_ITEM5:
                return new ChannelViewHolder5(this.mContext, createViewHolderItemView(viewGroup, this.mContext, i));
            case TYPE_CHANNEL_VIDEO_LIST_ITEM_SWITCH_PROVINCE:
                return new ChannelSwitchProvinceViewHolder(this.mContext, createViewHolderItemView(viewGroup, this.mContext, i));
            default:
                return onCreateViewHolder;
        }
    }

    @Override // com.ralredor.tvlive.base.AbsRecyclerViewAdapter
    public int obtainAdLayoutId() {
        // Same layout that getMulTypeLayoutResId returns for the ad card type.
        return R.layout.channel_item_adbox1;
    }

    @Override // com.ralredor.tvlive.base.AbsRecyclerViewAdapter
    public int obtainLayoutId() {
        return 2131493175;
    }
}
