/*
 * Same offline-channel response as OfflineChannelDataResponse, but data arrives as a plain JSON
 * list, so there is no Base64 decoding step.
 */
package com.ralredor.tvlive.entity.resp;

import java.io.Serializable;
import java.util.List;

public class OfflineChannelDataResponseBeta extends BaseRes implements Serializable {

    private List<OfflineChannel> data;

    public OfflineChannelDataResponseBeta() {
    }

    public List<OfflineChannel> getData() {
        return this.data;
    }

    public void setData(List<OfflineChannel> data) {
        this.data = data;
    }
}
