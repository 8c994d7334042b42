package app.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralredor.plugin.manager.Callback;
import com.ralredor.plugin.manager.PluginService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;
import tv.epg.request.EpgCallback;
import tv.epg.request.EpgRequester;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PluginInvokerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Stands for a downloaded plugin class: the methods PluginInvoker calls by name. */
    public static class Plugin {
        public static void startUp(Context context, String config) {
            if ("bad".equals(config)) {
                throw new IllegalStateException("refused");
            }
        }

        public static String crawl(Context context, String link) {
            return link.replace("p2p://", "http://");
        }

        public static Boolean isSce(String url) {
            return url.startsWith("sce") ? Boolean.TRUE : url.startsWith("none") ? null : Boolean.FALSE;
        }

        public static long getServerTime() {
            return 42L;
        }
    }

    @Test
    public void withoutThePluginEveryCallReportsItsFallback() {
        Context context = RuntimeEnvironment.getApplication();
        PluginInvoker invoker = new PluginInvoker();
        assertEquals(-2, invoker.startUp(context, "", getClass().getClassLoader()));
        assertEquals("", invoker.crawl(context, "p2p://cctv1"));
        assertNull(invoker.interceptHeaders(Collections.singletonMap("a", "b")));
        assertEquals("", invoker.fetchOfflineCache("cctv1"));
        assertEquals(-1, invoker.isSce("sce://cctv1"));
        assertEquals(-1L, invoker.getServerTime());
        assertEquals(-2, new PluginStarter().startUp(context, null, getClass().getClassLoader()));
    }

    @Test
    public void taskHelpersRunAndReportTheMissingPlugin() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        P2PServiceManager spider = new P2PServiceManager(context);
        LoaderThread loader = new LoaderThread(spider);
        loader.start();
        loader.join(10_000);
        assertEquals("", spider.crawl("p2p://cctv1"));

        LinkedBlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        new StringTask(context, "getConfig", "v", new Callback() {
            @Override
            public void onSuccess(String result) {
                answers.add(result);
            }

            @Override
            public void onFailure(Throwable error) {
                answers.add(error);
            }
        }).run();
        new MapTask(context, "getConfig", Collections.singletonMap("k", "v"), new PluginService.Listener() {
            @Override
            public void onResult(Object result) {
                answers.add(result);
            }

            @Override
            public void onError(Throwable error) {
                answers.add(error);
            }
        }).run();
        assertTrue(answers.poll(10, TimeUnit.SECONDS) instanceof Throwable);
        assertTrue(answers.poll(10, TimeUnit.SECONDS) instanceof Throwable);
    }

    @Test
    public void aLoadedPluginIsCalledByNameAndItsFailuresBecomeCodes() {
        Context context = RuntimeEnvironment.getApplication();
        PluginInvoker invoker = new PluginInvoker();
        invoker.pluginClass = Plugin.class;
        assertEquals(0, invoker.startUp(context, null, null));
        assertEquals(-4, invoker.startUp(context, "bad", null));
        assertEquals("http://cctv1", invoker.crawl(context, "p2p://cctv1"));
        assertEquals(1, invoker.isSce("sce://cctv1"));
        assertEquals(0, invoker.isSce("http://cctv1"));
        assertEquals(-1, invoker.isSce("none"));
        assertEquals(42L, invoker.getServerTime());
        // a method the plugin lacks
        assertNull(invoker.interceptHeaders(Collections.<String, String>emptyMap()));
    }

    @Test
    public void invokeThreadRunsAnEpgRequestAgainstTheServer() throws Exception {
        File data = tmp.newFolder("data");
        Files.write(new File(data, "epg.json").toPath(),
                "{\"cctv1\":{\"id\":\"cctv1\",\"content\":[{\"title\":\"News\"}]}}".getBytes(StandardCharsets.UTF_8));
        LinkedBlockingQueue<String> answers = new LinkedBlockingQueue<>();
        EpgCallback callback = new EpgCallback() {
            @Override
            public void onSuccess(String response) {
                answers.add(response);
            }

            @Override
            public void onFailure() {
                answers.add("failure");
            }
        };
        try (StubServer server = StubServer.start(data)) {
            EpgRequester.getInstance().requestPrograms("cctv1", "2024-05-01", callback);
            assertEquals("{\"id\":\"cctv1\",\"content\":[{\"title\":\"News\"}]}", answers.poll(10, TimeUnit.SECONDS));
            EpgRequester.getInstance().requestPrograms("cctv2", "2024-05-01", callback);
            assertEquals("failure", answers.poll(10, TimeUnit.SECONDS));
        }
    }
}
