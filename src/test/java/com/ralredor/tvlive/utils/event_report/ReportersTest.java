package com.ralredor.tvlive.utils.event_report;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralredor.tvlive.AdSdkType;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReportersTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(tmp.newFolder("data"));
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** The Tea events the collector got, once n have arrived (they are sent in order). */
    private JsonArray teaEvents(int n) throws Exception {
        for (int i = 0; i < 100 && server.kept("applog-events").size() < n; i++) {
            Thread.sleep(50);
        }
        return server.kept("applog-events");
    }

    private static JsonObject params(JsonArray events, int i, String name) {
        JsonObject event = events.get(i).getAsJsonObject();
        assertEquals(name, event.get("event").getAsString());
        return event.getAsJsonObject("params");
    }

    @Test
    public void reportersSendWhatTheirCallersGive() throws Exception {
        AdSdkInitReporter.reportInitFail(AdSdkType.GDT, 3, "timeout");
        AppointmentEventReporter.reportClickHit("");
        AppointmentEventReporter.reportClickHit("home_banner");
        ChannelEventReporter.reportChannelEffectivePlay("卫视", "湖南卫视", 1200L);

        JsonArray events = teaEvents(3);
        assertEquals(3, events.size());
        JsonObject ad = params(events, 0, "AdSdk_init_fail");
        assertEquals("广点通", ad.get("ad_type").getAsString());
        assertEquals(3, ad.get("err_code").getAsInt());
        assertEquals("timeout", ad.get("err_msg").getAsString());
        assertEquals("home_banner", params(events, 1, "click_hit").get("source").getAsString());
        JsonObject play = params(events, 2, "channel_effective_play");
        assertEquals("湖南卫视", play.get("channelName").getAsString());
        assertEquals(1200L, play.get("channelPlayTime").getAsLong());
    }
}
