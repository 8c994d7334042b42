/*
 * Image view showing the ad close icon inside 4dp padding on every side, always measured as a
 * fixed 22dp square.
 */
package com.ralredor.tvlive.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.msdk.api.UIUtils;
import com.ralredor.tvlive.ad.R;

public class CloseView extends androidx.appcompat.widget.AppCompatImageView {
    public CloseView(@NonNull Context context) {
        this(context, null);
    }

    public CloseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    void initView(Context context){
        int padding=UIUtils.dip2px(context,4);
        setPadding(padding,padding,padding,padding);
        setImageResource(R.drawable.ad_close);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores both measure specs, so layout params such as match_parent or wrap_content cannot
        // change the 22dp size.
        setMeasuredDimension(UIUtils.dip2px(getContext(), 22), UIUtils.dip2px(getContext(), 22));
    }
}
