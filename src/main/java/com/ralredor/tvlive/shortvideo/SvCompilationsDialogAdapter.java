/*
 * Backs a dialog list that mixes collection videos (SvDetailInfo) with a trailing more row
 * (SvCompilationMoreItem). getItemViewType tags them 1 and 2, and getMultiLayoutResIdByViewType
 * picks the second layout only for 2, so any other object falls back to the video layout. bindView
 * fills video rows with cover, title, duration, like count and a highlight for the checked entry.
 * setCheckedItem sets that flag on the video at one position and clears it on all others.
 */
package com.ralredor.tvlive.shortvideo;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.entity.program.SvDetailInfo;
import com.ralredor.tvlive.entity.shortvideonew.SvCompilationMoreItem;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.widget.dialog.OxDialogAdapter;
import com.ralredor.tvlive.widget.dialog.OxDialogAdapterViewHolder;

import java.util.List;
import java.util.Locale;

public class SvCompilationsDialogAdapter extends OxDialogAdapter<Object> {
    public SvCompilationsDialogAdapter(List<Object> dataList) {
        super(dataList, 2131493279);
    }

    @Override // com.ralredor.tvlive.widget.dialog.OxDialogAdapter
    public int getItemViewType(int position) {
        Object itemObj = getItem(position);
        if (itemObj instanceof SvDetailInfo) {
            return 1;
        }
        if (itemObj instanceof SvCompilationMoreItem) {
            return 2;
        }
        return super.getItemViewType(position);
    }

    @Override // com.ralredor.tvlive.widget.dialog.OxDialogAdapter
    protected int getMultiLayoutResIdByViewType(int viewType) {
        return viewType == 2 ? 2131493280 : 2131493279;
    }

    @Override // com.ralredor.tvlive.widget.dialog.OxDialogAdapter
    public void bindView(OxDialogAdapterViewHolder holder, int position, Object itemObj) {
        // More rows and any other objects keep their layout exactly as inflated.
        if (!(itemObj instanceof SvDetailInfo)) {
            return;
        }
        SvDetailInfo detailInfo = (SvDetailInfo) itemObj;
        ImageView imageView = (ImageView) holder.findViewById(2131297240);
        ImageLoader2 imageLoader = ImageLoader2.getInstance();
        ImageOptions.ImageOptionsBuilder imageOptionsBuilder = new ImageOptions.ImageOptionsBuilder();
        imageOptionsBuilder.url(detailInfo.getCover());
        imageOptionsBuilder.rounded(true);
        // The cover is requested at 80 x 105 dp converted to pixels, with the same drawable shown
        // while loading and on error.
        imageOptionsBuilder.size(DisplayUtil.dpToPx(GlobalApplication.appContext, 80.0f), DisplayUtil.dpToPx(GlobalApplication.appContext, 105.0f));
        imageOptionsBuilder.placeholder(2131231291);
        imageOptionsBuilder.error(2131231291);
        imageLoader.display(imageView, imageOptionsBuilder.build());
        TextView textView = (TextView) holder.findViewById(2131299151);
        textView.setText(detailInfo.getTitle());
        TextView durationView = (TextView) holder.findViewById(2131297064);
        // getDuration is scaled by 1000 before formatDuration, so 95 is passed as 95000.
        durationView.setText(DeviceInfoUtil.formatDuration(detailInfo.getDuration() * 1000));
        TextView likeView = (TextView) holder.findViewById(2131298411);
        // From 10000 up the count is divided by 10000 and shown with one decimal and the suffix,
        // so 15300 becomes 1.5万; below that it is the plain integer. Locale.CHINA keeps the
        // decimal separator a dot.
        if (detailInfo.getLikeCount() >= 10000) {
            likeView.setText(String.format(Locale.CHINA, "%.1f万", Float.valueOf(detailInfo.getLikeCount() / 10000.0f)));
        } else {
            likeView.setText(String.format(Locale.CHINA, "%d", Integer.valueOf(detailInfo.getLikeCount())));
        }
        // Unchecked rows clear the background because holders are reused; otherwise a recycled row
        // could keep an old highlight.
        if (detailInfo.isChecked()) {
            holder.itemView.setBackgroundColor(Color.parseColor("#2C2C32"));
        } else {
            holder.itemView.setBackground(null);
        }
    }

    public void setCheckedItem(int position) {
        // Out-of-range positions change nothing. Only rows whose flag actually flips are notified,
        // so moving the check rebinds just the rows that changed.
        if (position >= 0 && position < getItemCount()) {
            for (int i = 0; i < getItemCount(); i++) {
                Object object = getItem(i);
                if (object instanceof SvDetailInfo) {
                    SvDetailInfo detailInfo = (SvDetailInfo) object;
                    if (i == position) {
                        if (!detailInfo.isChecked()) {
                            detailInfo.setChecked(true);
                            notifyItemChanged(i);
                        }
                    } else if (detailInfo.isChecked()) {
                        detailInfo.setChecked(false);
                        notifyItemChanged(i);
                    }
                }
            }
        }
    }
}
