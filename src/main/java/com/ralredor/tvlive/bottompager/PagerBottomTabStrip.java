/*
 * Lays out a horizontal row of tab items. bindController resets the strip and returns a
 * DefaultTabBuilder; addTab collects items, and build adds them as child views with click handlers
 * before asking the controller for its color view. Until the first draw, onMeasure sizes the tabs
 * in dp from the shorter screen side. When the low four bits of tabStyle are set, the selected tab
 * gets more width and onDraw animates the widths step by step. Clicks and setCurrentItem update
 * the indexes, notify tabListener and start a ripple through the controller.
 */
package com.ralredor.tvlive.bottompager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralredor.tvlive.bottompager.listener.PagerTabListener;
import com.ralredor.tvlive.bottompager.listener.TabController;
import com.ralredor.tvlive.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航栏内容布局
 */
class PagerBottomTabStrip extends LinearLayout{
    /** 带标题的最大item宽度 */
    private final int maxWidthWithLabel = 168;

    /** 无标题的最大item宽度 */
    private final int maxWidthIconOnly = maxWidthWithLabel -64;

    /** 带标题的最小item宽度 */
    private final int minWidthWithLabel = maxWidthWithLabel -72;

    /** 无标题的最小item宽度 */
    private final int minWidthIconOnly = maxWidthIconOnly - 40;

    /** 被选中的最大Item宽度 */
    private final int maxWidthSelected = maxWidthWithLabel;

    /** 被选中的最小Item宽度 */
    private final int minWidthSelected = minWidthWithLabel;

    /**
     * Target widths in pixels, set in onMeasure. An unselectedWidth of 0 means the tabs have not
     * been measured yet, which setCurrentItem relies on.
     */
    private int selectedWidth, unselectedWidth = 0;

    /**
     * Read once when the view is created; later screen rotation is not picked up here.
     */
    private int screenWidth = 0, screenHeight = 0;

    /**
     * Set by bindController and used without a null check by clicks and setCurrentItem.
     */
    private TabController controller;

    private Context context;

    public PagerTabListener tabListener;

    /**
     * previousIndex is the tab whose width shrinks while onDraw animates.
     */
    public int selectedIndex = 0, previousIndex = 0;

    /**
     * The low four bits turn on the wide selected tab and the width animation; PagerTabLayout
     * reads bits 4–7 to create the color ripple view.
     */
    public int tabStyle;

    /** Item布局 */
    protected List<TabItem> tabItems = new ArrayList<>();

    /** 布局是否完成 */
    private boolean laidOut = false;

    /** 第一个item是否选中 */
    private boolean initialSelectionDone = false;

    public PagerBottomTabStrip(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        screenWidth = DisplayUtil.getScreenWidth(this.context);
        screenHeight = DisplayUtil.getScreenHeight(this.context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.TRANSPARENT);
    }

    private void addTab(@NonNull Drawable drawable, @Nullable Drawable checkedDrawable, @NonNull String title, @ColorInt int themeColor) {
        // DefaultTabBuilder always passes null, so its items use the same drawable in both states.
        if (checkedDrawable == null)
            checkedDrawable = drawable;
        TabItem tab = new TabItemBuilder(context)
                .create()
                .setDefaultDrawable(drawable)
                .setCheckedDrawable(checkedDrawable)
                .setTitle(title)
                .setThemeColor(themeColor)
                .build()
                .getTabItem();
        tabItems.add(tab);
    }

    private void onTabClicked(int index){
        // A second click on the selected tab only reports onTabRepeated; nothing else changes.
        if (selectedIndex == index){
            // 当前选中的Tab被二次点击
            if (tabListener != null) {
                tabListener.onTabRepeated(selectedIndex, tabItems.get(selectedIndex).getTag());
            }
        }else if (index < tabItems.size()){
            // The indexes are updated before rippleAtTouch, because the controller reads
            // selectedIndex to pick the ripple color.
            previousIndex = selectedIndex;
            selectedIndex = index;
            if (tabListener != null)
                tabListener.onTabSelected(selectedIndex, tabItems.get(selectedIndex).getTag());

            controller.rippleAtTouch();
            for (int i = 0; i < tabItems.size(); i++){
                tabItems.get(i).setChecked(i == selectedIndex);
            }
            // refreshLayout triggers onDraw, which moves the widths toward their targets.
            if ((tabStyle & 0x0000000f) > 0)
                refreshLayout();
        }
    }

    private void applyTabWidth(int width){
        for (TabItem tabItem : tabItems){
            tabItem.getLayoutParams().width = width;
        }
    }
    protected TabStripBuilder bindController(TabController controller){
        // Clears everything, including the laidOut and initialSelectionDone flags, so the next
        // measure recomputes widths and reports the initial tab again.
        tabItems.clear();
        removeAllViews();
        laidOut = false;
        initialSelectionDone = false;
        selectedIndex = previousIndex = 0;
        unselectedWidth = 0;
        this.controller = controller;
        return new DefaultTabBuilder();
    }

    protected void refreshLayout(){
        // invalidate must run on the UI thread, so other threads post the request instead.
        if (Looper.getMainLooper() == Looper.myLooper())
            invalidate();
        else
            postInvalidate();
    }

    protected void setCurrentItem(int index){
        // Ignores the current index and any index past the last tab.
        if (selectedIndex == index || index >= tabItems.size())
            return;
        // Before measuring, only the index and the bar color change. The first onMeasure then
        // widens and checks this tab and notifies tabListener.
        if (unselectedWidth == 0){
            // 尚未布局完成，param还未初始化，直接改变当前选中，并修改颜色
            selectedIndex = index;
            controller.setBarColor(tabItems.get(selectedIndex).getThemeColor());
        }else{
            previousIndex = selectedIndex;
            selectedIndex = index;
            if (tabListener != null){
                tabListener.onTabSelected(selectedIndex, tabItems.get(selectedIndex).getTag());
            }
            float x;
            // The ripple x is the center of the new tab. Moving left, only unselected tabs lie
            // before it: from 3 to 1 with 200px tabs, x = 1.5 × 200 = 300. Moving right, the wide
            // old tab lies before it: from 0 to 2 with a 400px selected tab, x = 1.5 × 200 + 400 =
            // 700, the middle of 600–800.
            if (previousIndex > selectedIndex){
                x = (selectedIndex + 0.5f) * unselectedWidth;
            }else{
                x = (selectedIndex - 0.5f) * unselectedWidth + selectedWidth;
            }
            // The ripple's vertical center is fixed at 28dp.
            controller.addRipple(x, DisplayUtil.dpToPx(context,28.0f));

            for (int i = 0; i < tabItems.size(); i++){
                tabItems.get(i).setChecked(i == selectedIndex);
            }
            if ((tabStyle & 0x0000000f) > 0)
                refreshLayout();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // After the first draw, onMeasure stops recomputing widths, so later measure passes don't
        // undo the animation.
        laidOut = true;
        if ((tabStyle & 0x0000000f) > 0) {
            // 选中或取消选中的缩放效果
            if (selectedIndex != previousIndex) {
                TabItem selected = tabItems.get(selectedIndex);
                TabItem previous = tabItems.get(previousIndex);
                int selectedWidth = selected.getWidth();
                int unselectedWidth = previous.getWidth();
                if (unselectedWidth != this.unselectedWidth || selectedWidth != this.selectedWidth) {
                    int interval = this.selectedWidth - this.unselectedWidth;
                    interval = interval < 10 ? 1 : interval / 10;
                    selectedWidth += interval;
                    unselectedWidth -= interval;
                    if (unselectedWidth < this.unselectedWidth)
                        unselectedWidth = this.unselectedWidth;
                    if (selectedWidth > this.selectedWidth)
                        selectedWidth = this.selectedWidth;
                    ViewGroup.LayoutParams selectParam = selected.getLayoutParams();
                    selectParam.width = selectedWidth;
                    selected.setLayoutParams(selectParam);

                    ViewGroup.LayoutParams unselectParam = previous.getLayoutParams();
                    unselectParam.width = unselectedWidth;
                    previous.setLayoutParams(unselectParam);

                    refreshLayout();
                }

            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!laidOut && tabItems.size() > 0){
            // Uses the shorter screen side, so landscape gets the same widths as portrait.
            int screenWidth = this.screenWidth > screenHeight ? screenHeight : this.screenWidth;
            int screenWidthDp = DisplayUtil.pxToDp(context, screenWidth);
            if ((tabStyle & 0x0000000f) > 0){
                // The widest layout: one 168dp tab plus 96dp for each other tab. Four tabs need
                // 456dp, so a 360dp screen takes the else branch.
                int totalMaxWidth = maxWidthWithLabel + (tabItems.size() -1) * minWidthWithLabel;
                //如果最大模式时，总的宽度也小于屏幕宽度，则居中显示
                if(screenWidthDp > totalMaxWidth) {
                    // Only left padding is set; it holds half the spare width, which centers the
                    // row.
                    float paddingDp = (screenWidthDp - totalMaxWidth) / 2.0f;
                    setPadding(DisplayUtil.dpToPx(context, paddingDp), 0, 0, 0);
                    selectedWidth = DisplayUtil.dpToPx(context, maxWidthWithLabel);
                    unselectedWidth = DisplayUtil.dpToPx(context, minWidthWithLabel);
                }else {
                    // 剩余宽度作为选中item的宽度
                    int itemWidthDp;
                    // Gives every other tab 64dp, and the selected tab gets what is left. With
                    // four tabs on 360dp: 360 − 192 = 168, so nothing is spare, the others get 64
                    // + 16 = 80dp and the selected tab 168 − 48 = 120dp, a total of 360. With five
                    // tabs, 104 is less than 168, so the others keep 64dp and the selected tab
                    // gets 104dp.
                    int remainWidthDp = screenWidthDp - (tabItems.size() - 1) * minWidthIconOnly;
                    if (remainWidthDp >= maxWidthWithLabel) {
                        remainWidthDp -= maxWidthWithLabel;
                        itemWidthDp = remainWidthDp / (tabItems.size() - 1) + minWidthIconOnly;
                        if (itemWidthDp <= minWidthIconOnly + 16){
                            remainWidthDp = maxWidthWithLabel - (tabItems.size() - 1) * 16;
                            itemWidthDp += 16;
                        }else {
                            // The spare space per tab is more than 16dp, so the selected tab is
                            // capped at 168dp and the others keep the larger share. Four tabs on
                            // 420dp give 84dp each plus 168.
                            remainWidthDp = maxWidthWithLabel;
                        }
                    }else {
                        itemWidthDp = minWidthIconOnly;
                    }
                    unselectedWidth = DisplayUtil.dpToPx(context,itemWidthDp);
                    selectedWidth = DisplayUtil.dpToPx(context, remainWidthDp);
                }
                applyTabWidth(unselectedWidth);
                tabItems.get(selectedIndex).getLayoutParams().width = selectedWidth;
            }else {
                // Equal widths: four tabs on 360dp get 90dp each. Two tabs on 400dp would get
                // 200dp, so they are capped at 168 and (32 × 2) / 2 = 32dp of left padding centers
                // them.
                int itemWidthDp = screenWidthDp / tabItems.size();
                //如果item宽度超过了最大宽度，则剩余空间用padding填上
                if (itemWidthDp > maxWidthWithLabel){
                    float paddingDp = itemWidthDp -maxWidthWithLabel;
                    paddingDp = (paddingDp * tabItems.size()) /2;
                    setPadding(DisplayUtil.dpToPx(context, paddingDp),0,0,0);
                    itemWidthDp = maxWidthWithLabel;
                }
                selectedWidth = unselectedWidth = DisplayUtil.dpToPx(context,itemWidthDp);
                applyTabWidth(unselectedWidth);
            }
            // Runs once per bind: the first measured tab is checked and reported. A tabListener
            // set after this pass does not hear about the initial tab.
            if (!initialSelectionDone){
                initialSelectionDone = true;
                tabItems.get(selectedIndex).setChecked(true);
                if (tabListener != null){
                    tabListener.onTabSelected(selectedIndex, tabItems.get(selectedIndex).getTag());
                }
            }
        }
    }



    class DefaultTabBuilder implements TabStripBuilder{
        /**
         * A value of 0 keeps each item's own color, so a fully transparent value can't be applied
         * through this builder.
         */
        private int iconColor, titleColor, backgroundColor;

        @Override
        public PagerTabController build(){
            for (int i = 0; i < tabItems.size(); i++){
                final int index  = i;
                TabItem tabItem = tabItems.get(i);
                if (iconColor != 0)
                    tabItem.setIconColor(iconColor);
                if (titleColor != 0)
                    tabItem.setTitleColor(titleColor);
                if (backgroundColor != 0)
                    tabItem.setItemBackgroundColor(backgroundColor);
                // Copies the strip's current tabStyle into each item when build runs.
                tabItem.setTabStyle(tabStyle);
                addView(tabItem);
                // Each handler keeps its own captured index, so a click reports the tab's position
                // in the add order.
                tabItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTabClicked(index);
                    }
                });
            }
            // The returned controller is the one callers use to select tabs, show badges and set
            // the listener.
            return controller.setupColorsView();
        }

        @Override
        public TabStripBuilder addTab(@DrawableRes int drawable, @NonNull String title, @ColorInt int themeColor) {
            // Resolves the resource, then takes the Drawable path below.
            addTab(ContextCompat.getDrawable(context, drawable), title, themeColor);
            return this;
        }

        public TabStripBuilder addTab(@NonNull Drawable drawable, @NonNull String title, @ColorInt int themeColor) {
            PagerBottomTabStrip.this.addTab(drawable, null, title, themeColor);
            return this;
        }
    }

}
