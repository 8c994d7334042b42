package com.selnofen.admodule.js.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;

import com.ralredor.tvlive.utils.adutil.AdTestSession;
import com.selnofen.admodule.BaseWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

import stubs.server.StubServer;

/** The JS bridge of an H5 ad page ("AdInterface"): the page's requests are sent and answered into the page. */
@RunWith(RobolectricTestRunner.class)
public class BaseCallbackTest {

    private StubServer server;
    private BaseWebView page;
    private BaseCallback bridge;

    @Before
    public void setUp() throws Exception {
        server = AdTestSession.startServer();
        page = new BaseWebView(RuntimeEnvironment.getApplication());
        bridge = (BaseCallback) shadowOf(page).getJavascriptInterface(BaseCallback.JS_INTERFACE_NAME);
    }

    @After
    public void tearDown() throws Exception {
        AdTestSession.reset();
        server.close();
    }

    private String request(String path, String extra) {
        return "{\"url\":\"" + server.baseUrl() + path + "\",\"success\":\"onOk\",\"error\":\"onFail\"" + extra + "}";
    }

    private String answerAfter(String json) throws Exception {
        ShadowWebView shadow = shadowOf(page);
        String before = shadow.getLastLoadedUrl();
        bridge.requestUrl(json);
        assertTrue(AdTestSession.await(() -> shadow.getLastLoadedUrl() != null && !shadow.getLastLoadedUrl().equals(before)));
        return shadow.getLastLoadedUrl();
    }

    /** The page asks for its ad data: the server's answer goes back into the page's success function. */
    @Test
    public void pageRequestIsAnsweredIntoThePage() throws Exception {
        String body = server.data("static/h5/ad-slot.json").toString();
        String script = answerAfter(request("/h5/ad-slot.json", ""));
        assertTrue(script, script.startsWith("javascript:onOk("));
        assertEquals(new JSONObject(body).toString(),
                new JSONObject(new JSONObject("{\"v\":" + script.substring(16, script.length() - 2) + "}").getString("v")).toString());

        // Asked base64-coded, the page gets the coded answer.
        String coded = answerAfter(request("/h5/ad-slot.json", ",\"resBase64\":true"));
        String inner = new JSONObject("{\"v\":" + coded.substring(16, coded.length() - 2) + "}").getString("v");
        assertEquals(new JSONObject(body).toString(),
                new JSONObject(new String(Base64.decode(inner, Base64.DEFAULT), StandardCharsets.UTF_8)).toString());
    }

    /** A failed request reaches the page's error function; the cache keeps values and refuses keys outside it. */
    @Test
    public void failuresAndTheCacheRules() throws Exception {
        assertEquals("javascript:onFail(\"error\");", answerAfter(request("/h5/missing.json", "")));

        bridge.setDataCache("slot", "{\"n\":1}");
        assertEquals("{\"n\":1}", bridge.getDataCache("slot"));
        assertTrue(bridge.removeDataCache("slot"));
        assertEquals(BaseCallback.UNDEFINED, bridge.getDataCache("slot"));

        bridge.setDataCache("../outside", "x");
        assertEquals(BaseCallback.UNDEFINED, bridge.getDataCache("../outside"));
    }
}
