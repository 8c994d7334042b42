/*
 * Shows player speed options as rows, with each PlayerSpeedBean's checked flag deciding which row
 * is highlighted. selectBySpeed and selectByPosition rewrite the flags across all items and rebind
 * the list. bindHolder paints a checked row's text with a gradient and gives it a highlight
 * background.
 */
package com.ralredor.tvlive.ui.adapter;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.AbsRecyclerViewAdapter;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.entity.PlayerSpeedBean;
import com.ralredor.tvlive.utils.DrawableUtils;

public class PlayerSpeedSwitchAdapter extends AbsRecyclerViewAdapter<PlayerSpeedBean, BaseRecyclerViewHolder> {

    @Override
    public int obtainAdLayoutId() {
        return 2131493217;
    }

    @Override
    public int obtainLayoutId() {
        return 2131493216;
    }

    @Override
    public BaseRecyclerViewHolder createHolder(View view) {
        return new BaseRecyclerViewHolder(view);
    }

    @Override
    public void bindHolder(BaseRecyclerViewHolder holder, PlayerSpeedBean data) {
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }

        // Deferred with post so that the gradient, running from the text view's top-left to its
        // bottom-right corner, uses its measured width and height.
        holder.itemView.post(() -> {

            TextView view = holder.findViewById(2131299516);

            if (data.isChecked()) {
                int[] colors = new int[]{Color.parseColor("#0078FF"), Color.parseColor("#0DC1FE")};
                float[] positions = new float[]{0f, 1f};
                Shader shader = new LinearGradient(0f, 0f,
                        view.getMeasuredWidth(), view.getMeasuredHeight(),
                        colors, positions, Shader.TileMode.CLAMP);
                view.getPaint().setShader(shader);
                holder.itemView.setBackgroundResource(R.drawable.player_speed_item_select_background);
            } else {
                // Clearing the shader and resetting the colour is needed because a recycled view
                // may still carry a checked row's gradient.
                view.getPaint().setShader(null);
                view.setTextColor(0xffffffff);
                holder.itemView.setBackground(DrawableUtils.createRoundRectSolid(12, mContext.getResources().getColor(R.color.slide_list_item_bg)));
            }

            view.setText(data.getSpeedText());
            view.invalidate();
        });
    }

    /**
     * Compares with exact float equality, so 1.25f only matches a bean whose speed is exactly
     * 1.25f; a negative speed changes nothing, and a speed with no match unchecks every item.
     */
    public void selectBySpeed(float speed) {
        if (speed < 0) {
            return;
        }
        for (int i = 0; i < getItemCount(); i++) {
            PlayerSpeedBean bean = getItem(i);
            if (bean.getSpeed() == speed) {
                bean.setChecked(true);
            } else {
                bean.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions are ignored; otherwise exactly one item ends up checked.
     */
    public void selectByPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }

        for (int i = 0; i < getItemCount(); i++) {
            PlayerSpeedBean bean = getItem(i);

            bean.setChecked(i == position);

        }
        notifyDataSetChanged();
    }
}
