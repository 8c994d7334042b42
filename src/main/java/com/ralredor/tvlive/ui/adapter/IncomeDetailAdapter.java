/*
 * Shows income detail records grouped under date headers. Both kinds come in one mixed object
 * list, and the view type follows each object's class. updateItems replaces the list together with
 * amountScale. That flag chooses whether an amount is printed as a whole number or as a value with
 * two decimal places. Each record shows its time, its source and its amount, signed + for type 1
 * and - otherwise.
 */
package com.ralredor.tvlive.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.cash.IncomeDetailHeader;
import com.ralredor.tvlive.entity.cash.IncomeDetailResponse;
import com.ralredor.tvlive.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IncomeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Mixed list of IncomeDetailHeader and IncomeDetailResponse.IncomeDetail objects in display
     * order.
     */
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * Zero prints amounts as plain integers; any other value treats the amount as hundredths and
     * prints two decimals.
     */
    private int amountScale = 0;

    public void updateItems(int amountScale, List<Object> objects) {
        // Null or empty input is ignored, keeping the current rows and the previous amountScale.
        if (objects != null && !objects.isEmpty()) {
            this.amountScale = amountScale;
            items.clear();
            items.addAll(objects);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && position < getItemCount()) {
            Object item = items.get(position);
            if (item instanceof IncomeDetailHeader) {
                return 1;
            } else if (item instanceof IncomeDetailResponse.IncomeDetail) {
                return 2;
            }
        }
        // Objects of any other class fall back to the base type, which onCreateViewHolder inflates
        // with the detail layout.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Object item = items.get(position);
        if (holder instanceof IncomeDetailHeaderViewHolder) {
            IncomeDetailHeader header = (IncomeDetailHeader) item;
            ((IncomeDetailHeaderViewHolder) holder).getDateView().setText(header.getFormattedDate());
        } else if (holder instanceof IncomeDetailViewHolder) {
            IncomeDetailResponse.IncomeDetail detail = (IncomeDetailResponse.IncomeDetail) item;
            IncomeDetailViewHolder detailViewHolder = (IncomeDetailViewHolder) holder;
            // ctime is in seconds, and the formatter takes milliseconds.
            detailViewHolder.getTimeView().setText(DateUtil.formatTimeWithSeconds(detail.getCtime() * 1000L));
            detailViewHolder.getSourceView().setText(detail.getFrom());
            int amount = detail.getAmount();
            int type = detail.getType();
            if (amountScale != 0) {
                // Splits hundredths into a whole part and two digits; for example, 1234 gives 12,
                // 3 and 4, shown as +12.34 for type 1, and 5 gives 0, 0 and 5, shown as 0.05.
                int yuan = amount / 100;
                int wei1 = amount % 100 / 10;
                int wei2 = amount % 10;
                detailViewHolder.getAmountView().setText(
                        String.format(Locale.CHINA, type == 1 ? "+%1$d.%2$d%3$d" : "-%1$d.%2$d%3$d", yuan, wei1, wei2));
            } else {
                // Without scaling the raw amount is shown, with the same sign rule: for example,
                // 50 becomes +50 for type 1 and -50 otherwise.
                detailViewHolder.getAmountView().setText(String.format(Locale.CHINA, type == 1 ? "+%d" : "-%d", amount));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 is a date header; every other type, including the fallback, uses the detail row
        // layout.
        if (viewType == 1) {
            View headerView = LayoutInflater.from(GlobalApplication.appContext).inflate(R.layout.income_detail_date_head, parent, false);
            return new IncomeDetailHeaderViewHolder(headerView);
        } else {
            View detailView = LayoutInflater.from(GlobalApplication.appContext).inflate(R.layout.income_detail_item, parent, false);
            return new IncomeDetailViewHolder(detailView);
        }
    }

    public static class IncomeDetailHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;

        private IncomeDetailHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.date);
        }

        public TextView getDateView() {
            return dateView;
        }
    }

    public static class IncomeDetailViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        TextView sourceView;
        TextView amountView;

        private IncomeDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.income_time);
            sourceView = itemView.findViewById(R.id.source);
            amountView = itemView.findViewById(R.id.amount);
        }

        public TextView getSourceView() {
            return sourceView;
        }

        public TextView getTimeView() {
            return timeView;
        }

        public TextView getAmountView() {
            return amountView;
        }
    }

}
