/*
 * Lists the goods of one category in a ListView and opens a detail page when an item is tapped.
 * The category id comes from the arguments. The list is that category's entry in the map from
 * ShopManager.getShopsByCate, which is kept in a static field shared by all instances. A tap
 * reports a "buy_goods" analytics event and asks the ShoppingFragment found by tag to show the
 * tapped entity. A "REFRESH_SHOPPING_LIST" broadcast rebuilds the adapter from the stored map; the
 * receiver is registered in initData and unregistered in onDestroy.
 */
package com.ralredor.tvlive.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.activities.BaseFragment;
import com.ralredor.tvlive.adapter.ShopListAdapter;
import com.ralredor.tvlive.bll.ShopManager;
import com.ralredor.tvlive.entity.ShopEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsMainFragment extends BaseFragment {
    /**
     * Static and reassigned on every initData, so every page reads the map most recently fetched.
     */
    private static Map<String, List<ShopEntity>> shopsByCate = new HashMap<>();
    @BindView(R.id.shopping_listview)
    ListView mListView;
    private ShopListAdapter adapter;
    private ShoppingFragment shoppingFragment;
    private String cateId = null;
    private RefreshReceiver refreshReceiver;
    private boolean receiverRegistered = false;
    /**
     * position indexes this category's list, which is the same list the adapter was given.
     */
    private android.widget.AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            reportBuyClick(position);
            if (shoppingFragment != null) {
                shoppingFragment.showGoodsDetail(shopsByCate.get(cateId).get(position));
            }
        }
    };

    public static GoodsMainFragment newInstance(String cateId) {
        GoodsMainFragment fragment = new GoodsMainFragment();
        Bundle args = new Bundle();
        args.putString("CATE_ID", cateId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Looks up the shop name by list position alone, without the category id, and sends it under
     * the key "Shopping".
     */
    private void reportBuyClick(int position) {
        Map<String, String> map = new HashMap<>();
        map.put("Shopping", ShopManager.getShopName(position));
        MobclickAgent.onEvent(context, "buy_goods", map);

    }

    @Override
    protected void initView() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager != null) {
            shoppingFragment = (ShoppingFragment) fragmentManager.findFragmentByTag("ShoppingFragment");
        }
    }

    @Override
    protected void initData() {
        // Kept when initData runs again, so the registered receiver and the one unregistered are
        // the same object.
        if (refreshReceiver == null) {
            refreshReceiver = new RefreshReceiver();
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            cateId = bundle.getString("CATE_ID");
        }
        // When the map is null, no adapter, listener or receiver is set. receiverRegistered then
        // stays false, and onDestroy skips the unregister.
        shopsByCate = ShopManager.getShopsByCate();
        if (shopsByCate != null) {
            // If cateId has no entry in the map, get returns null and the adapter receives null.
            adapter = new ShopListAdapter(getActivity(), shopsByCate.get(cateId));
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(itemClickListener);
            getActivity().registerReceiver(refreshReceiver, new IntentFilter("REFRESH_SHOPPING_LIST"));
            // The flag keeps onDestroy from unregistering a receiver that was never registered,
            // which would throw IllegalArgumentException.
            receiverRegistered = true;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detailshopping;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            getActivity().unregisterReceiver(refreshReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Reads the static map as it was last set and does not ask ShopManager again, so it only picks
     * up changes made to that map object.
     */
    class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter = new ShopListAdapter(getActivity(), shopsByCate.get(cateId));
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(itemClickListener);
        }
    }
}
