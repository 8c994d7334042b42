/*
 * Serializable entry with public fields, each defaulting to "" or 0. Its natural order is
 * ascending by sortOrder.
 */
package com.ralredor.tvlive.entity.channel;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class HotBean implements Serializable, Comparable<HotBean> {

    public String id = "";
    public String channelId = "";
    public String title = "";
    public String subtitle = "";
    public String imgUrl = "";
    public int sortOrder = 0;

    /**
     * Compares with explicit checks instead of subtraction, so extreme sortOrder values cannot
     * overflow; for example, 3 against 5 gives -1.
     */
    @Override
    public int compareTo(@NonNull HotBean hotBean) {
        if (hotBean == null) {
            return 0;
        }

        if (sortOrder < hotBean.sortOrder) {
            return -1;
        } else if (sortOrder > hotBean.sortOrder) {
            return 1;
        }
        return 0;
    }
}
