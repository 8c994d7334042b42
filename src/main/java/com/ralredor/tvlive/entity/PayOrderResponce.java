/*
 * Response wrapper that adds a list of PayOrder entries as data to the fields inherited from
 * BaseRes; the list stays null until set.
 */
package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.entity.resp.BaseRes;

import java.io.Serializable;
import java.util.List;

public class PayOrderResponce extends BaseRes implements Serializable {
    private List<PayOrder> data;

    public List<PayOrder> getData() {
        return data;
    }

    public void setData(List<PayOrder> data) {
        this.data = data;
    }
}
