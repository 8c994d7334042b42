/*
 * Lazily created singleton that keeps the current product list; getProducts returns the live list
 * rather than a copy. clearInstance empties the list and drops the instance so the next
 * getInstance call starts over.
 */
package com.ralredor.tvlive.utils.manager;

import com.ralredor.tvlive.entity.ProductData;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表保存类
 */
public class ProductHolder {
    private static ProductHolder instance;
    private List<ProductData> products = new ArrayList<>();

    public static ProductHolder getInstance() {
        if (instance == null) {
            synchronized (ProductHolder.class) {
                if (instance == null) {
                    instance = new ProductHolder();
                }
            }
        }
        return instance;
    }

    public List<ProductData> getProducts() {
        return products;
    }

    /**
     * The old contents are always cleared first, so a null or empty input leaves the list empty.
     */
    public void replaceProducts(List<ProductData> list) {
        products.clear();
        if (list == null || list.isEmpty()) {
            return;
        }
        products.addAll(list);
    }

    public void clearInstance() {
        products.clear();
        instance = null;
    }
}
