package com.ralredor.tvlive.bottompager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralredor.tvlive.utils.DisplayUtil;

/**
 * One tab of the bottom bar: an icon over a title, with a red dot for a badge. The checked tab
 * shows its checked icon and its title in the theme colour. The tag of the view is the title.
 */
class TabItem extends FrameLayout {

    private final ImageView icon;
    private final TextView title;
    private final android.view.View badge;
    private Drawable defaultDrawable;
    private Drawable checkedDrawable;
    private int themeColor;
    private int titleColor = Color.GRAY;
    private int iconColor;
    private boolean checked;
    private boolean titleOnlyWhenChecked;

    TabItem(Context context) {
        super(context);
        setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        int size = DisplayUtil.dpToPx(context, 24f);
        box.addView(icon, new LinearLayout.LayoutParams(size, size));
        title = new TextView(context);
        title.setTextSize(12f);
        box.addView(title);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        badge = new android.view.View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        badge.setBackground(dot);
        int dotSize = DisplayUtil.dpToPx(context, 8f);
        LayoutParams dotParams = new LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        dotParams.leftMargin = size;
        dotParams.topMargin = DisplayUtil.dpToPx(context, 4f);
        badge.setVisibility(GONE);
        addView(badge, dotParams);
    }

    void setDefaultDrawable(Drawable drawable) {
        defaultDrawable = drawable;
        refresh();
    }

    void setCheckedDrawable(Drawable drawable) {
        checkedDrawable = drawable;
        refresh();
    }

    void setTitle(String text) {
        title.setText(text);
        setTag(text);
    }

    void setThemeColor(int color) {
        themeColor = color;
        refresh();
    }

    int getThemeColor() {
        return themeColor;
    }

    void setIconColor(int color) {
        iconColor = color;
        refresh();
    }

    void setTitleColor(int color) {
        titleColor = color;
        refresh();
    }

    void setItemBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /** Bits 0x0f (the width animation) show the title of the checked tab only. */
    void setTabStyle(int tabStyle) {
        titleOnlyWhenChecked = (tabStyle & 0x0000000f) > 0;
        refresh();
    }

    void setChecked(boolean checked) {
        this.checked = checked;
        refresh();
    }

    void setMarked(boolean marked) {
        badge.setVisibility(marked ? VISIBLE : GONE);
    }

    private void refresh() {
        Drawable drawable = checked && checkedDrawable != null ? checkedDrawable : defaultDrawable;
        if (drawable != null) {
            drawable = drawable.mutate();
            int tint = checked ? themeColor : iconColor;
            if (tint != 0) {
                drawable.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
            } else {
                drawable.clearColorFilter();
            }
        }
        icon.setImageDrawable(drawable);
        title.setTextColor(checked && themeColor != 0 ? themeColor : titleColor);
        title.setVisibility(!titleOnlyWhenChecked || checked ? VISIBLE : GONE);
    }
}
