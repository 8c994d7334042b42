/*
 * Builds one analytics event with string parameters and sends it through Moneyball.onEvent. A
 * reporter is created with an event name and filled by buildFactory from a MoneyBallSession and/or
 * by buildParams. It is then sent with reportServer or reportServerImmediately. A "p_session"
 * event is dropped when its session has no wait time or no session ID. After a send or a drop, the
 * attached session is reset.
 */
package com.ralredor.tvlive.utils.moneyBall;

import android.text.TextUtils;

import com.ralredor.analytics.Moneyball;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.theme.LoginUserManager;

import java.util.HashMap;

public class MoneyBallReporter {

    /**
     * Per instance, so each reporter keeps the event name it was constructed with.
     */
    private String EVENT_NAME = "";
    private static String TAG = "MoneyBallReporter:";
    /**
     * Event parameters keyed by short codes; a repeated key overwrites the earlier value.
     */
    private HashMap<String, Object> childKeyValues = new HashMap<String, Object>();
    private MoneyBallSession factory = null;

    /**
     * Each tag has commas on both sides, so getChannelTag matches whole comma-separated items
     * only.
     */
    private String SHOP_CHANNEL_TAG = ",adChannel,";
    private String CCTV_CHANNEL_TAG = ",cctv,";
    private String WS_CHANNEL_TAG = ",wstv,";
    private String LOOP_CHANNEL_TAG = ",lb,";
    private String LOCAL_CHANNEL_TAG = ",localtv,";

    /**
     * Appending a comma gives the last item a trailing one, but an item also needs a comma before
     * it. For example, "x,cctv" becomes "x,cctv," and gives "2", while a bare "cctv" gives "0".
     * The first matching tag wins, checked in the order shown.
     */
    private String getChannelTag(String channelName) {
        if (!TextUtils.isEmpty(channelName)) {
            channelName += ",";
            if (channelName.contains(SHOP_CHANNEL_TAG)) {
                return "1";
            } else if (channelName.contains(CCTV_CHANNEL_TAG)) {
                return "2";
            } else if (channelName.contains(WS_CHANNEL_TAG)) {
                return "3";
            } else if (channelName.contains(LOOP_CHANNEL_TAG)) {
                return "5";
            } else if (channelName.contains(LOCAL_CHANNEL_TAG)) {
                return "4";
            }
        }
        return "0";
    }

    public MoneyBallReporter(String eventName) {
        super();
        EVENT_NAME = eventName;

    }

    /**
     * Keeps a reference to the given session and changes it: an empty stream type becomes "other",
     * and buffer time is zeroed when no buffering was counted. Any exception is swallowed, so only
     * the parameters added before it remain.
     */
    public MoneyBallReporter buildFactory(MoneyBallSession mData) {
        try {

            factory = mData;

            String uid = LoginUserManager.getInstance().getUserId();
            if (TextUtils.isEmpty(factory.streamType)) {
                factory.streamType = "other";
            }
            if (factory.bufferCount == 0) {
                factory.bufferDuration = 0;
            }

            // Numbers become strings through + "", and sr is always sent empty.
            this.buildParams("uid", uid).buildParams("cid", factory.channelId).buildParams("bd", factory.bufferDuration + "")
                    .buildParams("sd", factory.seekDuration + "").buildParams("bc", factory.bufferCount + "").buildParams("bsm", factory.bufferMessage)
                    .buildParams("bs", factory.bufferSwitches + "").buildParams("esm", factory.errorMessage).buildParams("es", factory.errorCount + "")
                    .buildParams("wd", factory.waitDuration + "").buildParams("tm", factory.totalTime + "").buildParams("st", factory.streamType + "")
                    .buildParams("sr", "").buildParams("pd", factory.playDuration + "").buildParams("fd", factory.loadDuration + "")
                    .buildParams("ct", getChannelTag(factory.channel) + "").buildParams("sid", factory.sessionId + "");

        } catch (Exception e) {
        }

        return this;
    }

    public MoneyBallReporter buildParams(String key, String value) {
        try {
            // A null or a literal "null" in any case is stored as an empty string.
            if (value == null || value.equalsIgnoreCase("null")) {
                value = "";
            }
            childKeyValues.put(key, value);
        } catch (Exception e) {
        }

        return this;
    }

    public void reportServer() {

        reportServerImmediately(false);
    }

    public void reportServerImmediately(boolean bDump) {
        // For "p_session" the dump flag is ignored, and a session with zero wait time or no
        // session ID is not sent but is still reset.
        if (TextUtils.equals("p_session", EVENT_NAME)) {
            if (factory != null) {
                if (factory.waitDuration == 0 || TextUtils.isEmpty(factory.sessionId)) {
                    LogUtil.d(TAG, "report discard!!!=====");
                    factory.reset();
                    return;
                }
            }
            Moneyball.onEvent(EVENT_NAME, childKeyValues);
        } else {
            Moneyball.onEvent(EVENT_NAME, childKeyValues);
            if (bDump) {
                Moneyball.dump();
            }
        }
        // Resets the shared session so the next report starts from zero; this reporter's parameter
        // map is not cleared.
        if (factory != null) {
            factory.reset();
        }
    }

}
