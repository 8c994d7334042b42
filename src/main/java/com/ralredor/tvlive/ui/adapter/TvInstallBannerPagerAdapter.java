/*
 * Pager adapter that inflates one banner page per image URL. Each image is sized to the screen
 * width minus 30 dp, and its height comes from the optional ratio, square if none is given. Images
 * load through ImageLoader2 with a 6 dp corner radius, and a tap reports the page view and its
 * position to the listener. Each page object is its own view. UltraScaleTransformer scales pages
 * according to their offset from the center.
 */
package com.ralredor.tvlive.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.DisplayUtil;

import java.util.List;

import me.kratos.androidhouse.uicomponent.ultraviewpager.transformer.IBaseTransformer;

public class TvInstallBannerPagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private List<String> imageUrls;
    private ItemClickListener itemClickListener;

    /**
     * Any value at or below zero, including the default -1, means square pages.
     */
    private float ratio = -1f;

    public TvInstallBannerPagerAdapter(Context context, List<String> imageUrls) {
        inflater = LayoutInflater.from(context);
        this.imageUrls = imageUrls;
    }

    public TvInstallBannerPagerAdapter(Context context, List<String> imageUrls, float ratio) {
        inflater = LayoutInflater.from(context);
        this.imageUrls = imageUrls;
        this.ratio = ratio;
    }

    private void bindItemClick(View parent, int position) {
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, position);
                }
            }
        });
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without a parent; the page's size comes from the layout params passed to
        // addView below.
        View view = inflater.inflate(R.layout.item_tv_install_banner, null);
        String url = imageUrls.get(position);
        ImageView imageView = view.findViewById(R.id.iv_banner);
        // On a 1080 px screen at density 3, 30 dp is 90 px, giving a width of 990. With a ratio of
        // 2, the height is 495.
        int parentWidth = GlobalApplication.getInstance().getScreenWidth() - DisplayUtil.dpToPx(GlobalApplication.appContext, 30);
        int parentHeight = parentWidth;
        if (ratio > 0) {
            parentHeight = (int) (parentWidth / ratio);
        }
        ViewUtils.setViewSize(imageView, parentWidth, parentHeight);
        ImageLoader2.getInstance()
                .display(imageView, new ImageOptions.ImageOptionsBuilder()
                        .url(url)
                        .error(R.drawable.img_channel_list_default)
                        .size(parentWidth, parentHeight)
                        .radius(DisplayUtil.dpToPx(GlobalApplication.appContext, 6))
                        .build()
                );
        container.addView(view, new ViewGroup.LayoutParams(parentWidth, parentHeight));
        // Position is fixed when the page is created.
        bindItemClick(view, position);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Valid because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public static class UltraScaleTransformer implements IBaseTransformer {

        private static final float MAX_SCALE = 1.0f;

        @Override
        public void transformPage(@NonNull View view, float position) {
            // Pages at or beyond one page away keep 0.2. Inside that range, the scale is 0.2 + 0.8
            // * (1 - |position|), so position 0.5 gives 0.6 and position 0 gives 1.0.
            float scaleFactor = 0.2f;
            if (Float.compare(position, -1) > 0 && Float.compare(position, 1) < 0) {
                if (Float.compare(position, 0) == 0) {
                    scaleFactor = MAX_SCALE;
                } else {
                    scaleFactor = (1.0f - Math.abs(position)) * 0.8f + scaleFactor;
                }
            }
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }
    }

    /**
     * Receives the tapped page view and the position it was created for.
     */
    public interface ItemClickListener{
        void onItemClick(View view, int position);
    }
}
