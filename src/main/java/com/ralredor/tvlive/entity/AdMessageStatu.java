/*
 * Parses a JSON configuration string into ad settings: channels where ads are off, a delay, a
 * full-screen flag and a button position value. parseMsg fills the fields, and belongCloseChannel
 * then answers whether a given channel falls in the closed list.
 */
package com.ralredor.tvlive.entity;

import android.text.TextUtils;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.utils.LogUtil;

import org.json.JSONObject;

public class AdMessageStatu {

    private String[] mCloseAdChannels;   // 记录该渠道下的所有不显示广告的频道
    public long delayed = 0;
    public boolean fullScreen = false;
    public int btnLocalValue = 0;

    /**
     * Returns true when any entry is the literal "all" or equals channel; a null or empty channel,
     * or a list not yet parsed, gives false.
     */
    public boolean belongCloseChannel(String channel) {
        if (mCloseAdChannels == null || mCloseAdChannels.length == 0 || TextUtils.isEmpty(channel)) {
            return false;
        }
        for (String item : mCloseAdChannels) {
            if (TextUtils.equals(item, "all") || TextUtils.equals(item, channel)) {
                return true;
            }
        }
        return false;
    }

    public void parseMsg(String msg) {
        LogUtil.d("adloadMsg", "startParse");
        try {
            if (!TextUtils.isEmpty(msg)) {
                JSONObject jsonObject = new JSONObject(msg);
                try {
                    // A missing "channel" key is caught by this inner try, which keeps the
                    // previous list, and parsing goes on.
                    String closeChannelStr = jsonObject.getString("channel");
                    if (!TextUtils.isEmpty(closeChannelStr)) {
                        mCloseAdChannels = closeChannelStr.split("#");
                    } else {
                        mCloseAdChannels = new String[]{};
                    }
                } catch (Exception e) {
                }
                // Unlike "channel", a missing key from here on throws to the outer catch, so every
                // later field keeps its old value.
                String switchChannelStr = jsonObject.getString("switchChannels");
                String[] channels = switchChannelStr.split("#");
                // If GlobalApplication.appChannel is not among the #-separated entries, parsing
                // stops here. Example: "a#b" with appChannel "c" returns early, and delayed,
                // fullScreen and btnLocalValue stay as they were.
                if (channels.length > 0) {
                    boolean isContain = false;
                    for (String s : channels) {
                        if (s.equals(GlobalApplication.appChannel)) {
                            isContain = true;
                            break;
                        }
                    }
                    if (!isContain) {
                        return;
                    }
                }

                // delayed is only set when nextSwitch is "1"; otherwise it keeps its prior value,
                // which is 0 on a fresh object.
                String delayedAdSwitch = jsonObject.getString("nextSwitch");
                if (!TextUtils.isEmpty(delayedAdSwitch) && delayedAdSwitch.equals("1")) {
                    String delay = jsonObject.getString("delayed");
                    // A non-numeric delay throws NumberFormatException, which the outer catch
                    // swallows, so the settings after it are skipped.
                    delayed = Long.parseLong(delay);
                }

                // fullScreen is only ever set to true here; a later message with fullSwitch not
                // "1" leaves it true.
                String fullSwitch = jsonObject.getString("fullSwitch");
                if (!TextUtils.isEmpty(fullSwitch) && fullSwitch.equals("1")) {
                    fullScreen = true;
                }
                // Unlike delayed and fullScreen, btnLocalValue is reset to 0 whenever localSwitch
                // is not "1" or nextlocaltion is empty.
                String localSwitch = jsonObject.getString("localSwitch");
                if (!TextUtils.isEmpty(localSwitch) && localSwitch.equals("1")) {
                    String localtion = jsonObject.getString("nextlocaltion");
                    if (!TextUtils.isEmpty(localtion)) {
                        btnLocalValue = Integer.parseInt(localtion);
                    } else {
                        btnLocalValue = 0;
                    }
                } else {
                    btnLocalValue = 0;
                }
            }
        } catch (Exception e) {

        }
    }
}
