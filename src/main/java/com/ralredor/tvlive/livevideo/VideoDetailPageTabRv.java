/*
 * Shows a horizontal row of text tabs on a RecyclerNav and styles each tab according to whether it
 * is the focus target. The outer view passes tab data to the base class together with a shared
 * factory, and that factory inflates PlaybillTabRvViewHolder items. Each holder changes its text
 * size, color and focus indicator in three ways: with interpolation during focus animations, at
 * once on selection, and on bind. The item width lives in a static field of the factory, so every
 * instance and every holder reads the same value, and the last value written wins.
 */
package com.ralredor.tvlive.livevideo;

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
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.DisplayUtil;

import java.util.ArrayList;

public class VideoDetailPageTabRv extends RecyclerNav {
    /**
     * One factory per view creates every tab holder. Its width setter writes a static field, so
     * the width is shared beyond this instance.
     */
    private PlaybillTabRvViewHolderFac mTabViewHolderFactory = new PlaybillTabRvViewHolderFac();
    /**
     * Offset listener that the two-argument setFocusItem overload passes to the base class, so
     * callers only supply the animation state listener.
     */
    private NavFocusItemOffsetListener focusItemOffsetListener = new NavDefaultFocusItemOffsetListener();

    public VideoDetailPageTabRv(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Binds the list through the tab factory, so each item becomes a PlaybillTabRvViewHolder.
     */
    public void setData(ArrayList<NavItemData> data) {
        super.setData(data, mTabViewHolderFactory);
    }

    public void setFocusItem(int index, NavAnimationStateListener listener) {
        setFocusItem(index, focusItemOffsetListener, listener);
    }

    /**
     * Changes the static factory width, which every PlaybillTabRvViewHolder reads on its next
     * bind, including holders in other instances.
     */
    public void setTabNavItemWidth(int width) {
        mTabViewHolderFactory.setItemWidth(width);
    }

    public VideoDetailPageTabRv(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDetailPageTabRv(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor delegates here, so each new instance resets the shared tab width to
        // half of the first value returned by getSizeMinMax.
        setTabNavItemWidth((int) (DisplayUtil.getInstance().getSizeMinMax()[0] / 2f));
    }




    public static class PlaybillTabRvViewHolder extends NavViewHolder {
        /**
         * The colors and text sizes are class-wide and are computed once when the class loads.
         * Both sizes are 18dp, so the interpolation in onAnim gives the same size at every step,
         * and only the color and indicator change visibly.
         */
        private static int selectedColor = 0xFF2469FE;
        private static int unSelectedColor = Color.parseColor("#999999");
        private static int selectedTextSize = DisplayUtil.dpToPx(GlobalApplication.appContext, 18);
        private static int unSelectedTextSize = DisplayUtil.dpToPx(GlobalApplication.appContext, 18);
        /**
         * Per-holder 10dp value. onBindData uses it for 10dp of top padding and 5dp of bottom
         * padding.
         */
        private int dp10 = DisplayUtil.dpToPx(GlobalApplication.appContext, 10);

        private TextView mTabTextView;
        private View mTabFocusView;

        PlaybillTabRvViewHolder(@NonNull View itemView) {
            super(itemView);
            mTabTextView = itemView.findViewById(R.id.po_tab_tv);
            mTabFocusView = itemView.findViewById(R.id.po_tab_v);
        }

        private int getTextSize() {
            if (mTabTextView == null) {
                return 0;
            }
            return (int) mTabTextView.getTextSize();
        }

        private void setText(String text) {
            if (mTabTextView != null) {
                mTabTextView.setText(text);
            }
        }

        private void setTextColor(@ColorInt int color) {
            if (mTabTextView != null) {
                mTabTextView.setTextColor(color);
            }
        }

        private void setTextSize(float pixels) {
            if (mTabTextView != null) {
                mTabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pixels);
            }
        }


        /**
         * Linear interpolation from the first size to the second. For example, from 36 to 54 at
         * percent 0.5 gives 36 + 18 * 0.5 = 45, and the cast truncates any fraction.
         */
        private int calculateTextSize(float percent, int unSelectedTextSize, int selectedTextSize) {
            return (int) (unSelectedTextSize + ((selectedTextSize - unSelectedTextSize) * percent));
        }

        @Override
        public void onAnim(float percent, int toIndex, RecyclerNav recyclerNav) {
            // The holder at the animation's target position grows toward the selected size, and
            // every other holder shrinks toward the unselected size. Color and indicator switch
            // only when percent reaches exactly 1.
            if (toIndex == this.getAdapterPosition()) {
                if (this.getTextSize() != selectedTextSize) {
                    setTextSize(calculateTextSize(percent, unSelectedTextSize, selectedTextSize));
                }
                //防止跳转过程中状态 不对
                if (percent == 1f) {
                    setTextColor(selectedColor);
                    ViewUtils.showViews(mTabFocusView);
                }
            } else {
                if (this.getTextSize() != unSelectedTextSize) {
                    setTextSize(calculateTextSize(percent, selectedTextSize, unSelectedTextSize));
                }
                //防止跳转过程中状态 不对
                if (percent == 1f) {
                    ViewUtils.makeInvisible(mTabFocusView);
                    setTextColor(unSelectedColor);
                }
            }
        }

        @Override
        public void onBindData(NavItemData data, NavViewHolder viewHolder, int position, RecyclerNav recyclerNav) {
            // Only String payloads set the text and the selection style. Any other payload leaves
            // the text untouched but still gets the width and padding below.
            if (data.innerData instanceof String) {
                setText((String) data.innerData);
                // The holder is styled as selected only when its current adapter position equals
                // the position passed in. Otherwise it gets the unselected color and size and its
                // indicator is hidden.
                if (viewHolder.getAdapterPosition() != position) {
                    setTextColor(unSelectedColor);
                    setTextSize(unSelectedTextSize);
                    ViewUtils.makeInvisible(mTabFocusView);
                } else {
                    setTextColor(selectedColor);
                    setTextSize(selectedTextSize);
                    ViewUtils.showViews(mTabFocusView);
                }
            }

            final ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
            if (layoutParams != null) {
                // A static width of zero or less falls back to WRAP_CONTENT. Otherwise every tab
                // gets the same fixed width.
                layoutParams.width = PlaybillTabRvViewHolderFac.itemWidth <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : PlaybillTabRvViewHolderFac.itemWidth;
                viewHolder.itemView.setLayoutParams(layoutParams);
                viewHolder.itemView.setPadding(0, dp10, 0, dp10 / 2);
            }
        }

        @Override
        public void onSelect(boolean selected, int toIndex, RecyclerNav recyclerNav) {
            // Unlike onAnim, applies the final color, size and indicator at once, with no
            // interpolation.
            if (!selected) {
                setTextColor(unSelectedColor);
                setTextSize(unSelectedTextSize);
                ViewUtils.makeInvisible(mTabFocusView);
            } else {
                setTextColor(selectedColor);
                setTextSize(selectedTextSize);
                ViewUtils.showViews(mTabFocusView);
            }
        }
    }

    public static class PlaybillTabRvViewHolderFac extends NavViewHolderFactory {
        /**
         * Shared width for every tab holder. It is written through setItemWidth and read in
         * onBindData, where a value of zero or less means wrap content.
         */
        public static int itemWidth;

        @Override
        public NavViewHolder createViewHolder(ViewGroup parent) {
            return new PlaybillTabRvViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playbill_tab, parent, false));
        }

        void setItemWidth(int itemWidth) {
            PlaybillTabRvViewHolderFac.itemWidth = itemWidth;
        }
    }
}
