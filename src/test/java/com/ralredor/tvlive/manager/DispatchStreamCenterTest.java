package com.ralredor.tvlive.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralredor.tvlive.callback.ChannelStreamCallback;
import com.ralredor.tvlive.callback.FallbackStreamCallback;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.entity.channel.StreamEntity;
import com.ralredor.tvlive.model.stream.StreamOuterClass;
import com.ralredor.tvlive.utils.manager.TempMemoryCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

/** The play page's stream choice: the server's streams first, the caches when it has none. */
@RunWith(RobolectricTestRunner.class)
public class DispatchStreamCenterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StubServer server;
    private List<StreamEntity> got;
    private boolean empty;

    @Before
    public void startServer() throws Exception {
        File data = folder.newFolder("server");
        Files.write(new File(data, "streams.json").toPath(), ("{\"cctv1\": {\"streams\": ["
                + "{\"id\": \"b\", \"url\": \"http://127.0.0.1/b.m3u8\", \"definition\": \"高清\", \"rateType\": 2},"
                + "{\"id\": \"a\", \"url\": \"http://127.0.0.1/a.m3u8\", \"definition\": \"超清\", \"rateType\": 1}]},"
                + "\"cctv5\": {\"streams\": [{\"id\": \"c\", \"url\": \"http://127.0.0.1/c.m3u8\", \"definition\": \"高清\", \"rateType\": 2}]}}")
                .getBytes(StandardCharsets.UTF_8));
        server = StubServer.start(data);
        DispatchStreamCenter.destroy();
    }

    @After
    public void stopServer() {
        server.close();
        DispatchStreamCenter.destroy();
    }

    private void fetch(String channelId) throws InterruptedException {
        DispatchStreamCenter.getDispatch().getChannelStreamDataAsync(new FallbackStreamCallback() {
            @Override
            public void onSuccess(String id, StreamOuterClass.ChannelStream stream, List<StreamEntity> streams) {
                got = streams;
            }

            @Override
            public void onStreamsEmpty() {
                empty = true;
            }
        }, channelId);
        for (long end = System.currentTimeMillis() + 5000; got == null && !empty
                && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theServersStreamsComeFirstInRateOrderAndAreCached() throws Exception {
        fetch("cctv1");

        assertEquals(2, got.size());
        assertEquals("http://127.0.0.1/a.m3u8", got.get(0).getUrl());
        assertEquals("http://127.0.0.1/b.m3u8", got.get(1).getUrl());
        assertEquals(2, TempMemoryCache.getInstance().getMemoryStreams("cctv1").size());
    }

    @Test
    public void twoChannelsAskedTogetherEachGetTheirOwnStreamData() throws Exception {
        Map<String, StreamOuterClass.ChannelStream> delivered = new HashMap<>();
        ChannelStreamCallback callback = (id, stream, streams) -> delivered.put(id, stream);
        DispatchStreamCenter.getDispatch().getChannelStreamDataAsync(callback, "cctv1");
        DispatchStreamCenter.getDispatch().getChannelStreamDataAsync(callback, "cctv5");
        // both answers are in before the main thread hands either one on
        for (long end = System.currentTimeMillis() + 10_000; HttpClientHelper.getClient().dispatcher().runningCallsCount() > 0
                && System.currentTimeMillis() < end; Thread.sleep(10)) {
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("http://127.0.0.1/b.m3u8", delivered.get("cctv1").getStreams(0).getUrl());
        assertEquals("http://127.0.0.1/c.m3u8", delivered.get("cctv5").getStreams(0).getUrl());
    }

    @Test
    public void aChannelTheServerLacksPlaysFromTheCacheElseReportsNoStreams() throws Exception {
        StreamEntity cached = new StreamEntity();
        cached.setUrl("http://127.0.0.1/cached.m3u8");
        cached.setRateType(2);
        TempMemoryCache.getInstance().putStreams("cctv2", new ArrayList<>(Collections.singletonList(cached)));
        fetch("cctv2");
        assertEquals("http://127.0.0.1/cached.m3u8", got.get(0).getUrl());

        got = null;
        fetch("cctv3");
        assertTrue(empty);
    }
}
