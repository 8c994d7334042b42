/*
 * Serializable model with public fields: a channel id, several int modes and styles, a jump
 * address and a list of active time windows.
 */
package com.ralredor.tvlive.entity.ads;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MkOfflineModel implements Serializable {
    public String channelId = "";
    public int strict;
    public int showType;
    public int type;
    public int fullScreenStyle;
    public String jumpUrl = "";
    /**
     * Starts as an empty list rather than null.
     */
    public List<TimeK> programActiveTime = new ArrayList<>(1);

    public static class TimeK implements Serializable {
        /**
         * The defaults are fixed epoch-millisecond values, with start before end.
         */
        public long startTime = 1613041200000L;
        public long endTime = 1613062800000L;
    }

}
