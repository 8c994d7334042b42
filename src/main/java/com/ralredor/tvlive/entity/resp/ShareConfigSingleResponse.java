/*
 * Result envelope whose data holds a single ShareEntity, the one-entry form of
 * ShareConfigAllResponse.
 */
package com.ralredor.tvlive.entity.resp;

import com.ralredor.tvlive.entity.ShareEntity;

public class ShareConfigSingleResponse extends BaseRes {
    private ShareEntity data;

    public ShareEntity getData() {
        return this.data;
    }

    public void setData(ShareEntity data) {
        this.data = data;
    }
}
