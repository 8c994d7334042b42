/*
 * Wraps a list of VodChannel entries for Java serialization without extending BaseRes. The list is
 * null until set.
 */
package com.ralredor.tvlive.entity.resp;

import com.ralredor.tvlive.entity.channel.VodChannel;

import java.io.Serializable;
import java.util.List;

public class VodChannelResponse implements Serializable {

    private List<VodChannel> data;

    public List<VodChannel> getData() {
        return data;
    }

    public void setData(List<VodChannel> data) {
        this.data = data;
    }
}
