/*
 * Renders the recent sign-in days as fixed-width cards with coin text, a day label and a picture.
 * The card whose day equals SignManager's current day is highlighted. Card width comes from
 * setItemWidth; it is read at bind time and the field starts at 0, so it must be set before rows
 * bind.
 */
package com.ralredor.tvlive.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.RecentDay;
import com.ralredor.tvlive.imagelib.ImageSource;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.manager.SignManager;

import java.util.List;

public class SignDaysAdapter extends BaseQuickAdapter<RecentDay, SignDaysAdapter.DayViewHolder> {

    static class DayViewHolder extends BaseViewHolder {
        public DayViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Card width in pixels, applied to each row's layout params. Setting it does not refresh rows
     * already bound.
     */
    private int itemWidth;

    public SignDaysAdapter(@Nullable List<RecentDay> data) {
        super(R.layout.item_sign_day, data);
    }

    @Override
    protected void convert(@NonNull DayViewHolder helper, RecentDay item) {
        helper.setText(R.id.tv_coin, item.getSignListCoin());
        helper.setText(R.id.tv_day, item.getSignListDay());
        DeviceInfoUtil.loadImage((AppCompatImageView) helper.getView(R.id.iv_pic), new ImageSource(item.getImgNew())
                , 0, 0, 0, 0, R.drawable.default_img_card);
        View clItem = helper.getView(R.id.cl_item_container);
        // The card's params are cast to RecyclerView layout params, so cl_item_container must be
        // the row's root view.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) clItem.getLayoutParams();
        layoutParams.width = itemWidth;
        clItem.setLayoutParams(layoutParams);
        // The current day's card gets the highlighted background with white text. Other days get
        // the plain background with grey and dark text.
        if (item.getDay() == SignManager.getInstance().getCurrentDay()) {
            clItem.setBackgroundResource(R.drawable.bg_sign_day_current);
            helper.setTextColor(R.id.tv_day, 0xCCFFFFFF);
            helper.setTextColor(R.id.tv_coin, 0xFFFFFFFF);
        } else {
            clItem.setBackgroundResource(R.drawable.bg_sign_day);
            helper.setTextColor(R.id.tv_day, 0xFFA9ABB0);
            helper.setTextColor(R.id.tv_coin, 0xFF191919);
        }
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

}
