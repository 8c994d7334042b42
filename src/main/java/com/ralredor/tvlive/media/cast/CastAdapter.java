/*
 * Binds discovered cast devices into OxDialogAdapter dialog rows: bindView shows a placeholder
 * picture, the device name, a title colour and the divider. The title colour depends on
 * selectedInfo, which setSelectedInfo only stores, so a new selection shows once rows are rebound.
 * The diff hooks let the base adapter match rows by uid and detect changed content by name and IP.
 */
package com.ralredor.tvlive.media.cast;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.dialog.OxDialogAdapter;
import com.ralredor.tvlive.widget.dialog.OxDialogAdapterViewHolder;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.igexin.hwp.R;

import java.util.List;

public class CastAdapter extends OxDialogAdapter<LelinkServiceInfo> {

    /**
     * false hides the divider on every row; true hides it only on the last row.
     */
    private boolean hideLastDivider;
    private int normalColor;
    /**
     * Compared by reference in bindView, so it must be the same instance held in the list; null
     * highlights row 0 instead.
     */
    private LelinkServiceInfo selectedInfo;

    public CastAdapter(List<LelinkServiceInfo> dataList, int layoutResId, boolean hideLastDivider, @ColorRes int normalColor) {
        super(dataList, layoutResId);
        this.hideLastDivider = hideLastDivider;
        this.normalColor = normalColor;
    }

    @Override
    public void bindView(OxDialogAdapterViewHolder holder, int position, LelinkServiceInfo info) {
        ImageView ivPoster = (ImageView) holder.findViewById(R.id.iv_image);
        ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
        ImageOptions.ImageOptionsBuilder imageOptionsBuilder = new ImageOptions.ImageOptionsBuilder();
        imageOptionsBuilder.placeholder(R.drawable.picture_default_icon);
        imageLoader2.displayImage(ivPoster, imageOptionsBuilder.build());


        TextView tvTitle = (TextView) holder.findViewById(R.id.tv_title);
        tvTitle.setText(info.getName());
        // Highlighted rows get gray_16, all others the normalColor resource, resolved through
        // ContextCompat on each bind.
        if (selectedInfo == null) {
            if (position == 0) {
                tvTitle.setTextColor(ContextCompat.getColor(GlobalApplication.appContext, R.color.gray_16));
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(GlobalApplication.appContext, normalColor));
            }
        } else {
            if (info == selectedInfo) {
                tvTitle.setTextColor(ContextCompat.getColor(GlobalApplication.appContext, R.color.gray_16));
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(GlobalApplication.appContext, normalColor));
            }
        }
        if(!hideLastDivider) {
            ViewUtils.hideViews(holder.findViewById(R.id.divider));
        } else {
            // With three items, position 2 hides its divider while positions 0 and 1 show theirs.
            if(position == getItemCount() - 1) {
                ViewUtils.hideViews(holder.findViewById(R.id.divider));
            } else {
                ViewUtils.showViews(holder.findViewById(R.id.divider));
            }
        }
    }

    /**
     * TextUtils.equals treats two null names or two null IPs as equal.
     */
    @Override
    protected boolean checkContentConsistentByDiff(LelinkServiceInfo oldItem, LelinkServiceInfo newItem) {
        return TextUtils.equals(oldItem.getName(), newItem.getName()) && TextUtils.equals(oldItem.getIp(), newItem.getIp());
    }

    /**
     * A device renamed under the same uid keeps its row and is rebound rather than replaced.
     */
    @Override
    protected boolean checkItemIdenticalByDiff(LelinkServiceInfo oldItem, LelinkServiceInfo newItem) {
        return TextUtils.equals(oldItem.getUid(), newItem.getUid());
    }

    public void setSelectedInfo(LelinkServiceInfo info) {
        selectedInfo = info;
    }

    @Override
    public void notifyByDiffUtil() {
        super.notifyByDiffUtil();
    }
}
