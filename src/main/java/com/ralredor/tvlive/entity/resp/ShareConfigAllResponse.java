/*
 * Result envelope whose data maps string keys to ShareEntity share settings; data is null when the
 * JSON has none.
 */
package com.ralredor.tvlive.entity.resp;

import com.ralredor.tvlive.entity.ShareEntity;

import java.util.Map;

public class ShareConfigAllResponse extends BaseRes {
    private Map<String, ShareEntity> data;

    public Map<String, ShareEntity> getData() {
        return this.data;
    }

    public void setData(Map<String, ShareEntity> data) {
        this.data = data;
    }
}
