package com.ralredor.tvlive.share;

import com.ralredor.tvlive.share.lib.ShareManager;
import com.ralredor.tvlive.share.lib.WeChatShareHandler;

/**
 * Sets up sharing when the home screen starts: shares go through WeChat.
 */
public final class ShareInitializer {

    private ShareInitializer() {
    }

    public static void init() {
        ShareManager.getInstance().setShareHandler(new WeChatShareHandler());
    }
}
