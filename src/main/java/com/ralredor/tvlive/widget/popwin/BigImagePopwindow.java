package com.ralredor.tvlive.widget.popwin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.ContentOperateConfig;
import com.ralredor.tvlive.entity.new_ad.AdJumpValue;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.event_report.ChannelEventReporter;

/**
 * A big image popup in the middle of the screen (content operations): the configured picture; a tap follows its jump, the close
 * button dismisses it.
 */
public class BigImagePopwindow extends BaseContentPopwindow implements View.OnClickListener {

    private ContentOperateConfig config;

    public BigImagePopwindow(Context context) {
        super(context);
        getContentView().findViewById(R.id.iv_ad_close).setOnClickListener(this);
        getContentView().findViewById(R.id.fl_ad_container).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popwindow_content_big_image;
    }

    /** The popup's kind as the click and close reports name it. */
    protected String getReportName() {
        return "大弹窗";
    }

    @Override
    protected int getWidthForOrientation(int[] screenWh) {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public void showConfig(ContentOperateConfig config, String source) {
        if (config == null) {
            return;
        }
        this.config = config;
        this.source = source;
        ImageView imageView = getContentView().findViewById(R.id.iv_image);
        ImageLoader2.getInstance().loadImage(imageView, config.getPicUrl());
    }

    @Override
    public void onClick(View v) {
        if (config == null) {
            dismiss();
            return;
        }
        if (v.getId() == R.id.iv_ad_close) {
            dismiss();
            ChannelEventReporter.reportPersonalizedPopupClose(source, getReportName(), config.getTitle());
        } else if (v.getId() == R.id.fl_ad_container) {
            AdJumpValue jumpValue = config.getJumpValue();
            if (jumpValue != null) {
                jumpValue.setJumpType(config.getJumpType());
                IntentHelper.adJump(context, jumpValue, null);
                ChannelEventReporter.reportPersonalizedPopupClick(source, getReportName(), config.getTitle(),
                        jumpValue.getChannelCode(), jumpValue.getJumpType());
                dismiss();
            }
        }
    }

}
