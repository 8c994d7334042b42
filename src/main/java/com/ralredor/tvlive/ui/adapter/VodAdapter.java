package com.ralredor.tvlive.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.entity.HotRecommendBean;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.utils.IntentHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of the "hot now" block: per channel its cover (16:9 at the column width), the programme
 * and the description; a tap opens the channel's play page.
 */
public class VodAdapter extends RecyclerView.Adapter<VodAdapter.VodHolder> {

    private final Context context;
    private final List<HotRecommendBean.Channels> channels = new ArrayList<>();
    private final int columnWidth;

    public VodAdapter(Context context, List<HotRecommendBean.Channels> channels, int columnWidth) {
        this.context = context;
        if (channels != null) {
            this.channels.addAll(channels);
        }
        this.columnWidth = columnWidth;
    }

    @NonNull
    @Override
    public VodHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setLayoutParams(new RecyclerView.LayoutParams(columnWidth > 0 ? columnWidth : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new VodHolder(item, columnWidth);
    }

    @Override
    public void onBindViewHolder(@NonNull VodHolder holder, int position) {
        final HotRecommendBean.Channels channel = channels.get(position);
        ImageLoader2.getInstance().loadImage(holder.cover, channel.getCover());
        holder.title.setText(channel.getProgramName());
        holder.desc.setText(channel.getDesc());
        holder.itemView.setOnClickListener(v -> {
            if (channel.getEntity() != null) {
                IntentHelper.goPlayActivity(context, channel.getEntity());
            }
        });
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    static class VodHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;
        final TextView desc;

        VodHolder(LinearLayout item, int width) {
            super(item);
            cover = new ImageView(item.getContext());
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.addView(cover, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    width > 0 ? width * 9 / 16 : ViewGroup.LayoutParams.WRAP_CONTENT));
            title = new TextView(item.getContext());
            title.setTextSize(14f);
            item.addView(title);
            desc = new TextView(item.getContext());
            desc.setTextSize(12f);
            item.addView(desc);
        }
    }
}
