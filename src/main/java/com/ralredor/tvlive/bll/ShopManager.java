package com.ralredor.tvlive.bll;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.entity.GoodsTitleTabEntity;
import com.ralredor.tvlive.entity.ShopEntity;
import com.ralredor.tvlive.entity.resp.BaseRes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The goods of the shop page (the older shell), by category: loaded from the server at start; the
 * shop pages are told to refresh with the broadcast {@value #ACTION_REFRESH} once they arrive.
 */
public final class ShopManager {

    public static final String ACTION_REFRESH = "REFRESH_SHOPPING_LIST";
    private static final String TAG = "ShopManager";

    private static volatile List<GoodsTitleTabEntity> tabs = Collections.emptyList();
    private static volatile Map<String, List<ShopEntity>> shopsByCate = Collections.emptyMap();

    /** The answer of the goods list: each category with its goods. */
    static class ShopListResponse extends BaseRes {
        List<Category> data;

        static class Category {
            String cateId;
            String title;
            List<ShopEntity> goods;
        }
    }

    private ShopManager() {
    }

    public static void init(Context context) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Request request = new Request.Builder().url(ApiUrls.buildUrl("/api/shop/goods/list")).get().build();
        HttpClientHelper.enqueue(request, new HttpClientHelper.SafeCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "goods list failed", e);
            }

            @Override
            public void onResponseSafely(Call call, Response response) throws Exception {
                ShopListResponse answer = new Gson().fromJson(response.body().string(), ShopListResponse.class);
                if (answer == null || answer.errCode != 0 || answer.data == null) {
                    return;
                }
                List<GoodsTitleTabEntity> newTabs = new ArrayList<>();
                Map<String, List<ShopEntity>> newShops = new LinkedHashMap<>();
                for (ShopListResponse.Category category : answer.data) {
                    newTabs.add(new GoodsTitleTabEntity(category.cateId, category.title));
                    newShops.put(category.cateId, category.goods != null ? category.goods : new ArrayList<ShopEntity>());
                }
                tabs = newTabs;
                shopsByCate = newShops;
                app.sendBroadcast(new Intent(ACTION_REFRESH));
            }
        });
    }

    public static List<GoodsTitleTabEntity> getTitleTabs() {
        return tabs;
    }

    public static String getTitle(int index) {
        List<GoodsTitleTabEntity> t = tabs;
        return index >= 0 && index < t.size() ? t.get(index).getTitle() : "";
    }

    public static String getCateId(int index) {
        List<GoodsTitleTabEntity> t = tabs;
        return index >= 0 && index < t.size() ? t.get(index).getCateId() : null;
    }

    public static Map<String, List<ShopEntity>> getShopsByCate() {
        return shopsByCate;
    }

    /** The name of the goods at that position, counting through the categories in order. */
    public static String getShopName(int position) {
        int i = position;
        for (List<ShopEntity> goods : shopsByCate.values()) {
            if (i < goods.size()) {
                return i >= 0 ? goods.get(i).getGoodsName() : "";
            }
            i -= goods.size();
        }
        return "";
    }
}
