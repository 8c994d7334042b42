package com.ralredor.tvlive.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.ralredor.tvlive.callback.VoiceSendCallback;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.resp.BaseRes;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** Voice directives for a TV, posted to the server, and the answers handed to the voice screens. */
@RunWith(RobolectricTestRunner.class)
public class VoicetRequestRouterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StubServer server;
    private Object answer;

    private final VoiceSendCallback callback = new VoiceSendCallback() {
        @Override
        public void onResponse(BaseRes res) {
            answer = res;
        }

        @Override
        public void onFailure(String message) {
            answer = message;
        }
    };

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(tmp.newFolder("data"));
    }

    @After
    public void stopServer() {
        server.close();
    }

    private Object send(String phrase, ChannelEntity channel, String query) throws Exception {
        answer = null;
        new VoicetRequestRouter().sendControlRemote(phrase, channel, "channelOpen", query, callback);
        for (int i = 0; i < 100 && answer == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(answer);
        return answer;
    }

    @Test
    public void aMatchedChannelIsSentByNameAndNumber() throws Exception {
        ChannelEntity channel = new ChannelEntity();
        channel.setName("CCTV-5");
        channel.setNum(5);
        assertTrue(((BaseRes) send("打开体育频道", channel, "")).isSuccess());
        JsonObject sent = server.kept("voice-directives").get(0).getAsJsonObject();
        assertEquals("打开体育频道", sent.get("channelName").getAsString());
        assertEquals("CCTV-5", sent.get("name").getAsString());
        assertEquals(5, sent.get("num").getAsInt());
    }

    @Test
    public void aRefusedDirectiveAndAnUnreachableServerAreReported() throws Exception {
        BaseRes refused = (BaseRes) send(null, null, null);
        assertFalse(refused.isSuccess());
        assertEquals(0, server.kept("voice-directives").size());

        server.close();
        assertTrue(send("我想看纪录片", null, "纪录片") instanceof String);
    }
}
