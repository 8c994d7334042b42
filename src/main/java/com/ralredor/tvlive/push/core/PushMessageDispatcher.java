package com.ralredor.tvlive.push.core;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralredor.tvlive.entity.new_ad.AdJumpValue;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;

/**
 * Opens the target of a pushed message: its JSON is a jump value (type and target), followed with
 * the app's router. The channel names where the message came from.
 */
public class PushMessageDispatcher {

    private static final PushMessageDispatcher INSTANCE = new PushMessageDispatcher();

    private String channel = "";

    public static PushMessageDispatcher getInstance() {
        return INSTANCE;
    }

    public void setChannel(String channel) {
        this.channel = channel == null ? "" : channel;
    }

    public void handleMessage(Context context, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            AdJumpValue jumpValue = new Gson().fromJson(message, AdJumpValue.class);
            if (jumpValue != null) {
                IntentHelper.adJump(context, jumpValue);
            }
        } catch (Exception e) {
            LogUtil.d("PushMessage", "bad message from channel " + channel + ": " + e);
        }
    }
}
