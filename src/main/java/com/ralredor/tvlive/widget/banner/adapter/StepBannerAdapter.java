/*
 * Runs an endless carousel of local drawable resources, mapping each position onto the id list
 * with a modulo. Each bind resizes the item frame, replaces its content with a new image view, and
 * loads the drawable into that view through an ImageLoader2 target.
 */
package com.ralredor.tvlive.widget.banner.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class StepBannerAdapter extends RecyclerView.Adapter<StepBannerAdapter.ItemHolder> {

    private Context context;
    /**
     * Copy of the ids; null or empty input leaves it empty, and binds then return at once.
     */
    private List<Integer> resourceIds = new ArrayList<>();

    public StepBannerAdapter(Context context, List<Integer> resourceIds) {
        this.context = context;
        this.resourceIds.clear();
        if (resourceIds != null && !resourceIds.isEmpty()) {
            this.resourceIds.addAll(resourceIds);
        }
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(2131493165, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        if (resourceIds == null || resourceIds.isEmpty()) {
            return;
        }
        int screenWidth = DisplayUtil.getScreenSize(GlobalApplication.appContext)[0];
        // Height is 17/15 of the screen width, and width is derived from height by a fixed ratio.
        // On a 1080px screen, height is 1080 * 17 / 15 = 1224 and width is 2963 * 1224 / 1337 =
        // 2712 after integer division.
        int height = ((screenWidth) * 17) / 15;
        int width = 2963 * height / 1337;

        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width, height);
        holder.frame.setLayoutParams(params);
        int realPosition = position % resourceIds.size();
        holder.frame.removeAllViews();

        final ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Grown after the frame params are set, so the image is 2px larger than its frame in each
        // direction.
        width += 2;
        height += 2;
        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(width, height);
        holder.frame.addView(imageView, imgParams);

        // 加载背景图片
        int imageRes = 0;
        // After the modulo this test always passes, so imageRes always comes from the list.
        if (realPosition < resourceIds.size()) {
            imageRes = resourceIds.get(realPosition);
        }
        ImageLoader2 imageLoader = ImageLoader2.getInstance();
        // The target holds this bind's image view and sets the drawable only in onResourceReady.
        SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                imageView.setImageDrawable(resource);
            }
        };
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.setResId(imageRes);
        builder.setSize(width, height);
        // Memory caching is turned off, so a rebind does not reuse an in-memory copy of the
        // drawable.
        builder.setSkipMemoryCache(true);
        builder.setPlaceholder(2131231188);
        imageLoader.load(context, target, builder.build());
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        FrameLayout frame;
        ItemHolder(View itemView) {
            super(itemView);
            frame = itemView.findViewById(2131297222);
        }
    }
}
