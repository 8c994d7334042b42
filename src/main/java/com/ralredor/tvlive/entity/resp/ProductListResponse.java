package com.ralredor.tvlive.entity.resp;

import com.ralredor.tvlive.entity.ProductData;
import java.util.List;

/**
 * The products of the shop.
 */
public class ProductListResponse extends BaseRes {

    private List<ProductData> data;

    public List<ProductData> getData() {
        return data;
    }
}
