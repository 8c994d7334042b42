package com.ralredor.tvlive.ui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class H5PayHandlerTest {

    /**
     * A WeChat H5 pay address loads with the shop's Referer and waits; back in the foreground the
     * page hears "not paid" once. A pay app's own scheme with no app to open it stays unhandled.
     */
    @Test
    public void wechatPayAddressWaitsThenReportsNotPaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView web = new WebView(activity);
        H5PayHandler handler = new H5PayHandler(activity);
        String pay = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=wx1&redirect_url=http%3A%2F%2Fshop.example%2Fback";

        assertTrue(handler.shouldOverrideUrl(web, pay));
        assertEquals(pay, shadowOf(web).getLastLoadedUrl());
        assertEquals("http://share.example", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        assertTrue(handler.isPayPending());

        assertTrue(handler.checkWxPayReturn(web, false));
        assertTrue(handler.isPayPending());
        assertTrue(handler.checkWxPayReturn(web, true));
        assertEquals("getPayResult(1,-1)", shadowOf(web).getLastEvaluatedJavascript());
        assertFalse(handler.checkWxPayReturn(web, true));

        assertFalse(handler.shouldOverrideUrl(web, "weixin://wap/pay?prepayid=wx1"));
    }
}
