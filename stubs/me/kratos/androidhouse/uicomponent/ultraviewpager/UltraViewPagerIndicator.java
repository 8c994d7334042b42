// Stand-in for me.kratos.androidhouse.uicomponent (a renamed UltraViewPager copy), which nothing
// serves: a row (or column) of page dots that follows its UltraViewPager; the current page gets
// the focus icon (or colour), the others the normal one.
package me.kratos.androidhouse.uicomponent.ultraviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

public class UltraViewPagerIndicator extends View implements IUltraIndicatorBuilder {
    /** Told when build() runs, to place the indicator. */
    public interface UltraViewPagerIndicatorListener {
        void build();
    }

    private final UltraViewPager pager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable focusIcon;
    private Drawable normalIcon;
    private int focusColor = 0xFFFFFFFF;
    private int normalColor = 0x80FFFFFF;
    private int spacing;
    private boolean horizontal;
    private int gravity;
    private UltraViewPagerIndicatorListener buildListener;

    public UltraViewPagerIndicator(Context context, UltraViewPager pager) {
        super(context);
        this.pager = pager;
        this.spacing = Math.round(6 * context.getResources().getDisplayMetrics().density);
    }

    public void setIndicatorBuildListener(UltraViewPagerIndicatorListener listener) {
        buildListener = listener;
    }

    @Override
    public UltraViewPagerIndicator setFocusIcon(Drawable icon) {
        focusIcon = icon;
        return this;
    }

    @Override
    public UltraViewPagerIndicator setNormalIcon(Drawable icon) {
        normalIcon = icon;
        return this;
    }

    @Override
    public UltraViewPagerIndicator setFocusColor(int color) {
        focusColor = color;
        return this;
    }

    @Override
    public UltraViewPagerIndicator setNormalColor(int color) {
        normalColor = color;
        return this;
    }

    @Override
    public UltraViewPagerIndicator setIndicatorPadding(int spacing) {
        this.spacing = spacing;
        return this;
    }

    @Override
    public UltraViewPagerIndicator setOrientation(UltraViewPager.Orientation orientation) {
        horizontal = orientation == UltraViewPager.Orientation.HORIZONTAL;
        return this;
    }

    @Override
    public UltraViewPagerIndicator setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    @Override
    public void build() {
        if (getParent() != null) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
        if (buildListener != null) {
            buildListener.build();
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            params.addRule(horizontalGravity == Gravity.LEFT ? RelativeLayout.ALIGN_PARENT_LEFT
                    : horizontalGravity == Gravity.RIGHT ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(verticalGravity == Gravity.TOP ? RelativeLayout.ALIGN_PARENT_TOP
                    : verticalGravity == Gravity.CENTER_VERTICAL ? RelativeLayout.CENTER_VERTICAL : RelativeLayout.ALIGN_PARENT_BOTTOM);
            pager.addView(this, params);
        }
        requestLayout();
        invalidate();
    }

    void onPagesChanged() {
        requestLayout();
        invalidate();
    }

    private int dotWidth(boolean focused) {
        Drawable icon = focused ? focusIcon : normalIcon;
        return icon != null && icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : spacing;
    }

    private int dotHeight(boolean focused) {
        Drawable icon = focused ? focusIcon : normalIcon;
        return icon != null && icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : spacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pager.getRealCount();
        int along = 0;
        int across = 0;
        for (int i = 0; i < count; i++) {
            boolean focused = i == pager.getCurrentItem();
            along += (horizontal ? dotWidth(focused) : dotHeight(focused)) + (i > 0 ? spacing : 0);
            across = Math.max(across, horizontal ? dotHeight(focused) : dotWidth(focused));
        }
        int width = (horizontal ? along : across) + getPaddingLeft() + getPaddingRight();
        int height = (horizontal ? across : along) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pager.getRealCount();
        if (count <= 1) {
            return;
        }
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < count; i++) {
            boolean focused = i == pager.getCurrentItem();
            int w = dotWidth(focused);
            int h = dotHeight(focused);
            Drawable icon = focused ? focusIcon : normalIcon;
            if (icon != null) {
                icon.setBounds(x, y, x + w, y + h);
                icon.draw(canvas);
            } else {
                paint.setColor(focused ? focusColor : normalColor);
                canvas.drawCircle(x + w / 2f, y + h / 2f, Math.min(w, h) / 2f, paint);
            }
            if (horizontal) {
                x += w + spacing;
            } else {
                y += h + spacing;
            }
        }
    }
}
