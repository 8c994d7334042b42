package com.lansario.modu.eventuploader.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.google.gson.JsonArray;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DsjEvtUploaderAdminTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(tmp.newFolder("data"));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
    }

    @After
    public void tearDown() {
        DsjEvtUploaderAdmin.getManager().release();
        server.close();
    }

    /** The analytics event of that name that the backend received, waiting up to thirty seconds. */
    private JsonObject received(String name) throws Exception {
        for (int i = 0; i < 600; i++) {
            JsonArray events = server.kept("analytics-events");
            for (JsonElement event : events) {
                if (name.equals(event.getAsJsonObject().get("id").getAsString())) {
                    return event.getAsJsonObject();
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void eventReachesTheReporterOfItsRoleWithTheCommonParamsFilledIn() throws Exception {
        // as the program's start sets the uploader up, with an event interceptor that keeps events
        DsjEvtUploaderAdmin.getManager()
                .setContext(RuntimeEnvironment.getApplication())
                .addParamsInterceptor(new DefaultValueParamsInterceptor())
                .addEventInterceptor(new DsjEventInterceptor() {
                    @Override
                    public EventFlowBuilder filterEvent(EventFlowBuilder event) {
                        return null;
                    }
                });
        EventFlowBuilder event = new EventFlowBuilder("channel_click");
        event.setTypeReport(ReporterRole.DSJ_ONLY);
        event.build("channelName", "CCTV-1").build("categoryName", null);

        DsjEvtUploaderAdmin.getManager().reportEventBuilder(event);

        JsonObject sent = received("channel_click");
        assertNotNull("the DSJ reporter did not send the event", sent);
        assertEquals("CCTV-1", sent.get("channelName").getAsString());
        String placeholder = sent.get("categoryName").getAsString();
        assertFalse(placeholder.isEmpty());
    }
}
