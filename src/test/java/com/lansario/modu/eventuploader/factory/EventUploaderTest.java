package com.lansario.modu.eventuploader.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lansario.modu.eventuploader.core.DsjEvtUploaderAdmin;
import com.lansario.modu.eventuploader.model.EventFlowBuilder;
import com.ralredor.tvlive.utils.DefaultValueParamsInterceptor;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventUploaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        DsjEvtUploaderAdmin.getManager().release();
    }

    private static JsonObject find(StubServer server, String list, String field, String value) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (JsonElement e : server.kept(list)) {
                JsonElement f = e.getAsJsonObject().get(field);
                if (f != null && value.equals(f.getAsString())) {
                    return e.getAsJsonObject();
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void anEventForAllRolesReachesTheTeaAndDsjCollectorsWithTheCommonParamRules() throws Exception {
        try (StubServer server = StubServer.start(tmp.newFolder("data"))) {
            DsjEvtUploaderAdmin.getManager()
                    .setContext(RuntimeEnvironment.getApplication())
                    .addParamsInterceptor(new DefaultValueParamsInterceptor());
            Thread.sleep(300); // the analytics worker thread starts

            EventFlowBuilder event = new EventFlowBuilder("play_all")
                    .build("cid", "cctv1")
                    .build(Collections.<String, Object>singletonMap("st", ""))
                    .setTypeReport(ReporterRole.ALL);
            DsjEvtUploaderAdmin.getManager().reportEventBuilder(event);

            JsonObject tea = find(server, "applog-events", "event", "play_all");
            assertNotNull(tea);
            JsonObject params = tea.getAsJsonObject("params");
            assertEquals("cctv1", params.get("cid").getAsString());
            // an empty value is replaced by the placeholder of DefaultValueParamsInterceptor
            assertEquals(new DefaultValueParamsInterceptor().filterParams("st", "").getValue(), params.get("st").getAsString());

            JsonObject dsj = find(server, "analytics-events", "id", "play_all");
            assertNotNull(dsj);
            assertEquals("cctv1", dsj.get("cid").getAsString());
            assertEquals(params.get("st").getAsString(), dsj.get("st").getAsString());
        }
    }

    @Test
    public void rolesPickTheirReporterAndTheDefaultIsTea() {
        assertEquals(ReportTea.class, ReporterFactory.forkReporter(ReporterRole.TEA_ONLY).getClass());
        assertEquals(ReporterUmeng.class, ReporterFactory.forkReporter(ReporterRole.UMENG_ONLY).getClass());
        assertEquals(ReporterDsj.class, ReporterFactory.forkReporter(ReporterRole.DSJ_ONLY).getClass());
        assertEquals(ReportTea.class, ReporterFactory.forkReporter(null).getClass());
        EventFlowBuilder all = new EventFlowBuilder("x").setTypeReport(ReporterRole.ALL, ReporterRole.TEA_ONLY);
        assertEquals(java.util.Arrays.asList(ReporterRole.DSJ_ONLY, ReporterRole.UMENG_ONLY, ReporterRole.TEA_ONLY), all.getRoleList());
    }
}
