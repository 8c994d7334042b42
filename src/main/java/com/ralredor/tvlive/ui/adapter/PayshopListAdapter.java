/*
 * Binds each PayOrder to an item_pay_order row showing payment time, order number, description and
 * a state button whose background follows getState(); taps on that button reach the host through
 * BaseQuickAdapter's child-click listener.
 */
package com.ralredor.tvlive.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.PayOrder;
import com.ralredor.tvlive.utils.DateUtil;

import java.util.List;

public class PayshopListAdapter extends BaseQuickAdapter<PayOrder, PayshopListAdapter.OrderHolder> {

    public PayshopListAdapter(@Nullable List<PayOrder> data) {
        super(R.layout.item_pay_order, data);
    }

    @Override
    protected void convert(@NonNull OrderHolder holder, PayOrder bean) {
        // Multiplying by the long 1000L turns seconds into milliseconds without int overflow, so
        // 1,700,000,000 becomes 1,700,000,000,000.
        String payTime = String.format("付款时间：%s", DateUtil.formatDotDateTimeSeconds(bean.getCrt() * 1000L));
        holder.setText(R.id.tv_order_time, payTime);
        holder.setText(R.id.tv_order_no, String.format("订单编号：%s", bean.getoId()));
        holder.setText(R.id.tv_order_product, bean.getoDsc());
        holder.setText(R.id.btn_order_state, bean.getBtnStr());
        boolean isSubmit = bean.getState();
        AppCompatTextView v = holder.getView(R.id.btn_order_state);
        // A true state gets the submitted background and false the waiting one.
        v.setBackgroundResource(isSubmit ? R.drawable.item_pay_order_btn_submitted:R.drawable.item_pay_order_btn_wait);
        // Without this registration the host's item-child click listener would not receive taps on
        // the button.
        holder.addOnClickListener(R.id.btn_order_state);
    }

    static class OrderHolder extends BaseViewHolder {
        public OrderHolder(View view) {
            super(view);
        }
    }

}
