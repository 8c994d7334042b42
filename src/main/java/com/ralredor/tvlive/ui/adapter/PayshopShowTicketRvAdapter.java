/*
 * Shows payment vouchers with their deduction, the packages they apply to and their validity
 * dates, and lets the user pick at most one. One shared click listener reads the row position from
 * a view tag, toggles selectedPosition and rebinds every row so the radio icons follow the
 * selection. It then reports the chosen PayTicket, or null, to the listener. In read-only mode
 * rows have no radio icon and use muted styling, and each click clears the selection and reports
 * null.
 */
package com.ralredor.tvlive.ui.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.ProductData;
import com.ralredor.tvlive.entity.cash.PayTicket;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.manager.ProductHolder;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PayshopShowTicketRvAdapter extends RecyclerView.Adapter<PayshopShowTicketRvAdapter.TicketHolder> {

    /**
     * The constructor's entries are added into this adapter's own list, so later changes to the
     * caller's list object don't reach it.
     */
    private List<PayTicket> tickets = new ArrayList<>();
    /**
     * Each instance keeps its own listener, which receives selections from that instance only.
     */
    private TicketSelectListener sSelectListener;
    /**
     * -1 means nothing is selected; any value outside 0..size-1 is reported to the listener as
     * null.
     */
    private int selectedPosition = -1;
    private boolean readOnly;

    public PayshopShowTicketRvAdapter(List<PayTicket> tickets, boolean readOnly) {
        if (tickets != null && !tickets.isEmpty()) {
            this.tickets.addAll(tickets);
        }
        this.readOnly = readOnly;
    }

    public interface TicketSelectListener {
        void onTicketSelected(PayTicket ticket);
    }

    public void setSelectListener(TicketSelectListener listener) {
        sSelectListener = listener;
    }

    /**
     * Only stores the index; the radio icons change only after the caller triggers a rebind.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    private View.OnClickListener itemClickListener = v -> {
        if (readOnly) {
            selectedPosition = -1;
            notifyDataSetChanged();
            if (sSelectListener != null) {
                sSelectListener.onTicketSelected(null);
            }
            return;
        }
        // The tag comes from onBindViewHolder; a view without it is ignored.
        Object tag = v.getTag(R.id.tag_product_position);
        if (tag == null) {
            return;
        }
        try {
            int position = Integer.parseInt(tag.toString());
            // Clicking the selected row again clears it: with row 2 selected, a second tap on row
            // 2 sets -1 and the listener receives null.
            if (position == selectedPosition) {
                selectedPosition = -1;
            } else {
                selectedPosition = position;
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is told even if parsing failed, using whatever selection is current then.
        if (sSelectListener != null) {
            if (selectedPosition < 0 || selectedPosition >= tickets.size()) {
                sSelectListener.onTicketSelected(null);
            } else {
                PayTicket ticket = tickets.get(selectedPosition);
                sSelectListener.onTicketSelected(ticket);
            }
        }
    };

    @NonNull
    @Override
    public TicketHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TicketHolder(LayoutInflater.from(GlobalApplication.getAppInstance())
                .inflate(R.layout.item_pay_voucher, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TicketHolder holder, int position) {
        PayTicket ticket = tickets.get(position);
        // deductType 1 shows deductNum divided by 10 with the 折 suffix: 85 gives "8.5折" and 80
        // gives "8折", because "#.#" drops a zero fraction.
        if (ticket.getDeductType() == 1) {
            String deduct = new DecimalFormat("#.#").format(ticket.getDeductNum() * 1.0f / 10.0f) + "折";
            holder.deductText.setText(deduct);
        } else {
            // Other types are an amount in hundredths with a ￥ prefix: 1250 gives "￥12.5".
            String deduct = "￥" + new DecimalFormat("#.##").format(ticket.getDeductNum() * 1.0f / 100.0f);
            SpannableString spannableString = new SpannableString(deduct);
            // Only the first character, the ￥ sign, is sized to 12dp; the true flag makes the size
            // density-independent.
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.deductText.setText(spannableString);
        }
        // Range 1 means every package qualifies; otherwise describeUsage names the one matching
        // product.
        if (ticket.getRange() == 1) {
            holder.rangeText.setText("全部套餐可用");
        } else {
            holder.rangeText.setText(describeUsage(ticket));
        }
        int color;
        int radio = R.drawable.item_pay_center_product_radio;
        // Read-only rows use one text colour for range and dates, selectable rows another.
        if (readOnly) {
            color = 0xff666666;
        } else {
            color = 0xffd6564c;
        }
        holder.rangeText.setTextColor(color);
        holder.validTimeText.setTextColor(color);
        SimpleDateFormat dateFormat = DateUtil.getDotDateFormat();
        // Start and end times are in seconds and are scaled to milliseconds for Date.
        String startTimeString = dateFormat.format(new Date(ticket.getStime() * 1000L));
        String endTimeString = dateFormat.format(new Date(ticket.getEtime() * 1000L));
        holder.validTimeText.setText(startTimeString + " - " + endTimeString);
        // Read-only rows hide the icon; others show the on or off radio drawable depending on
        // whether this row is selected.
        if (readOnly) {
            holder.iconView.setBackgroundResource(0);
            holder.iconView.setVisibility(View.GONE);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            if (position == selectedPosition) {
                radio = R.drawable.item_pay_center_product_radio_on;
            }
            ImageLoader2.getInstance().load(holder.iconView,
                    new ImageOptions.ImageOptionsBuilder().setResourceId(radio).build());
        }
        // Storing the position as a tag lets the single shared itemClickListener tell rows apart.
        holder.rootView.setTag(R.id.tag_product_position, position);
        holder.rootView.setBackgroundResource(readOnly ? R.drawable.shape_default_card : R.drawable.shape_pay_voucher_background);
        holder.rootView.setOnClickListener(itemClickListener);
    }

    /**
     * Finds the product whose code equals the ticket's pcode in ProductHolder's list and returns
     * "仅限<name>可用"; a null ticket, an empty list, no match or an empty name all return "不可用".
     */
    private String describeUsage(PayTicket ticket) {
        if (ticket == null) {
            return "不可用";
        }
        List<ProductData> productList = ProductHolder.getInstance().getProducts();
        if (productList == null || productList.isEmpty()) {
            return "不可用";
        }
        String productName = null;
        for (ProductData productData : productList) {
            // The first matching code wins.
            if (TextUtils.equals(ticket.getPcode(), productData.getCode())) {
                productName = productData.getName();
                break;
            }
        }
        if (TextUtils.isEmpty(productName)) {
            return "不可用";
        }
        return String.format("仅限%s可用", productName);
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    static class TicketHolder extends RecyclerView.ViewHolder {

        View rootView;
        AppCompatTextView deductText;
        AppCompatTextView rangeText;
        AppCompatTextView validTimeText;
        AppCompatImageView iconView;

        public TicketHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rl_pay_voucher);
            deductText = itemView.findViewById(R.id.att_deduct);
            rangeText = itemView.findViewById(R.id.att_product_range);
            validTimeText = itemView.findViewById(R.id.att_valid_time);
            iconView = itemView.findViewById(R.id.aiv_check_voucher);
        }
    }
}
