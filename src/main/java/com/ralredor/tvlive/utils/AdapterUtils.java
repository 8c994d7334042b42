package com.ralredor.tvlive.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapters for simple lists: one item layout (or one per view type) and a binder that
 * fills each row. The adapter reads the caller's list on every call, so a change to the list shows
 * after notifyDataSetChanged.
 */
public final class AdapterUtils {

    private AdapterUtils() {
    }

    /**
     * Fills the row at position from data. With several layouts, getItemViewType picks the row's
     * layout by its index in the array; the first layout by default.
     */
    public interface ItemBinder<T> {
        void onBind(int position, RecyclerViewHolder holder, T data);

        default int getItemViewType(int position) {
            return 0;
        }
    }

    /**
     * An ItemBinder that must pick the view type of each row (see {@link #createMultiTypeAdapter}).
     */
    public interface MultiTypeBinder<T> extends ItemBinder<T> {
        @Override
        int getItemViewType(int position);
    }

    /**
     * A row's holder; views looked up by id are cached.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }

        public <V extends View> V findView(int id) {
            return getView(id);
        }

        public <V extends View> V findViewById(int id) {
            return getView(id);
        }
    }

    public static <T> RecyclerView.Adapter<RecyclerViewHolder> createAdapter(Context context, List<T> list,
                                                                            int layoutId, ItemBinder<T> binder) {
        return new ListAdapter<>(context, list, new int[]{layoutId}, binder);
    }

    public static <T> RecyclerView.Adapter<RecyclerViewHolder> createAdapter(Context context, List<T> list,
                                                                            int[] layoutIds, ItemBinder<T> binder) {
        return new ListAdapter<>(context, list, layoutIds, binder);
    }

    public static <T> RecyclerView.Adapter<RecyclerViewHolder> createMultiTypeAdapter(Context context, List<T> list,
                                                                                     int[] layoutIds, MultiTypeBinder<T> binder) {
        return new ListAdapter<>(context, list, layoutIds, binder);
    }

    private static class ListAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
        private final LayoutInflater inflater;
        private final List<T> list;
        private final int[] layoutIds;
        private final ItemBinder<T> binder;

        ListAdapter(Context context, List<T> list, int[] layoutIds, ItemBinder<T> binder) {
            this.inflater = LayoutInflater.from(context);
            this.list = list;
            this.layoutIds = layoutIds;
            this.binder = binder;
        }

        @Override
        public int getItemViewType(int position) {
            return binder.getItemViewType(position);
        }

        @NonNull
        @Override
        public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerViewHolder(inflater.inflate(layoutIds[viewType], parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
            binder.onBind(position, holder, list.get(position));
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }
    }
}
