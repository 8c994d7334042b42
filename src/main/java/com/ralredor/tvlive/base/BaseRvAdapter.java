/*
 * Multi-type RecyclerView adapter that delegates all item binding to a BaseRvAdapterCallback. At
 * construction it reads the callback's type-to-layout map and registers each pair. Every bind
 * reaches the callback twice: once through the plain convert and once through the payload form. On
 * each recycled view it also snapshots the layout manager's scroll state so callers can read the
 * latest one.
 */
package com.ralredor.tvlive.base;

import android.os.Parcelable;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralredor.tvlive.utils.LogUtil;

import java.util.List;

public class BaseRvAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {
    /**
     * Overwritten on every recycle; null until the first view is recycled.
     */
    private Parcelable mSavedState;
    private BaseRvAdapterCallback<T> callback;

    public BaseRvAdapter(BaseRvAdapterCallback<T> callback) {
        this(null, callback);
    }

    public BaseRvAdapter(List<T> data, BaseRvAdapterCallback<T> callback) {
        super(data);
        this.callback = callback;
        // Each map key is a view type and its value the layout for that type. A null callback or
        // map registers no types.
        if (callback != null) {
            SparseIntArray multiTypes = callback.getMultiItemType();
            int size = multiTypes == null ? 0 : multiTypes.size();
            for (int i = 0; i < size; ++i) {
                addItemType(multiTypes.keyAt(i), multiTypes.valueAt(i));
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        LogUtil.log("1121212");
        if (callback != null) {
            callback.convert(helper, item);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // Runs after the library's binding for every bind, payloads or not. Subtracting the header
        // count turns the adapter position into a data index, and getItem returns null when that
        // index falls outside the data.
        if (callback != null) {
            callback.convert(holder, getItem(position - getHeaderLayoutCount()), payloads);
        }
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        if (getRecyclerView() != null) {
            RecyclerView.LayoutManager layoutManager = getRecyclerView().getLayoutManager();
            if (layoutManager != null) {
                // Snapshots the scroll state each time a view leaves the screen, so getSavedState
                // reflects the most recent recycle rather than the current position.
                mSavedState = layoutManager.onSaveInstanceState();
            }
        }
    }

    public Parcelable getSavedState() {
        return mSavedState;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal adapter positions, so an item's id changes whenever it moves.
        return position;
    }
}
