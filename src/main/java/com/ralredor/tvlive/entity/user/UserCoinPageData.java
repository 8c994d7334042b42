/*
 * Groups coin data from the coin response with a list of sign-task items so both travel as one
 * Serializable object. The setters store the given references without copying, so callers share
 * the list. Java serialization succeeds only if DataBean and SignTaskPageUseData are Serializable
 * too.
 */
package com.ralredor.tvlive.entity.user;

import com.ralredor.tvlive.entity.SignTaskPageUseData;
import com.ralredor.tvlive.entity.resp.MineCoinResponse;

import java.io.Serializable;
import java.util.List;

public class UserCoinPageData implements Serializable {
    private MineCoinResponse.DataBean coinData;
    private List<SignTaskPageUseData> signTaskPageUseData;

    public MineCoinResponse.DataBean getCoinData() {
        return coinData;
    }

    public List<SignTaskPageUseData> getSignTaskPageUseData() {
        return signTaskPageUseData;
    }

    public void setCoinData(MineCoinResponse.DataBean coinData) {
        this.coinData = coinData;
    }

    public void setSignTaskPageUseData(List<SignTaskPageUseData> signTaskPageUseData) {
        this.signTaskPageUseData = signTaskPageUseData;
    }


}
