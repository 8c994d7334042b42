package com.ralredor.tvlive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.ShopEntity;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;

import java.util.List;

/**
 * Goods list of one shop category (older shop tab): picture, name, price and coupon of each
 * ShopEntity. A null list shows no rows.
 */
public class ShopListAdapter extends BaseAdapter {
    private final List<ShopEntity> shops;
    private final LayoutInflater inflater;

    public ShopListAdapter(Context context, List<ShopEntity> shops) {
        this.shops = shops;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return shops == null ? 0 : shops.size();
    }

    @Override
    public ShopEntity getItem(int position) {
        return shops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_shop_goods, parent, false);
        ShopEntity shop = getItem(position);
        ((TextView) view.findViewById(R.id.tv_goods_name)).setText(shop.getGoodsName());
        ((TextView) view.findViewById(R.id.tv_goods_price)).setText("¥" + shop.getPrice());
        ((TextView) view.findViewById(R.id.tv_goods_coupon)).setText(shop.getCouponValue());
        ImageOptions.ImageOptionsBuilder options = new ImageOptions.ImageOptionsBuilder();
        options.setUrl(shop.getPicUrl());
        ImageLoader2.getInstance().displayImage((ImageView) view.findViewById(R.id.iv_goods_pic), options.build());
        return view;
    }
}
