/*
 * Binds remote apps offered for install in a dialog as rows with an icon, a name and a selected
 * state, and lets callers flip selection and collect the selected rows. Selection lives on each
 * RemoteAppEntity. toggleItem and toggleAll change those flags and then refresh the affected rows,
 * and getSelectedItems reads the flags back.
 */
package com.ralredor.tvlive.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.RemoteAppEntity;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.widget.dialog.OxDialogAdapter;
import com.ralredor.tvlive.widget.dialog.OxDialogAdapterViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RemoteInstallAppDialogAdapter extends OxDialogAdapter<RemoteAppEntity> {

    public RemoteInstallAppDialogAdapter(List<RemoteAppEntity> data) {
        super(data, R.layout.dialog_install_apk_item);
    }

    @Override
    public void bindView(OxDialogAdapterViewHolder helper, int position, RemoteAppEntity item) {
        ImageView iconView = (ImageView) helper.findViewById(R.id.iv_pic);
        TextView appName = (TextView) helper.findViewById(R.id.tv_app_name);
        ImageView selectView = (ImageView) helper.findViewById(R.id.iv_selected);
        // Icons are loaded at 45dp square, with the channel placeholder shown while loading.
        ImageLoader2.getInstance().display(iconView, new ImageOptions.ImageOptionsBuilder().url(item.getIcon())
                .placeholder(R.drawable.ic_default_channel_icon_bg)
                .size(DisplayUtil.dpToPx(GlobalApplication.appContext, 45.0F), DisplayUtil.dpToPx(GlobalApplication.appContext, 45.0F)).build());
        appName.setText(item.getName());
        selectView.setSelected(item.isSelect());
    }

    /**
     * Returns null, not an empty list, when no item is selected, so callers must check for null.
     */
    public List<RemoteAppEntity> getSelectedItems() {
        List<RemoteAppEntity> selectItems = null;
        for (int i = 0; i < getItemCount(); i++) {
            final RemoteAppEntity item = getItem(i);
            if (item.isSelect()) {
                if (selectItems == null) {
                    selectItems = new ArrayList<>();
                }
                selectItems.add(item);
            }
        }
        return selectItems;
    }

    /**
     * Positions outside 0..count-1 match no index and change nothing.
     */
    public void toggleItem(int position) {
        for (int i = 0; i < getItemCount(); i++) {
            RemoteAppEntity item = getItem(i);
            if (i == position) {
                item.setSelect(!item.isSelect());
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Inverts each item on its own rather than selecting all: [selected, unselected] becomes
     * [unselected, selected].
     */
    public void toggleAll() {
        for (int i = 0; i < getItemCount(); i++) {
            RemoteAppEntity item = getItem(i);
            item.setSelect(!item.isSelect());
            notifyItemChanged(i);
        }
    }
}
