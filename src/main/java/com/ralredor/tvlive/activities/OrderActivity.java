/*
 * Shows the upcoming programme orders from EpgManager in a list, with a back button that closes
 * the screen. initView inflates the layout and binds the views. initData then loads the orders
 * into an adapter, or reveals the empty-state layout when there are none, and wires the back
 * listener. loadOrders touches the bound views, so the binding must run before initData.
 */
package com.ralredor.tvlive.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.adapter.EpgListAdapter;
import com.ralredor.tvlive.bll.EpgManager;
import com.ralredor.tvlive.entity.EpgEntity;
import com.ralredor.tvlive.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity {
    private List<EpgEntity> orders = new ArrayList<>();
    private EpgListAdapter adapter;
    @BindView(R.id.lv_order_channel)
    ListView mOrderChannelListView;
    @BindView(R.id.iv_order_back)
    ImageView mOrderBackImageView;
    @BindView(R.id.layout_no_order_channel)
    LinearLayout mNoOrderChannelLayout;

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
     * Activity, such as an application or service context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, OrderActivity.class);
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void loadOrders() {
        orders = EpgManager.getInstance().getUpcoming();
        Log.e("XDD", "" + (orders == null ? 0 : orders.size()));
        // A null result is handled like an empty list: the empty-state layout is shown and no
        // adapter is attached.
        if (orders == null || orders.size() == 0) {
            mNoOrderChannelLayout.setVisibility(View.VISIBLE);
        } else {
            if (adapter == null) {
                adapter = new EpgListAdapter(OrderActivity.this, orders);
                mOrderChannelListView.setAdapter(adapter);
            }
            long times = System.currentTimeMillis();
            // Drop programmes that have already started
            for (int index = 0; index < orders.size(); index++) {
                if (TimeUtils.parseTime(orders.get(index).getStartDate(), "yyyy-MM-dd'T'HH:mm:ssZ") < times) {
                    orders.remove(index);
                    // Stepping index back after a removal rechecks the element that shifted into
                    // this slot. For [past, future], index 0 removes past and drops to -1, so the
                    // next pass checks future at 0.
                    index--;
                }
            }
        }

    }


    private void bindListeners() {
        mOrderBackImageView.setOnClickListener(backListener);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_legacy);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        loadOrders();
        bindListeners();
    }
}
