package com.ralredor.tvlive.manager;

import static com.ralredor.tvlive.shortvideo.ShortVideoTestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralredor.tvlive.entity.GoodEpisodeSubjectDetail;
import com.ralredor.tvlive.shortvideo.ShortVideoTestData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StubServer;

/** Topic details fall back to the last good answer the manager kept. */
@RunWith(RobolectricTestRunner.class)
public class GoodEpisodeSubjectManagerTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(ShortVideoTestData.serverData("src/test/resources/server/topics"));
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void aRefusedOrUnreachableTopicGivesTheLastKeptOne() {
        GoodEpisodeSubjectManager manager = new GoodEpisodeSubjectManager();
        assertNull(load(manager, "missing").getTitle());
        assertEquals("好剧推荐", load(manager, "12").getTitle());

        assertNull(load(manager, "missing").getTitle());
        server.close();
        assertEquals("好剧推荐", load(manager, "12").getTitle());
    }

    private static GoodEpisodeSubjectDetail load(GoodEpisodeSubjectManager manager, String code) {
        AtomicReference<GoodEpisodeSubjectDetail> result = new AtomicReference<>();
        manager.loadGoodEpisodeSubjectDetail(code, new GoodEpisodeSubjectManager.OnGoodEpisodeSubjectDetailCallback() {
            @Override
            public void onSuccess(GoodEpisodeSubjectDetail detail) {
                result.set(detail);
            }

            @Override
            public void onError(Throwable t) {
                throw new AssertionError(t);
            }
        });
        waitFor(() -> result.get() != null);
        return result.get();
    }
}
