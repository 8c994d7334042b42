/*
 * Shows the user's upcoming programme orders from EpgManager in a list, with a hint text when the
 * list is null or empty. initData builds the adapter once over the list from getUpcoming.
 * removeExpiredOrders then drops entries whose start time has passed and refreshes both the
 * adapter and the hint. updateNoOrderHint is the single place that decides hint visibility.
 */
package com.ralredor.tvlive.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.activities.BaseFragment;
import com.ralredor.tvlive.adapter.EpgListAdapter;
import com.ralredor.tvlive.bll.EpgManager;
import com.ralredor.tvlive.entity.EpgEntity;

import java.util.ArrayList;
import java.util.List;

public class UserOrderFragment extends BaseFragment {

    @BindView(R.id.lv_user_order)
    ListView mUserOrderListView;
    @BindView(R.id.tv_no_order_hint)
    TextView mNoOrderHint;
    private EpgListAdapter adapter;
    /**
     * Starts as an empty list but is replaced by getUpcoming's result, which may be null.
     */
    private List<EpgEntity> orderList = new ArrayList<>();

    public static UserOrderFragment newInstance() {
        return new UserOrderFragment();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        orderList = EpgManager.getInstance().getUpcoming();
        // The adapter is built only once; later initData calls only refresh the hint.
        if (adapter == null) {
            adapter = new EpgListAdapter(getActivity(), orderList);
            mUserOrderListView.setAdapter(adapter);
        }
        updateNoOrderHint();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_order;
    }

    public void removeExpiredOrders() {
        // Current time in whole seconds to match getStartTime, for example 90500 ms gives 90.
        int currentTime = (int) (System.currentTimeMillis() / 1000l);
        orderList = EpgManager.getInstance().getUpcoming();
        // A null list skips removal and the adapter refresh, and the hint keeps its previous
        // state.
        if (orderList != null) {
            // 倒序遍历，删除元素后不会跳过下一项
            for (int i = orderList.size() - 1; i >= 0; i--) {
                // Strictly less than: an order whose start equals the current second is kept.
                if (orderList.get(i).getStartTime() < currentTime) {
                    orderList.remove(i);
                }
            }
            // Requires initData to have built the adapter before this call.
            adapter.notifyDataSetChanged();
            updateNoOrderHint();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void updateNoOrderHint() {
        if (orderList == null || orderList.size() == 0) {
            mNoOrderHint.setVisibility(View.VISIBLE);
        } else {
            mNoOrderHint.setVisibility(View.GONE);
        }
    }
}
