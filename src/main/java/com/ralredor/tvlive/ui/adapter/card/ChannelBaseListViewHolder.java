/*
 * Adds to the channel card base the fields a nested-list card needs: a typed item list, a
 * RecyclerView adapter and a RecycledViewPool created per holder; nothing here fills or attaches
 * them.
 */
package com.ralredor.tvlive.ui.adapter.card;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.utils.AdapterUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelBaseListViewHolder<T> extends ChannelBaseViewHolder {

    protected RecyclerView.Adapter<AdapterUtils.RecyclerViewHolder> adapter;

    protected List<T> items = new ArrayList<>();

    RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();

    public ChannelBaseListViewHolder(Context context, @NonNull View itemView) {
        super(context, itemView);
    }
}
