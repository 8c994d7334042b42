/*
 * Runs an endless banner carousel: it reports Integer.MAX_VALUE items and maps each position back
 * into its own copy of the banner list with a modulo. Each bind clears the holder's frame and
 * rebuilds it: an optional black video container, then an image loaded through ImageLoader2, then
 * an optional title strip at the bottom. The frame stores the real index as a tag. The shared
 * click listener reads that tag and passes it to the BannerClickListener.
 */
package com.ralredor.tvlive.widget.banner.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.R;
import com.ralredor.tvlive.entity.BannerInfo;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.widget.banner.RecyclerViewBannerBase;

import java.util.ArrayList;
import java.util.List;

public class HomeRecyclerBannerAdapter extends RecyclerView.Adapter<HomeRecyclerBannerAdapter.NormalHolder> {

    private Context context;
    private List<BannerInfo> banners = new ArrayList<>();
    private RecyclerViewBannerBase.BannerClickListener bannerListener;
    private SizeProvider sizeProvider;

    public HomeRecyclerBannerAdapter(Context context, List<BannerInfo> banners, RecyclerViewBannerBase.BannerClickListener bannerListener) {
        this.context = context;
        // The list is copied rather than kept, so a null or empty argument leaves the adapter
        // empty and later edits to the caller's list do not reach it.
        this.banners.clear();
        if (banners != null && !banners.isEmpty())
            this.banners.addAll(banners);
        this.bannerListener = bannerListener;
    }

    public RecyclerViewBannerBase.BannerClickListener getBannerListener() {
        return bannerListener;
    }

    public SizeProvider getSizeProvider() {
        return sizeProvider;
    }

    public void setPaused(boolean paused) {

    }

    @NonNull
    @Override
    public NormalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NormalHolder(LayoutInflater.from(context).inflate(2131493165, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NormalHolder holder, int position) {
        if (banners != null && !banners.isEmpty()) {
            // Folds the virtual position onto the real list: position 1,000,002 with 3 banners
            // gives index 0.
            int realPosition = position % banners.size();
            BannerInfo bannerInfo = banners.get(realPosition);
            // Holders are recycled, so views added by an earlier bind must go before new ones are
            // added.
            holder.frame.removeAllViews();
            // Type 4 items return here, before any view, tag or click listener is set in this
            // bind.
            if (bannerInfo.getType() == 4) {
                return;
            }
            String imageUrl = bannerInfo.getImage();
            int type = bannerInfo.getType();
            String title = bannerInfo.getTitle();
            int width = -1;
            int height = -1;
            // A full-size black container with the banner_video_frame id is added first, so the
            // image and title added later draw above it.
            if (bannerInfo.getType() == 3 && bannerInfo.getAutoPlay() == 1) {
                FrameLayout frameLayout = new FrameLayout(context);
                frameLayout.setId(R.id.banner_video_frame);
                frameLayout.setBackgroundResource(R.color.black);
                ViewUtils.addChildWithParams(holder.frame, frameLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
            if (getSizeProvider() != null) {
                width = getSizeProvider().getImageSize()[0];
                height = getSizeProvider().getImageSize()[1];
            } else {
                // Without a SizeProvider the size is screen width minus 30dp at 16:9. If 30dp is
                // 90px on a 1080px screen, that gives 990 wide and 990 * 9 / 16 = 556 high after
                // integer division.
                width = context.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dpToPx(30.0F);
                height = width * 9 / 16;
            }
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(width, height);
            holder.frame.addView(imageView, imgParams);

            // 加载背景图片
            if (context != null) {
                // The image request is made only while the host activity is neither finishing nor
                // destroyed; otherwise the image view stays empty.
                Activity activity = DeviceInfoUtil.getAppCompatActivity(context);
                if (activity != null) {
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        ImageLoader2 imageLoader = ImageLoader2.getInstance();
                        ImageOptions.Builder builder = new ImageOptions.Builder();
                        builder.setUrl(imageUrl);
                        builder.setSize(width, height);
                        builder.setCenterCrop(true);
                        builder.setDontAnimate(true);
                        builder.setPlaceholder(2131231188);
                        builder.setRadius(DisplayUtil.dpToPx(6.0F));
                        imageLoader.display(imageView, builder.build());
                    }
                }
            }
            // The 200 right padding is in raw pixels, unlike the dp-based padding on the other
            // sides.
            if (!TextUtils.isEmpty(title)) {
                TextView textView = new TextView(context);
                textView.setText(banners.get(realPosition).getTitle());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                textView.setTextColor(Color.WHITE);
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);

                int padding = DisplayUtil.dpToPx(context, 10.0F);
                textView.setPadding(padding, padding, 200, padding);
                textView.setBackgroundResource(2131231048);
                FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                textParams.gravity = Gravity.BOTTOM;

                holder.frame.addView(textView, textParams);
            }
            // Stores the reduced index, not the adapter position, so the click listener receives
            // an index within the list.
            holder.frame.setTag(R.id.banner_position, realPosition);
            holder.frame.setOnClickListener(itemClickListener);
        }
    }

    public static class NormalHolder extends RecyclerView.ViewHolder {
        public FrameLayout frame;

        /**
         * Makes the content frame fill the item, so the views added in onBindViewHolder cover the
         * whole page.
         */
        NormalHolder(View itemView) {
            super(itemView);
            frame = itemView.findViewById(R.id.content_view);
            ViewGroup.LayoutParams layoutParams = frame.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                frame.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Effectively endless count; onBindViewHolder and the click handler use a modulo to turn
        // each virtual position into a real index.
        return Integer.MAX_VALUE;
    }

    /**
     * Shared by all holders. Any parse or arithmetic error, such as a modulo by zero, is caught
     * and logged instead of crashing the click.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object objPostion = v.getTag(R.id.banner_position);
            if (objPostion == null) return;
            try {
                int position = Integer.parseInt(objPostion.toString());
                if (bannerListener != null) {
                    bannerListener.onItemClick(v, position % banners.size());
                }
            } catch (Exception e) {
                LogUtil.i(e);
            }
        }
    };

    /**
     * Returns the image size as a two-element array: index 0 is the width and index 1 is the
     * height.
     */
    public interface SizeProvider {
        int[] getImageSize();
    }
}
