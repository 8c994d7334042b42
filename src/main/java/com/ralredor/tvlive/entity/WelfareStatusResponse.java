package com.ralredor.tvlive.entity;

import com.ralredor.tvlive.entity.resp.BaseRes;

/**
 * The answer of the new-user welfare status: the end time of the welfare.
 */
public class WelfareStatusResponse extends BaseRes {

    private long data;

    public long getData() {
        return data;
    }
}
