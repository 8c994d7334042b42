/*
 * Shows sports detail categories as a horizontal tab row built on RecyclerNav, with one label per
 * category in the form "name(count)". The outer view owns one TabViewHolderFactory and passes it
 * to the base class with the data, so any padding or width set on the view takes effect through
 * that factory whenever it creates a holder. Each holder switches between a selected style (blue
 * text, indicator shown) and an unselected style (grey text, indicator hidden), from onSelect,
 * from onBindData by comparing its adapter position with the selected index, and gradually from
 * onAnim during a focus move.
 */
package com.ralredor.tvlive.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.dsjwidget.recyclerNav.NavDefaultFocusItemOffsetListener;
import com.ralredor.tvlive.dsjwidget.recyclerNav.NavItemData;
import com.ralredor.tvlive.dsjwidget.recyclerNav.NavViewHolder;
import com.ralredor.tvlive.dsjwidget.recyclerNav.NavViewHolderFactory;
import com.ralredor.tvlive.dsjwidget.recyclerNav.RecyclerNav;
import com.ralredor.tvlive.entity.SportEventsDetailTab;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.Locale;

public class SportEventsDetailTabRv extends RecyclerNav {

    private TabViewHolderFactory tabViewHolderFactory = new TabViewHolderFactory();
    private NavFocusItemOffsetListener focusItemOffsetListener = new NavDefaultFocusItemOffsetListener();

    public SportEventsDetailTabRv(@NonNull Context context) {
        this(context, null);
    }

    public SportEventsDetailTabRv(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SportEventsDetailTabRv(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Default label padding of 15dp left, 10dp top, 10dp right and 0 bottom, set before any
        // holder exists so the first holders already use it; a later setTabPadding only reaches
        // holders created after the call.
        setTabPadding(
                DisplayUtil.dpToPx(GlobalApplication.appContext, 15.0f),
                DisplayUtil.dpToPx(GlobalApplication.appContext, 10.0f),
                DisplayUtil.dpToPx(GlobalApplication.appContext, 10.0f), 0);

    }

    public void setTabPadding(int left, int top, int right, int bottom) {
        tabViewHolderFactory.setPadding(left, top, right, bottom);
    }

    /**
     * Always binds through this view's own factory, so holders are PlaybillTabRvViewHolder with
     * the padding and width stored on it.
     */
    public void setData(ArrayList<NavItemData> data) {
        super.setData(data, tabViewHolderFactory);
    }

    /**
     * Supplies the offset listener created with this view, so callers pass only the position and
     * the animation callback.
     */
    public void setFocusItem(int position, NavAnimationStateListener listener) {
        setFocusItem(position, focusItemOffsetListener, listener);
    }

    /**
     * Read only in createViewHolder, so the width should be set before setData for it to apply to
     * the first holders.
     */
    public void setTabNavItemWidth(int width) {
        tabViewHolderFactory.setItemWidth(width);
    }

    /**
     * Holds layout settings that the outer view writes and copies them onto each new holder at
     * creation time.
     */
    public static class TabViewHolderFactory extends NavViewHolderFactory {

        private int paddingLeft;
        private int paddingTop;
        private int paddingRight;
        private int paddingBottom;

        private int itemWidth;

        void setPadding(int left, int top, int right, int bottom) {
            this.paddingLeft = left;
            this.paddingTop = top;
            this.paddingRight = right;
            this.paddingBottom = bottom;
        }

        void setItemWidth(int width) {
            itemWidth = width;
        }

        @Override
        public NavViewHolder createViewHolder(ViewGroup parent) {
            PlaybillTabRvViewHolder viewHolder = new PlaybillTabRvViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_playbill_detail, parent, false));

            ViewGroup.LayoutParams params = viewHolder.itemView.getLayoutParams();
            if (params != null) {
                // A width of zero or below means no fixed size: e.g. 0 gives WRAP_CONTENT, while
                // 200 gives a 200px item. If the inflated view has no layout params, the width is
                // not applied.
                params.width = itemWidth <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : itemWidth;
                viewHolder.itemView.setLayoutParams(params);
            }

            viewHolder.setTextPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

            return viewHolder;
        }
    }

    public static class PlaybillTabRvViewHolder extends NavViewHolder {

        /**
         * Static, so every tab holder shares the same two colours and sizes; both sizes are 15sp,
         * which leaves only colour and indicator to tell the states apart.
         */
        private static int selectedTextColor = 0xFF2469FE;
        private static int unselectedTextColor = Color.parseColor("#999999");
        private static int selectedTextSize = 15;
        private static int unselectedTextSize = 15;

        private TextView textView;
        private View indicatorView;

        PlaybillTabRvViewHolder(@NonNull View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.item_tab_nav_text);
            indicatorView = itemView.findViewById(R.id.item_tab_indicator);
        }

        private void setTextPadding(int left, int top, int right, int bottom) {
            if (textView != null) {
                textView.setPadding(left, top, right, bottom);
            }
        }

        private int getTextSize() {
            if (textView == null) {
                return 0;
            }

            // TextView reports its size in pixels, while the size constants here are passed to
            // setTextSize as sp.
            return (int) textView.getTextSize();
        }

        private void setText(String text) {
            if (textView != null) {
                textView.setText(text);
            }
        }

        private void setTextColor(@ColorInt int color) {
            if (textView != null) {
                textView.setTextColor(color);
            }
        }

        private void setTextSize(float size) {
            if (textView != null) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
        }

        @Override
        public void onSelect(boolean selected, int position, RecyclerNav recyclerNav) {
            if (!selected) {
                setTextColor(unselectedTextColor);
                setTextSize(unselectedTextSize);
                ViewUtils.makeInvisible(this.indicatorView);
                return;
            }

            setTextColor(selectedTextColor);
            setTextSize(selectedTextSize);
            ViewUtils.showViews(this.indicatorView);
        }

        @Override
        public void onBindData(NavItemData navItemData, NavViewHolder viewHolder, int selectedItem, RecyclerNav recyclerNav) {

            // Only SportEventsDetailTab payloads are drawn; any other payload leaves the holder's
            // views as they were.
            Object innerData = navItemData.innerData;
            if (innerData instanceof SportEventsDetailTab) {
                SportEventsDetailTab detailTab = (SportEventsDetailTab) innerData;
                // Formats category name and count, e.g. name "Goals" with size 3 gives "Goals(3)".
                setText(String.format(Locale.CHINA, "%s(%d)", detailTab.getCateName(), detailTab.getCateSize()));
                if (viewHolder.getAdapterPosition() != selectedItem) {
                    setTextColor(unselectedTextColor);
                    setTextSize(unselectedTextSize);
                    ViewUtils.makeInvisible(this.indicatorView);
                } else {
                    setTextColor(selectedTextColor);
                    setTextSize(selectedTextSize);
                    ViewUtils.showViews(this.indicatorView);
                }
            }
        }

        @Override
        public void onAnim(float scale, int targetPosition, RecyclerNav recyclerNav) {
            // The holder at the animation's target position moves toward the selected style, and
            // every other holder moves toward the unselected style.
            if (targetPosition == getAdapterPosition()) {

                // 选中的, 做个百分比过渡
                if (getTextSize() != selectedTextSize) {
                    setTextSize(calculateTextSize(scale, unselectedTextSize, selectedTextSize));
                }

                // The colour changes only when the animation reports exactly 1f, so it switches at
                // the end of the move instead of blending.
                if (scale == 1f) {
                    setTextColor(selectedTextColor);
                }
                ViewUtils.showViews(this.indicatorView);
            } else {
                // 未选中项, 做个百分比过渡
                ViewUtils.makeInvisible(this.indicatorView);
                if (getTextSize() != unselectedTextSize) {
                    setTextSize(calculateTextSize(scale, selectedTextSize, unselectedTextSize));
                }

                if (scale == 1f) {
                    setTextColor(unselectedTextColor);
                }
            }
        }

        /**
         * Linear interpolation truncated to int, e.g. scale 0.5 from 12 to 18 gives 15; with both
         * sizes at 15 the result is always 15.
         */
        private int calculateTextSize(float scale, int start, int end) {
            return (int) (start + (end - start) * scale);
        }
    }

}
