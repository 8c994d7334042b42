/*
 * Binds each PlayerSpeedBean in the speed dialog to a text row showing its label, coloured one way
 * when the bean is checked and another otherwise; the checked state lives on the beans, not in the
 * adapter.
 */
package com.ralredor.tvlive.ui.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.PlayerSpeedBean;
import com.ralredor.tvlive.widget.dialog.OxDialogAdapter;
import com.ralredor.tvlive.widget.dialog.OxDialogAdapterViewHolder;

import java.util.List;

public class PlayerSpeedSelectListOxAdapter extends OxDialogAdapter<PlayerSpeedBean> {

    public PlayerSpeedSelectListOxAdapter(List<PlayerSpeedBean> allData) {
        super(allData, R.layout.item_speed_open_dialog);
    }

    @Override
    public void bindView(OxDialogAdapterViewHolder holder, int position, PlayerSpeedBean data) {
        TextView textView = holder.findViewById(R.id.tv_speed_text);
        textView.setText(data.getSpeedText());
        textView.setTextColor(data.isChecked() ? 0xff2469fe : Color.parseColor("#333333"));
    }
}
