package com.ralredor.tvlive.widget.popwin;

import android.content.Context;

import com.ralredor.tvlive.R;

/**
 * An image popup at the bottom of the screen (content operations): the big image popup's picture, jump and close,
 * in the bottom layout and reported as such.
 */
public class BottomImagePopwindow extends BigImagePopwindow {

    public BottomImagePopwindow(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popwindow_content_bottom_image;
    }

    @Override
    protected String getReportName() {
        return "底部弹窗";
    }
}
