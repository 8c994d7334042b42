package com.ralredor.tvlive.widget.rollpagerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ralredor.tvlive.base.BaseCallback;
import com.ralredor.tvlive.entity.new_ad.DsjAdBean;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a looping ad banner: one picture per ad, of the given size in px; a tap hands the ad
 * to the click callback.
 */
public class BannerLoopPagerAdapter extends PagerAdapter {
    private final Context context;
    private final int width;
    private final int height;
    private final List<DsjAdBean> data = new ArrayList<>();
    private BaseCallback<DsjAdBean> onItemClickCallback;

    public BannerLoopPagerAdapter(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public void setData(List<DsjAdBean> ads) {
        data.clear();
        if (ads != null) {
            data.addAll(ads);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickCallback(BaseCallback<DsjAdBean> callback) {
        this.onItemClickCallback = callback;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final DsjAdBean ad = data.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(imageView, new ViewGroup.LayoutParams(width, height));
        ImageLoader2.getInstance().display(imageView, new ImageOptions.ImageOptionsBuilder()
                .setUrl(ad.getPicUrl()).setSize(width, height).setCenterCrop(true).build());
        imageView.setOnClickListener(v -> {
            if (onItemClickCallback != null) {
                onItemClickCallback.call(ad);
            }
        });
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
