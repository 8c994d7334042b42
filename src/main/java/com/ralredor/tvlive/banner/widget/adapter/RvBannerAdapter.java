package com.ralredor.tvlive.banner.widget.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.common.callback.BannerCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Endless banner pages: each page is an empty frame that the {@link BannerCallback} fills with the
 * item at position % size. A single item is not repeated.
 */
public class RvBannerAdapter<T> extends RecyclerView.Adapter<RvBannerAdapter.PageHolder> {

    private final Context context;
    private final List<T> dataList = new ArrayList<>();
    private BannerCallback callback;

    public RvBannerAdapter(Context context, List<T> data) {
        this.context = context;
        if (data != null) {
            dataList.addAll(data);
        }
    }

    public void setCallback(BannerCallback callback) {
        this.callback = callback;
    }

    public void setData(List<T> data) {
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * A position near the middle of the endless range that shows item 0, so the banner can be
     * scrolled both ways; 0 when there is nothing to repeat.
     */
    public int getMiddlePosition() {
        if (dataList.size() < 2) {
            return 0;
        }
        int middle = Integer.MAX_VALUE / 2;
        return middle - middle % dataList.size();
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new PageHolder(frame);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        if (dataList.isEmpty() || callback == null) {
            return;
        }
        callback.bindItem((FrameLayout) holder.itemView, dataList.get(position % dataList.size()));
    }

    @Override
    public int getItemCount() {
        return dataList.size() < 2 ? dataList.size() : Integer.MAX_VALUE;
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        PageHolder(FrameLayout itemView) {
            super(itemView);
        }
    }
}
