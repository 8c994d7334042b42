/*
 * Pairs the BaseRes fields with a list of MineCoinResponse.TempCoinBean items, and the public data
 * field, its getter and its setter all share that same list.
 */
package com.ralredor.tvlive.entity.coin;

import com.ralredor.tvlive.entity.resp.BaseRes;
import com.ralredor.tvlive.entity.resp.MineCoinResponse;

import java.util.List;

public class BubbleTastCoinResponse extends BaseRes {
    public List<MineCoinResponse.TempCoinBean> data;

    public List<MineCoinResponse.TempCoinBean> getData() {
        return data;
    }

    public void setData(List<MineCoinResponse.TempCoinBean> data) {
        this.data = data;
    }
}
