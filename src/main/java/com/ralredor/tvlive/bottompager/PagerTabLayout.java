/*
 * Bottom tab bar with a fixed 50dp height. builder() puts a PagerBottomTabStrip in this
 * FrameLayout and binds this layout as the strip's TabController; the strip then calls addRipple,
 * rippleAtTouch and setBarColor back. When bits 4–7 of tabStyle are set, setupColorsView places a
 * ChangeColorsView beneath the strip. It then returns the PagerTabController that callers use to
 * select tabs, show badges and set the listener. onInterceptTouchEvent records each touch point so
 * that rippleAtTouch can start the ripple where the finger landed.
 */
package com.ralredor.tvlive.bottompager;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.ralredor.tvlive.bottompager.listener.PagerTabListener;
import com.ralredor.tvlive.bottompager.listener.TabController;
import com.ralredor.tvlive.utils.DisplayUtil;

/**
 * 底部导航栏布局
 */

public class PagerTabLayout extends FrameLayout implements TabController {

    private Context context;
    /**
     * Stays null unless the style asks for ripples; the ripple and bar color calls do nothing
     * then.
     */
    private ChangeColorsView colorsView;

    private PagerBottomTabStrip tabStrip;

    /**
     * In dp; onMeasure converts it to pixels.
     */
    private final float barHeight =50.f;

    /**
     * The last touch position, in this layout's coordinates.
     */
    private float touchX, touchY;
    public PagerTabLayout(Context context) {
        super(context);
        init(context);
    }

    public PagerTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PagerTabLayout(Context context,@Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        setBackgroundColor(Color.WHITE);
    }
    /**
     * Must run before any PagerTabController or TabController method, because those use tabStrip
     * unguarded.
     */
    public TabStripBuilder builder(){
        tabStrip = new PagerBottomTabStrip(context);
        addView(tabStrip);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        tabStrip.setLayoutParams(params);
        return tabStrip.bindController(this);
    }

    @Override
    public void addRipple(float x, float y) {
        // Uses the theme color of the tab that is now selected; the strip updates selectedIndex
        // before calling.
        if (colorsView != null)
            colorsView.addCircle(tabStrip.tabItems.get(tabStrip.selectedIndex).getThemeColor(),x,y);
    }

    @Override
    public void setBarColor(int color) {
        if (colorsView != null)
            colorsView.setBackgroundColor(color);
    }

    @Override
    public PagerTabController setupColorsView() {
        // Bits 4–7 of the strip's tabStyle turn on the color ripple view.
        if ((tabStrip.tabStyle & 0x000000f0) > 0) {
            colorsView = new ChangeColorsView(context);
            colorsView.setBackgroundColor(tabStrip.tabItems.get(tabStrip.selectedIndex).getThemeColor());
            // Index 0 places it beneath the strip, so the tabs draw on top of the color.
            addView(colorsView, 0);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            colorsView.setLayoutParams(params);
        }
        // The same PagerTabController object is returned each time.
        return listener;
    }

    @Override
    public void rippleAtTouch() {
        if (colorsView != null)
            colorsView.addCircle(tabStrip.tabItems.get(tabStrip.selectedIndex).getThemeColor(),touchX, touchY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception sees touches that go on to the tabs, so the click handler that calls
        // rippleAtTouch finds this position already recorded.
        touchX = ev.getX();
        touchY = ev.getY();
        // Returning the default result keeps normal delivery to the tab items.
        return super.onInterceptTouchEvent(ev);
    }

    PagerTabController listener = new PagerTabController() {
        @Override
        public void setSelected(int index) {
            tabStrip.setCurrentItem(index);
        }

        @Override
        public void setBadgeVisible(int i, boolean b) {
            // i is the tab's position in the order tabs were added.
            tabStrip.tabItems.get(i).setMarked(b);
        }

        @Override
        public void setTabListener(PagerTabListener tabListener) {
            tabStrip.tabListener = tabListener;
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is always 50dp, whatever the parent allows; the width is kept from the normal
        // measure.
        setMeasuredDimension(getMeasuredWidth(), DisplayUtil.dpToPx(context,barHeight));
    }
}
