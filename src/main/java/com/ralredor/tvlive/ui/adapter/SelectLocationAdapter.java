/*
 * Binds area entries in a dialog list, showing each area's short name and a check mark only on
 * checked areas.
 */
package com.ralredor.tvlive.ui.adapter;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.AreaEntity;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.dialog.OxDialogAdapter;
import com.ralredor.tvlive.widget.dialog.OxDialogAdapterViewHolder;

public class SelectLocationAdapter extends OxDialogAdapter<AreaEntity> {

    /**
     * Starts with no data and passes 0 as the layout id to the base adapter.
     */
    protected SelectLocationAdapter() {
        super(null, 0);
    }

    @Override
    public void bindView(final OxDialogAdapterViewHolder helper, int position, AreaEntity item) {

        final AppCompatImageView ivChecked = (AppCompatImageView) helper.findViewById(R.id.item_iv_checked);
        final TextView tvAreaShort = (TextView) helper.findViewById(R.id.tv_area_short);

        // Both branches set the icon's visibility, so it always matches the current item's checked
        // flag.
        if (item.isChecked()) {
            ViewUtils.showViews(ivChecked);
        } else {
            ViewUtils.hideViews(ivChecked);
        }
        tvAreaShort.setText(item.getShortName());

    }

}
