/*
 * Binds operation materials to a horizontal row of icon buttons, each with a title, a sized image
 * loaded from the material's picture URL, and an extra title shown only when the material has a
 * video URL. Button and image widths are fixed by the caller. The image height is worked out once
 * from the first bound material's aspect ratio and then reused. When a report source is set, each
 * bind also reports a display of that material.
 */
package com.ralredor.tvlive.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.operate.entity.Material;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.event_report.TeaUtil;
import com.ralredor.tvlive.widget.DsjImageView;

import java.util.List;

public class HorizontalOperateIconAdapter extends BaseQuickAdapter<Material, HorizontalOperateIconAdapter.HoiHolder> {

    private final int imageWidth;
    private final int buttonWidth;
    private String reportSource;

    /**
     * Zero means not yet computed; it is set on the first bind and then kept for every item.
     */
    private int imageHeight;

    public HorizontalOperateIconAdapter(@Nullable List<Material> data, int buttonWidth, int imageWidth) {
        super(R.layout.item_operate_icon, data);
        this.buttonWidth = buttonWidth;
        this.imageWidth = imageWidth;
    }

    @Override
    protected void convert(@NonNull HoiHolder helper, Material item) {
        if (item == null) return;
        helper.setText(R.id.icon_title, item.getName());
        if (imageHeight == 0) {
            // For example, an imageWidth of 200 and a 300x150 material give 200 * 150 / 300 =
            // 100px. Later items reuse this height whatever their own size.
            imageHeight = imageWidth * item.getHeight() / item.getWidth();
        }
        DsjImageView imageView = helper.getView(R.id.icon_image);
        imageView.loadUrl(item.getPicUrl(), imageWidth, imageHeight);
        ConstraintLayout.LayoutParams imgParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        imgParams.width = imageWidth;
        imgParams.height = imageHeight;
        imageView.setLayoutParams(imgParams);
        // Registers the button for BaseQuickAdapter's child-click callback, so clicks reach the
        // adapter's item-child listener.
        helper.addOnClickListener(R.id.icon_button);
        View buttonView = helper.getView(R.id.icon_button);
        ViewGroup.LayoutParams llp = buttonView.getLayoutParams();
        llp.width = buttonWidth;
        buttonView.setLayoutParams(llp);
        if (TextUtils.isEmpty(item.getVideoUrl())) {
            ViewUtils.hideViews(helper.getView(R.id.vod_title));
        } else {
            ViewUtils.showViews(helper.getView(R.id.vod_title));
            helper.setText(R.id.vod_title, item.getName());
        }
        // Reporting runs on every bind, so an item scrolled back into view is reported again.
        if (!TextUtils.isEmpty(reportSource)) {
            TeaUtil.reportOperationDisplay(reportSource, item);
        }
    }

    public void setReportSource(String source) {
        this.reportSource = source;
    }

    protected static class HoiHolder extends BaseViewHolder {
        public HoiHolder(View view) {
            super(view);
        }
    }
}
