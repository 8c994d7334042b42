package com.ralredor.tvlive.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The small label on a channel or stream: type 1 a self-built channel, 2 VIP, 3 super VIP; type 0
 * shows nothing.
 */
public class TagView extends AppCompatTextView {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_SELF_BUILD = 1;
    public static final int TYPE_VIP = 2;
    public static final int TYPE_SVIP = 3;

    private int type = TYPE_NONE;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        String text;
        int color;
        switch (type) {
            case TYPE_SELF_BUILD:
                text = "自建";
                color = 0xFF3D7BF7;
                break;
            case TYPE_VIP:
                text = "VIP";
                color = 0xFFD4A23A;
                break;
            case TYPE_SVIP:
                text = "SVIP";
                color = 0xFFE5484D;
                break;
            default:
                setVisibility(View.GONE);
                return;
        }
        setText(text);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
        setBackground(background);
        setVisibility(View.VISIBLE);
    }
}
