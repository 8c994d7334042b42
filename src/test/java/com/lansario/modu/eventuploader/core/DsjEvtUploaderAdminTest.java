package com.lansario.modu.eventuploader.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lansario.modu.eventuploader.factory.ReporterRole;
import com.lansario.modu.eventuploader.interceptor.DsjEventInterceptor;
import com.lansario.modu.eventuploader.model.EventFlowBuilder;
import com.ralredor.tvlive.utils.DefaultValueParamsInterceptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DsjEvtUploaderAdminTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(tmp.newFolder("data"));
    }

    @After
    public void tearDown() {
        DsjEvtUploaderAdmin.getManager().release();
        server.close();
    }

    /** The event of that name in a list the backend keeps, waiting up to five seconds. */
    private JsonObject received(String list, String field, String name) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (JsonElement e : server.kept(list)) {
                JsonElement f = e.getAsJsonObject().get(field);
                if (f != null && name.equals(f.getAsString())) {
                    return e.getAsJsonObject();
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void anEventForAllRolesReachesTheTeaAndDsjCollectorsWithTheCommonParamsFilledIn() throws Exception {
        // the program's start (GlobalApplication) has set the uploader up
        EventFlowBuilder event = new EventFlowBuilder("play_all")
                .build("cid", "cctv1")
                .build(Collections.<String, Object>singletonMap("st", ""))
                .setTypeReport(ReporterRole.ALL);
        DsjEvtUploaderAdmin.getManager().reportEventBuilder(event);

        JsonObject tea = received("applog-events", "event", "play_all");
        assertNotNull("the Tea reporter did not send the event", tea);
        JsonObject params = tea.getAsJsonObject("params");
        assertEquals("cctv1", params.get("cid").getAsString());
        // an empty value is replaced by the placeholder of DefaultValueParamsInterceptor
        String placeholder = new DefaultValueParamsInterceptor().filterParams("st", "").getValue().toString();
        assertEquals(placeholder, params.get("st").getAsString());

        JsonObject dsj = received("analytics-events", "id", "play_all");
        assertNotNull("the DSJ reporter did not send the event", dsj);
        assertEquals("cctv1", dsj.get("cid").getAsString());
        assertEquals(placeholder, dsj.get("st").getAsString());
    }

    @Test
    public void anEventInterceptorMayReplaceTheEventAndAnEventWithoutRolesGoesToTea() throws Exception {
        DsjEvtUploaderAdmin.getManager().addEventInterceptor(new DsjEventInterceptor() {
            @Override
            public EventFlowBuilder filterEvent(EventFlowBuilder event) {
                return "old_click".equals(event.getEventName())
                        ? new EventFlowBuilder("new_click").build("from", "interceptor") : null;
            }
        });
        DsjEvtUploaderAdmin.getManager().reportEventBuilder(new EventFlowBuilder("old_click").build("cid", "cctv1"));
        DsjEvtUploaderAdmin.getManager().reportEventBuilder(new EventFlowBuilder("page_show").build("cid", "cctv2"));

        JsonObject replaced = received("applog-events", "event", "new_click");
        assertNotNull("the replacement event was not sent", replaced);
        assertEquals("interceptor", replaced.getAsJsonObject("params").get("from").getAsString());
        JsonObject kept = received("applog-events", "event", "page_show");
        assertNotNull("an event without roles did not reach the default (Tea) reporter", kept);
        assertEquals("cctv2", kept.getAsJsonObject("params").get("cid").getAsString());
        // the stand-in sends in order, so the replaced event would be there by now
        for (JsonElement e : server.kept("applog-events")) {
            assertNotEquals("old_click", e.getAsJsonObject().get("event").getAsString());
        }
    }
}
