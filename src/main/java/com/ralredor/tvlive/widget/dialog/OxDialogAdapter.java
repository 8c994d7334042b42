package com.ralredor.tvlive.widget.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of an OxDialog: one layout per row (or one per view type), rows bound by bindView, a
 * click on a row handed to the AdapterItemListener with the dialog.
 */
public abstract class OxDialogAdapter<T> extends RecyclerView.Adapter<OxDialogAdapterViewHolder> {
    private List<T> mDataList;
    private final int mLayoutResId;
    private AdapterItemListener<T> mListener;
    private OxDialog mDialog;
    /** The rows as the list last showed them, for notifyByDiffUtil. */
    private List<T> mShownList;

    public OxDialogAdapter(List<T> dataList, int layoutResId) {
        mDataList = dataList != null ? dataList : new ArrayList<T>();
        mLayoutResId = layoutResId;
        mShownList = new ArrayList<>(mDataList);
    }

    public abstract void bindView(OxDialogAdapterViewHolder holder, int position, T item);

    public T getItem(int position) {
        return position >= 0 && position < mDataList.size() ? mDataList.get(position) : null;
    }

    public List<T> getDataList() {
        return mDataList;
    }

    /** Shows these rows instead. */
    public void setData(List<T> dataList) {
        mDataList = dataList != null ? dataList : new ArrayList<T>();
        mShownList = new ArrayList<>(mDataList);
        notifyDataSetChanged();
    }

    public void setListener(AdapterItemListener<T> listener) {
        mListener = listener;
    }

    void attach(OxDialog dialog, AdapterItemListener<T> listener) {
        mDialog = dialog;
        if (listener != null) {
            mListener = listener;
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /** The layout of the rows of this view type; one layout for all by default. */
    protected int getMultiLayoutResIdByViewType(int viewType) {
        return mLayoutResId;
    }

    /** Whether two items are the same row (maybe with new content); the same object by default. */
    protected boolean checkItemIdenticalByDiff(T oldItem, T newItem) {
        return oldItem == newItem;
    }

    /** Whether a row's content is unchanged; equals by default. */
    protected boolean checkContentConsistentByDiff(T oldItem, T newItem) {
        return oldItem == null ? newItem == null : oldItem.equals(newItem);
    }

    /** Updates only the rows that changed since the list last showed the data. */
    public void notifyByDiffUtil() {
        final List<T> oldList = mShownList;
        final List<T> newList = new ArrayList<>(mDataList);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return checkItemIdenticalByDiff(oldList.get(oldPosition), newList.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return checkContentConsistentByDiff(oldList.get(oldPosition), newList.get(newPosition));
            }
        });
        mShownList = newList;
        result.dispatchUpdatesTo(this);
    }

    @NonNull
    @Override
    public OxDialogAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getMultiLayoutResIdByViewType(viewType), parent, false);
        return new OxDialogAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final OxDialogAdapterViewHolder holder, int position) {
        final T item = getItem(position);
        bindView(holder, position, item);
        holder.itemView.setOnClickListener(v -> {
            int current = holder.getAdapterPosition();
            if (mListener != null && current != RecyclerView.NO_POSITION) {
                mListener.bindView(holder, current, getItem(current), mDialog);
            }
        });
    }
}
