/*
 * Builds the playbill tab strip on RecyclerNav: each tab shows a name and a sub-name from a
 * SimpleItemBean and turns theme blue when selected. The strip owns one view holder factory, whose
 * item width is set in the constructor to one sixth of getSizeMinMax()[0] and applied to each
 * holder the factory creates. setData passes that factory, and setFocusItem passes a default focus
 * offset listener, on to RecyclerNav.
 */
package com.ralredor.tvlive.livevideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.dsjwidget.recyclerNav.NavDefaultFocusItemOffsetListener;
import com.ralredor.tvlive.dsjwidget.recyclerNav.NavItemData;
import com.ralredor.tvlive.dsjwidget.recyclerNav.NavViewHolder;
import com.ralredor.tvlive.dsjwidget.recyclerNav.NavViewHolderFactory;
import com.ralredor.tvlive.dsjwidget.recyclerNav.RecyclerNav;
import com.ralredor.tvlive.entity.SimpleItemBean;
import com.ralredor.tvlive.utils.DisplayUtil;

import java.util.ArrayList;

public class VideoDetailPagePlaybillTabRv extends RecyclerNav {

    private PlaybillTabRvViewHolderFac mTabViewHolderFactory = new PlaybillTabRvViewHolderFac();
    private NavFocusItemOffsetListener focusItemOffsetListener = new NavDefaultFocusItemOffsetListener();

    public VideoDetailPagePlaybillTabRv(@NonNull Context context) {
        this(context, null);
    }

    public VideoDetailPagePlaybillTabRv(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDetailPagePlaybillTabRv(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setTabNavItemWidth((int) (DisplayUtil.getInstance().getSizeMinMax()[0] / 6f));
    }

    public void setData(ArrayList<NavItemData> dataList) {
        super.setData(dataList, mTabViewHolderFactory);
    }

    public void setFocusItem(int focusItemIdx, NavAnimationStateListener listener) {
        setFocusItem(focusItemIdx, focusItemOffsetListener, listener);
    }

    /**
     * Only changes the factory's field, so holders already created keep their old width.
     */
    public void setTabNavItemWidth(int itemWidth) {
        mTabViewHolderFactory.setItemWidth(itemWidth);
    }

    public static class PlaybillTabRvViewHolder extends NavViewHolder {

        /**
         * Color resource ids, resolved through the item's resources on each setSelect call.
         */
        private static int selectedColor = R.color.theme_blue;
        private static int unSelectedColor = R.color.c4C4C4C;
        private TextView mTabTextView;
        private TextView mTabDateView;

        PlaybillTabRvViewHolder(@NonNull View itemView) {
            super(itemView);
            mTabTextView = itemView.findViewById(R.id.play_bill_tab_item_text);
            mTabDateView = itemView.findViewById(R.id.play_bill_tab_item_date);
        }

        /**
         * Colors both text lines together, so the name and the date always share one state.
         */
        private void setSelect(boolean isSelected) {
            Context context = mTabTextView.getContext();
            if (!isSelected) {
                mTabTextView.setTextColor(context.getResources().getColor(unSelectedColor));
                mTabDateView.setTextColor(context.getResources().getColor(unSelectedColor));
            } else {
                mTabTextView.setTextColor(context.getResources().getColor(selectedColor));
                mTabDateView.setTextColor(context.getResources().getColor(selectedColor));
            }
        }

        @Override
        public void onBindData(NavItemData navItemData, NavViewHolder holder, int position, RecyclerNav recyclerNav) {
            Object data = navItemData.innerData;
            if (data instanceof SimpleItemBean) {
                SimpleItemBean item = (SimpleItemBean) data;
                mTabTextView.setText(item.getName());
                mTabDateView.setText(item.getSubName());
                setSelect(holder.getAdapterPosition() != position);
            }
        }

        @Override
        public void onSelect(boolean isSelect, int position, RecyclerNav sender) {
            setSelect(isSelect);
        }

        /**
         * During the focus animation, a tab is drawn selected only when the animated position is
         * its own; the animation ratio is not used.
         */
        @Override
        public void onAnim(float radio, int position, RecyclerNav sender) {
            setSelect(position == getAdapterPosition());
        }
    }

    public static class PlaybillTabRvViewHolderFac extends NavViewHolderFactory {
        private int itemWidth;

        @Override
        public NavViewHolder createViewHolder(ViewGroup parent) {
            PlaybillTabRvViewHolder tabViewHolder = new PlaybillTabRvViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.view_play_bill_tab_item, parent, false)
            );

            ViewGroup.LayoutParams params = tabViewHolder.itemView.getLayoutParams();
            // Params come from inflating with the parent and attachToRoot set to false; if there
            // are none, the width is not applied.
            if (null != params) {
                // A width of zero or less leaves the tab wrapping its content. For example, a
                // 1080px value in the constructor gives 180px per tab.
                params.width = itemWidth <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : itemWidth;
                tabViewHolder.itemView.setLayoutParams(params);
            }

            return tabViewHolder;
        }

        void setItemWidth(int itemWidth) {
            this.itemWidth = itemWidth;
        }
    }
}
