package com.ralredor.tvlive.popwindow;

import com.ralredor.tvlive.presenter.ChannelPlayListener;

/** The channel list opened by the "switch channel" button while looking back. */
public class SwitchPopWindow extends ChannelSelectPopWindow {

    public SwitchPopWindow(ChannelPlayListener.Callback callback) {
        super(callback);
    }
}
