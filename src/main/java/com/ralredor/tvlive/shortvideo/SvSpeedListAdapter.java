/*
 * Binds each playback speed entry to a dialog button row. It shows the speed label, greys out the
 * checked entry, and draws a divider under every row except the last.
 */
package com.ralredor.tvlive.shortvideo;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.PlayerSpeedBean;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.dialog.OxDialogAdapter;
import com.ralredor.tvlive.widget.dialog.OxDialogAdapterViewHolder;

import java.util.List;

public class SvSpeedListAdapter extends OxDialogAdapter<PlayerSpeedBean> {

    public SvSpeedListAdapter(List<PlayerSpeedBean> beanList) {
        super(beanList, R.layout.item_ox_dialog_button);
    }

    @Override
    public void bindView(OxDialogAdapterViewHolder holder, int position, PlayerSpeedBean item) {
        try {
            TextView textView = (TextView) holder.findViewById(R.id.btn);
            textView.setText(item.getSpeedText());
            // The checked entry is drawn grey and all others white, which marks the current speed.
            String textColor = item.isChecked() ? "#A7A2A5" : "#ffffff";
            textView.setTextColor(Color.parseColor(textColor));
            View spliteLine = holder.findViewById(R.id.v_split_line);
            // 最后一项不显示分割线
            if(position == getItemCount() - 1) {
                ViewUtils.hideViews(spliteLine);
            } else {
                spliteLine.setBackgroundColor(Color.parseColor("#484949"));
                ViewUtils.showViews(spliteLine);
            }
        } catch (Throwable throwable) {
            LogUtil.i(throwable);
        }
    }
}
