package com.ralredor.tvlive.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.config.ApiUrls;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** The in-app web screen opens the page it is given and closes on its back text. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(new File("src/test/resources/server/home"));
    }

    @After
    public void close() {
        server.close();
    }

    @Test
    public void opensTheGivenPageAndClosesOnBack() {
        String url = ApiUrls.buildUrl("/h5/aboutUs.html");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("URL", url)).setup().get();
        WebView view = web.findViewById(R.id.webView);
        assertEquals(server.baseUrl() + "/h5/aboutUs.html", shadowOf(view).getLastLoadedUrl());

        web.findViewById(R.id.web_back_tv).performClick();
        assertTrue(web.isFinishing());
    }
}
