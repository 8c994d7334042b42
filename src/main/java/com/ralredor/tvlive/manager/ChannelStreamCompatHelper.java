/*
 * Static helpers for a channel's StreamEntity list; the private check returns true once any
 * stream's tag contains "源0", and false for a null or empty list or when none does.
 */
package com.ralredor.tvlive.manager;

import android.text.TextUtils;

import com.ralredor.tvlive.entity.channel.StreamEntity;

import java.util.List;

public class ChannelStreamCompatHelper {
    public static void addIntranetStreamZeroAndAddTag(String channelId, List<StreamEntity> streams) {

    }

    private static boolean isHasStreamZero(List<StreamEntity> streams) {
        if (streams != null && !streams.isEmpty()) {
            for (StreamEntity streamEntity : streams) {
                if (!TextUtils.isEmpty(streamEntity.getTag()) && streamEntity.getTag().contains("源0")) {
                    return true;
                }
            }
        }
        return false;
    }
}
