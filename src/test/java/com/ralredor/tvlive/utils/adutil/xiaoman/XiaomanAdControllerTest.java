package com.ralredor.tvlive.utils.adutil.xiaoman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralredor.tvlive.entity.ads.XiaomanJsBridgeBean;
import com.ralredor.tvlive.utils.adutil.AdTestSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The ad that an H5 (Xiaoman) page asks for through its bridge: the page's callback hears how it went. */
@RunWith(RobolectricTestRunner.class)
public class XiaomanAdControllerTest {

    @After
    public void tearDown() throws Exception {
        AdTestSession.reset();
    }

    private static XiaomanJsBridgeBean ask(int adType) {
        XiaomanJsBridgeBean bean = new XiaomanJsBridgeBean();
        bean.setAdType(adType);
        bean.setRequestId("req-" + adType);
        bean.setPid("slot-" + adType);
        return bean;
    }

    /** GDT reward and interstitial answer "no ad", the Pangle ones "not started": each as log type 11 into the page's function. */
    @Test
    public void pageHearsTheFailureOfEveryAdType() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> scripts = new ArrayList<>();
        for (int type : new int[]{2, 20, 1, 19}) {
            new XiaomanAdController(ask(type), "onXmAd", scripts::add).showAd(activity);
        }
        assertTrue(scripts.toString(), AdTestSession.await(() -> scripts.size() == 4));
        for (String script : scripts) {
            assertTrue(script, script.startsWith("javascript:onXmAd(") && script.endsWith(")"));
            JsonObject log = JsonParser.parseString(script.substring("javascript:onXmAd(".length(), script.length() - 1)).getAsJsonObject();
            assertEquals(11, log.get("logType").getAsInt());
            assertTrue(log.get("requestId").getAsString().startsWith("req-"));
        }
    }
}
