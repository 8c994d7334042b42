/*
 * Response wrapper that adds one PayshopMsgCfg as data to the fields inherited from BaseRes.
 */
package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.entity.resp.BaseRes;

import java.io.Serializable;

public class PayshopMsgCfgResult extends BaseRes implements Serializable {

    /**
     * Package-private rather than private, so code in the same package can read it without the
     * getter.
     */
    PayshopMsgCfg data;

    public PayshopMsgCfg getData() {
        return data;
    }

    public void setData(PayshopMsgCfg data) {
        this.data = data;
    }
}
