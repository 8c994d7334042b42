/*
 * Binds short videos from item_video_content into a two-column card grid. Each card shows a like
 * count, shortened to units of ten thousand with a "W" suffix, and a cover whose height depends on
 * the video type. Covers are loaded with rounded corners, a placeholder, and a cross-fade. The
 * column width is computed from the screen width on the first bind and cached in itemWidth.
 * appendData extends the backing list in place, and a ShortVideoClickListener can be set and is
 * read during each bind.
 */
package com.ralredor.tvlive.shortvideo;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.shortvideo.ShortVideo;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.RoundCornerTransform;

import java.text.DecimalFormat;
import java.util.List;

public class SvWtfNormalAdapter extends BaseQuickAdapter<ShortVideo, SvWtfNormalAdapter.NormalViewHolder> {

    private ShortVideoClickListener listener;

    /**
     * Zero means not computed yet; the first convert call fills it in, and later binds reuse it.
     */
    private int itemWidth = 0;

    public SvWtfNormalAdapter(@Nullable List<ShortVideo> data) {
        super(R.layout.item_video_content, data);
    }

    /**
     * Below 10000 the raw count is shown. Otherwise the count is divided by 10000 and shown with
     * up to two decimals: 15000 gives "1.5W" and 123456 gives "12.35W". A null video shows "0".
     */
    private String formatLoveNum(ShortVideo video) {
        if(video == null) {
            return "0";
        }
        int loveNum = video.getLoveNum();
        if(loveNum < 10000) {
            return String.valueOf(loveNum);
        }
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(loveNum * 1.0f/10000) + "W";
    }

    /**
     * Adds items to the end of the backing list and ignores null or empty input. No notify method
     * is called here, so the caller refreshes the list after appending.
     */
    public void appendData(List<ShortVideo> virtualList) {
        if(virtualList == null || virtualList.isEmpty()) {
            return;
        }
        getData().addAll(virtualList);
    }

    @Override
    protected void convert(@NonNull NormalViewHolder helper, ShortVideo item) {
        ImageView imageCover;
        helper.setText(R.id.tv_video_number, String.format("%s人已赞", formatLoveNum(item)));
        if(itemWidth == 0) {
            // Screen width minus 30dp, halved for two columns; for example, (1080 - 90) / 2 =
            // 495px at density 3.
            itemWidth = (DisplayUtil.getScreenWidth(GlobalApplication.getAppInstance()) - DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 30.0F))/2;
        }
        // 类型1按16:9显示，其余按3:4显示
        int height = itemWidth * 4/3;
        imageCover = (AppCompatImageView) helper.getView(R.id.iv_video_cover_image);
        // Integer arithmetic: with itemWidth 495, the height is 660 by default and 495 * 9 / 16 =
        // 278 for type 1.
        if(item.getType() == 1) {
            height = itemWidth * 9/16;
        }
        // The cast requires the cover's parent to be a ConstraintLayout; only the height is
        // replaced.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageCover.getLayoutParams();
        layoutParams.height = height;
        imageCover.setLayoutParams(layoutParams);
        int radius = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 6.0F);
        RoundCornerTransform cornerTransform = new RoundCornerTransform(GlobalApplication.getAppInstance(), radius);
        cornerTransform.setRoundedCorners(true, true, true, true);

        ImageLoader2 imageLoader = ImageLoader2.getInstance();
        ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
        builder.setUrl(item.getCover());
        // Leaves covers eligible for the image loader's memory cache.
        builder.setSkipMemoryCache(false);
        builder.setCrossFade(true);
        builder.setPlaceholder(R.drawable.shape_placeholder);
        builder.setTransformation(cornerTransform);
        imageLoader.load(imageCover, builder.build());
        // Registers the card root for the base adapter's child-click dispatch.
        helper.addOnClickListener(R.id.cl_video_root_layout);
        if(getListener() != null && item != null) {
            getListener().onVideoClick(item);
        }
    }

    public ShortVideoClickListener getListener() {
        return listener;
    }

    /**
     * Sets the receiver that convert reads through getListener; null disables the call.
     */
    public void setListener(ShortVideoClickListener listener) {
        this.listener = listener;
    }

    static class NormalViewHolder extends BaseViewHolder {

        public NormalViewHolder(View view) {
            super(view);
        }
    }
}
