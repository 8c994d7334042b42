/*
 * Response wrapper listing PayTicket items; the list starts empty rather than null, though setData
 * can still replace it with null.
 */
package com.ralredor.tvlive.entity.cash;

import com.ralredor.tvlive.entity.resp.BaseRes;

import java.util.ArrayList;
import java.util.List;

public class PayTicketData extends BaseRes {


    private List<PayTicket> data = new ArrayList<>();

    public List<PayTicket> getData() {
        return data;
    }

    public void setData(List<PayTicket> data) {
        this.data = data;
    }
}
