package com.ralredor.tvlive.callback;

import com.ralredor.tvlive.entity.ChannelEntity;

/**
 * <li> 文件描述：频道选择后信息回调</li>
 */
public interface OnChannelSelectedListener {
    /**
     * Called with the channel chosen from a list.
     */
    void onChannelSelected(ChannelEntity channelEntity);
}
