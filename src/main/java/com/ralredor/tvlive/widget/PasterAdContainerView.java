/*
 * A FrameLayout that resizes itself on configuration changes to keep the height-to-width ratio
 * stored as a Float tag. The size comes from the window width, multiplied by the factor from
 * setScale, and is capped at the window height while keeping the ratio.
 */
package com.ralredor.tvlive.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DisplayUtil;

public class PasterAdContainerView extends FrameLayout {

    /**
     * Starts at 0 until setScale is called; with 0, both computed dimensions become 0.
     */
    private float scale;

    public PasterAdContainerView(@NonNull Context context) {
        super(context);
    }

    public PasterAdContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resizing happens only when the tag holds a Float ratio of height to width.
        if (getTag() instanceof Float) {
            Context mContext = getContext();
            float rate = (float) getTag();
            // For example, width 1080 and rate 0.5625 give 607; with scale 1 and window height
            // 600, the height is capped to 600 and the width becomes 600/0.5625 = 1066.
            int curWidth = DisplayUtil.getWindowWidth(mContext), curHeight = (int) (curWidth * rate);
            LogUtil.d("WY", "currentWidth=" + curWidth + ",currentHeight=" + curHeight + "," + getTag());
            curWidth = (int) (curWidth * scale);
            curHeight = (int) (curHeight * scale);
            int maxHeight = DisplayUtil.getWindowHeight(mContext);
            if (curHeight > maxHeight) {
                curHeight = maxHeight;
                curWidth = (int) (curHeight / rate);
            }
            // The layout params are written only when a dimension actually differs.
            if (getLayoutParams().width != curWidth || getLayoutParams().height != curHeight) {
                LogUtil.d("WY", "last2--> currentWidth=" + curWidth + ",currentHeight=" + curHeight);
                getLayoutParams().width = curWidth;
                getLayoutParams().height = curHeight;
            }
        }

    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
