/*
 * Generic list adapter that keeps items in a copy-on-write list and leaves layout choice, holder
 * creation and binding to subclasses. Each mutator changes the list and issues the matching
 * notification, a click listener is attached to the item view on every bind, and payload binds go
 * to a separate hook. A weak reference to the attached RecyclerView lets safeNotifyItemChanged
 * defer a notification while layout is being computed.
 */
package com.ralredor.tvlive.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseRecyclerViewAdapter<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {

    /**
     * Every write copies the whole list, so each add or remove costs time proportional to the list
     * size.
     */
    protected List<T> data = new CopyOnWriteArrayList<>();
    /**
     * Taken from the parent of the latest onCreateViewHolder; null until the first holder is
     * created.
     */
    protected Context mContext;

    /**
     * Weak so the adapter does not keep a detached RecyclerView alive.
     */
    protected WeakReference<RecyclerView> recyclerViewWeakRef;

    @Override
    public void onBindViewHolder(@NonNull H holder, final int position) {
        // NO_POSITION is -1, which data.get would reject.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        final T itemData = data.get(position);
        try {
            // Errors thrown while binding are swallowed, so the row keeps whatever the holder
            // showed before.
            bindHolder(holder, itemData);
        } catch (Throwable e) {
        }
        // The listener is read at bind time: setting it later affects only rows bound afterwards,
        // and each rebind replaces the item's click listener.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks on a holder whose item was removed or awaits an update are ignored.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.onClick(holder);
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only the most recently attached RecyclerView is remembered.
        if (recyclerViewWeakRef != null) {
            recyclerViewWeakRef.clear();
            recyclerViewWeakRef = null;
        }
        recyclerViewWeakRef = new WeakReference<>(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (recyclerViewWeakRef != null) {
            recyclerViewWeakRef.clear();
            recyclerViewWeakRef = null;
        }
    }

    protected RecyclerView getInnerRv() {
        return recyclerViewWeakRef == null ? null : recyclerViewWeakRef.get();
    }

    protected void safeNotifyItemChanged(final int position, @Nullable final Object payload) {
        // With no attached RecyclerView the change is not notified at all.
        if (getInnerRv() != null) {
            if (getInnerRv().isComputingLayout()) {
                // RecyclerView throws IllegalStateException when notified during layout, so the
                // call is posted to run after the current pass.
                getInnerRv().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            notifyItemChanged(position, payload);
                        } catch (Throwable e) {
                            LogUtil.logException(e);
                        }
                    }
                });
            } else {
                notifyItemChanged(position, payload);
            }
        }
    }

    protected BaseRecyclerViewOnClickListener<H> listener;

    public void setListener(BaseRecyclerViewOnClickListener<H> listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;

        mContext = parent.getContext();

        itemView = createViewHolderItemView(parent, mContext, viewType);
        return createHolder(itemView);
    }

    public abstract void bindHolder(H holder, T itemData);

    public abstract H createHolder(View itemView);

    public abstract int obtainLayoutId();


    /**
     * Default ignores viewType and uses the single layout; override to map several view types to
     * layouts.
     */
    protected int getMulTypeLayoutResId(int viewType) {
        return obtainLayoutId();
    }

    protected View createViewHolderItemView(ViewGroup parent, Context context, int viewType) {
        View itemView;
        try {
            itemView = LayoutInflater.from(context).inflate(getMulTypeLayoutResId(viewType), parent, false);
        } catch (Throwable e) {
            LogUtil.logException(e);
            // An empty full-width row stands in when inflation throws, so holder creation still
            // succeeds.
            itemView = new ConstraintLayout(context);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return itemView;
    }

    public void addData(T itemData) {
        if (itemData == null)
            return;
        int oldSize = data == null ? 0 : data.size();
        data.add(itemData);
        // Example: with 3 items the new one lands at index 3 and one insertion at 3 is notified.
        notifyItemRangeInserted(oldSize, 1);
    }

    public T getItem(int position) {
        if (position < 0 || position >= getItemCount())
            return null;
        return data.get(position);
    }

    public void setData(List<T> itemData) {
        if (itemData == null)
            return;
        // Size is read before clearing so the removal covers every old row.
        int size = data.size();
        data.clear();
        // Example: 3 old items and 2 new give a removal of 0..2 then an insertion of 0..1; a null
        // list leaves data untouched, an empty list just clears.
        notifyItemRangeRemoved(0, size);
        data.addAll(itemData);
        notifyItemRangeInserted(0, itemData.size());
    }

    public void addData(List<T> itemDataList) {
        if (itemDataList == null)
            return;
        int oldSize = data == null ? 0 : data.size();
        int addSize = itemDataList.size();
        data.addAll(itemDataList);
        notifyItemRangeInserted(oldSize, addSize);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void removeData(int position) {
        if (position < 0 || position >= getItemCount())
            return;
        data.remove(position);
        // Full refresh rather than a single removal, so every visible row is rebound.
        notifyDataSetChanged();
    }

    public boolean isEmptyData() {
        return data == null || data.isEmpty();
    }

    public void addData(int position, T itemData) {
        if (itemData == null)
            return;
        int size = data == null ? 0 : data.size();
        // position may equal size, which appends; with 3 items positions 0 to 3 are accepted.
        if (position < 0 || position > size)
            return;
        data.add(position, itemData);
        notifyItemRangeInserted(position, 1);
    }

    public List<T> getData() {
        // Returns the live list, not a copy; changes made through it send no notification.
        return data;
    }

    public void clearData() {
        if (data == null)
            return;
        int oldSize = data == null ? 0 : data.size();
        data.clear();
        notifyItemRangeRemoved(0, oldSize);
    }


    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }


    @Override
    public void onBindViewHolder(@NonNull H holder, int position, @NonNull List<Object> payloads) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Empty payloads fall back to the base behaviour, which calls the two-argument
        // onBindViewHolder for a full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            bindHolderPayLoad(holder, data.get(position), payloads);
        }
    }

    public void removeData(T data) {
        T item;
        for (int i = 0; i < getItemCount(); i++) {
            item = this.getItem(i);
            // Matches by reference, not equals, and stops after the first hit.
            if (item == data) {
                this.data.remove(item);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    /**
     * Partial updates are ignored by default, so a subclass that sends payloads must override
     * this.
     */
    protected void bindHolderPayLoad(H holder, T data, List<Object> payloads) {
        //do nothing, covered by child
    }

}
