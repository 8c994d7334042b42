/*
 * Shows channel categories in a grid where the first fixedItemCount entries stay fixed and the
 * rest can be reordered by dragging. addData replaces the list. setEditMode toggles editing by
 * inserting or removing a plain placeholder object at index 0, which renders as a full-width
 * header, and switches the drag handles on or off. While editing, onItemMove swaps neighbouring
 * categories along with their temporary sort weights. Leaving edit mode writes the changed weights
 * through DbManager on IO schedulers, then shows a toast and posts a sticky
 * RefreshChannelCatMsgEvent with the result.
 */
package com.ralredor.tvlive.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.base.BaseRecyclerViewOnClickListener;
import com.ralredor.tvlive.base.BaseRecyclerViewOnLongClickListener;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.db.ChannelType;
import com.ralredor.tvlive.entity.event.RefreshChannelCatMsgEvent;
import com.ralredor.tvlive.location.LocationRepository;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.preference.AppConstants;
import com.ralredor.tvlive.ui.activity.ChannelCategoryManagerActivity;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.DrawableUtils;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.drag.ItemDragListener;
import com.ralredor.tvlive.widget.toast.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CategoryAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> implements ItemDragListener {
    /**
     * Number of leading categories that cannot move; while the placeholder sits at index 0 they
     * occupy indexes 1 to fixedItemCount, which is why several checks use fixedItemCount + 1.
     */
    public static int fixedItemCount = 4;
    String logTag = "CategoryAdapter";
    /**
     * Mixes ChannelType entries with any other objects, which render as headers; stays null until
     * addData first receives a non-empty list.
     */
    private List items;
    private BaseRecyclerViewOnClickListener<BaseRecyclerViewHolder> onItemClickListener;
    private BaseRecyclerViewOnLongClickListener<BaseRecyclerViewHolder> onItemLongClickListener;
    /**
     * Read only by canDrag, which allows dragging once this reaches fixedItemCount + 1.
     */
    private int headerCount;
    /**
     * True between the two setEditMode calls; onBindViewHolder uses it to shift the range of
     * fixed-category backgrounds by one.
     */
    private boolean isEditing = false;

    public CategoryAdapter(ChannelCategoryManagerActivity activity) {
    }

    /**
     * Starting at index fixedItemCount, copies each category's temporary weight into sortWeight
     * where the two differ and sends only those categories to DbManager. It must run after the
     * placeholder is removed, so that index fixedItemCount is the first movable category. If
     * nothing changed, no value is emitted, so no toast or event follows. Example: with 6 items
     * where only index 5 changed, a single category is written.
     */
    @SuppressLint("CheckResult")
    private void saveSortWeights() {
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            int size = items.size();
            if (size > fixedItemCount) {
                List<ChannelType> tempList = null;
                for (int i = fixedItemCount; i < size; i++) {
                    Object item = items.get(i);
                    if (item instanceof ChannelType) {
                        ChannelType type = (ChannelType) item;
                        int sortWeight = type.sortWeight;
                        int tempSortWeight = type.getTempSortWeight();
                        if (sortWeight != tempSortWeight) {
                            if (tempList == null) {
                                tempList = new ArrayList<>();
                            }
                            // sortWeight is changed in memory before the database write, so it
                            // stays changed even if the write reports failure.
                            type.sortWeight = tempSortWeight;
                            tempList.add(type);
                        }
                    }
                }
                if (tempList != null && !tempList.isEmpty()) {
                    boolean success = DbManager.getInstance().updateChannelCateWeight(tempList);
                    emitter.onNext(success);
                }
            }
            emitter.onComplete();
        }).compose(RxSchedulers.applyIoSchedulers())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        // The toast text and the event flag both follow the boolean returned by
                        // updateChannelCateWeight.
                        ToastUtil.showToast(aBoolean ? "保存成功" : "保存失败");
                        EventBus.getDefault().postSticky(new RefreshChannelCatMsgEvent(aBoolean));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A thrown error is reported like a failed write: the failure toast and an
                        // event carrying false.
                        ToastUtil.showToast("保存失败");
                        EventBus.getDefault().postSticky(new RefreshChannelCatMsgEvent(false));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Null or empty input clears any current items and reports their removal. Otherwise the old
     * rows are reported as removed and the new ones as inserted, both from position 0. The
     * caller's list is copied, not kept.
     */
    public void addData(List list) {
        if (list == null || list.size() == 0) {
            if (items != null) {
                int oldCount = items.size();
                items.clear();
                notifyItemRangeRemoved(0, oldCount);
            }
            return;
        }
        int addCount = list.size();
        int oldCount = items == null ? 0 : items.size();
        if (oldCount == 0) {
            items = new ArrayList<>();
        } else {
            items.clear();
            notifyItemRangeRemoved(0, oldCount);
        }
        items.addAll(list);
        notifyItemRangeInserted(0, addCount);
    }

    /**
     * Returns null for an empty list or an out-of-range position instead of throwing.
     */
    public Object getItem(int position) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * Returns 1 for a ChannelType and 0 for any other object such as the edit placeholder; a null
     * entry falls back to the default type, which is also 0.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item != null) {
            if (item instanceof ChannelType) {
                return 1;
            }
            return 0;
        }
        return super.getItemViewType(position);
    }

    /**
     * true ends editing: it removes the placeholder at index 0, clears every drag handle, rebinds
     * all rows and saves the order. false starts editing: it inserts the placeholder, shows
     * handles on the movable categories and rebinds. Calls are expected to alternate, starting
     * with false, since each true call removes whatever sits at index 0.
     */
    public void setEditMode(boolean showEdit) {
        if (items == null) {
            return;
        }
        if (showEdit) {
            isEditing = false;
            items.remove(0);
            notifyItemRangeRemoved(0, 1);
            updateDragLogos(false);
            notifyItemRangeChanged(0, getItemCount());
            saveSortWeights();
        } else {
            isEditing = true;
            // placeholder item shown as the header while editing
            Object tempObject = new Object();
            items.add(0, tempObject);
            notifyItemRangeInserted(0, 1);
            updateDragLogos(true);
            notifyItemRangeChanged(0, getItemCount());
        }
    }

    public void setOnItemClickListener(BaseRecyclerViewOnClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(BaseRecyclerViewOnLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    /**
     * With true, categories at index fixedItemCount + 1 or later get a handle and those before it
     * do not; with false, every handle is cleared. Only the flags change, so callers notify the
     * adapter afterwards. Example: with fixedItemCount 4 and the placeholder at 0, indexes 1 to 4
     * stay without handles.
     */
    public void updateDragLogos(boolean logoVisible) {
        int itemCount = getItemCount();
        for (int i = 0; i < itemCount; i++) {
            Object item = items.get(i);
            if (item != null && item instanceof ChannelType) {
                ChannelType type = (ChannelType) item;
                if (!type.isShowDragLogo() && logoVisible) {
                    if (i < fixedItemCount + 1) {
                        type.setShowDragLogo(!logoVisible);
                    } else {
                        type.setShowDragLogo(logoVisible);
                    }
                }
                if (type.isShowDragLogo() && !logoVisible) {
                    type.setShowDragLogo(logoVisible);
                }
            }
        }
    }

    @Override
    public boolean canDrag() {
        // headerCount is set only through setHeaderCount, so dragging stays off until a caller
        // sets it to at least fixedItemCount + 1.
        return headerCount >= fixedItemCount + 1;
    }

    @Override
    public boolean onDragStart(View view) {
        return false;
    }

    @Override
    public boolean onDragEnd(View view) {
        return false;
    }

    /**
     * Moves an item one neighbour at a time, swapping both the list entries and their temporary
     * weights, so the weight values stay tied to positions while the categories in between shift
     * by one. Example: a move from 7 to 5 swaps 7 with 6, then 6 with 5. A move touching a fixed
     * position returns true without changing anything.
     */
    @Override
    public boolean onItemMove(int from, int to) {
        // the fixed categories at the top cannot be moved
        if (to <= fixedItemCount || from <= fixedItemCount) {
            return true;
        }
        if (from < to) {
            for (int position = from; position < to; position++) {
                try {
                    ChannelType beforeItem = (ChannelType) items.get(position);
                    ChannelType afterItem = (ChannelType) items.get(position + 1);
                    int sortWeight = beforeItem.getTempSortWeight();
                    beforeItem.setTempSortWeight(afterItem.getTempSortWeight());
                    afterItem.setTempSortWeight(sortWeight);
                    Collections.swap(items, position, position + 1);
                } catch (Throwable throwable) {
                    // A non-ChannelType at either index makes the cast fail; that single step is
                    // logged and skipped while the loop goes on.
                    Log.d(logTag, "exp: " + Log.getStackTraceString(throwable));
                }
            }
        } else {
            for (int position = from; position > to; position--) {
                try {
                    ChannelType beforeItem = (ChannelType) items.get(position);
                    ChannelType afterItem = (ChannelType) items.get(position - 1);
                    int sortWeight = beforeItem.getTempSortWeight();
                    beforeItem.setTempSortWeight(afterItem.getTempSortWeight());
                    afterItem.setTempSortWeight(sortWeight);
                    Collections.swap(items, position, position - 1);
                } catch (Throwable throwable) {
                    Log.d(logTag, "exp2: " + Log.getStackTraceString(throwable));
                }
            }
        }
        // A single move notification from from to to matches the chain of adjacent swaps made
        // above.
        notifyItemMoved(from, to);
        return true;
    }

    /**
     * In a grid, header rows (type 0) span the full width and categories take one cell each; other
     * layout managers are left unchanged.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    return getItemViewType(i) == 0 ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
        // Uses the holder's current adapter position rather than the passed one, and skips binding
        // when that position is -1 (no position).
        int pos = holder.getAdapterPosition();
        if (pos == -1) {
            return;
        }
        Object item = items.get(pos);
        if (item instanceof ChannelType) {
            ChannelType type = (ChannelType) item;
            final RelativeLayout layout = (RelativeLayout) holder.findViewById(R.id.item_layout);
            final TextView titleView = (TextView) holder.findViewById(R.id.title);
            final ImageView dragView = (ImageView) holder.findViewById(R.id.drag_logo);

            GradientDrawable drawable = null;
            int topPadding = DisplayUtil.dpToPx(7f);
            // A category showing a drag handle always gets the light background.
            if (type.isShowDragLogo()) {
                ViewUtils.showViews(dragView);
                drawable = DrawableUtils.createRoundRectSolid(topPadding, Color.parseColor("#F5F5F5"));
            } else {
                ViewUtils.hideViews(dragView);

                // Without a handle, the fixed categories get the darker background; the range
                // grows by one while editing because the placeholder occupies index 0.
                if (pos < (isEditing ? fixedItemCount + 1 : fixedItemCount)) {
                    drawable = DrawableUtils.createRoundRectSolid(topPadding, Color.parseColor("#E2E2E2"));
                } else {
                    drawable = DrawableUtils.createRoundRectSolid(topPadding, Color.parseColor("#F5F5F5"));
                }
            }
            layout.setBackground(drawable);
            String catId = type.getId();
            // The category whose id matches the second entry of AppConstants.channelGroupIds shows
            // a city short name from LocationRepository, called with a fixed fallback argument,
            // instead of its own name.
            if (TextUtils.equals(AppConstants.channelGroupIds[1], catId)) {
                titleView.setText(LocationRepository.getInstance().getAppCityShortName("北京"));
            } else {
                String title = type.getChineseName();
                // A category with an empty name hides the whole row view.
                if (TextUtils.isEmpty(title)) {
                    ViewUtils.hideViews(holder.itemView);
                }
                titleView.setText(title);
            }
            layout.setOnClickListener(view -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(holder);
                }
            });
            // Reports the long press to the listener but returns false, so the press is not
            // consumed.
            layout.setOnLongClickListener(view -> {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onClick(holder);
                }
                return false;
            });

        }
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 rows use the header layout and all others the category layout; both inflate from
        // the application context with no parent.
        if (viewType == 0) {
            return new BaseRecyclerViewHolder(LayoutInflater.from(parent.getContext().getApplicationContext()).inflate(R.layout.channel_category_header_item_layout, null));
        }
        return new BaseRecyclerViewHolder(LayoutInflater.from(parent.getContext().getApplicationContext()).inflate(R.layout.channel_category_item_layout, null));
    }
}
