package com.ralredor.tvlive.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belviza.appengine.net.ParseException;
import com.belviza.appengine.net.ResponseListener;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.entity.CategoryEntity;
import java.io.File;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import okhttp3.Request;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.StubServer;

/** HttpHelper with the program's JSON parsers, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(new File("src/test/resources/server/data"));
    }

    @After
    public void stopServer() {
        server.close();
    }

    private static Object fetch(String path, com.belviza.appengine.net.ResponseParser<?> parser) throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        HttpHelper.executeWithParser(new Request.Builder().url(ApiUrls.buildUrl(path)).build(),
                new ResponseListener<Object>() {
                    @Override
                    public void onResult(Object value) {
                        result.complete(value);
                    }

                    @Override
                    public void onError(Exception e) {
                        result.complete(e);
                    }
                }, parser);
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anActionsDocumentIsParsedIntoItsList() throws Exception {
        Object result = fetch(ApiEndpoint.GET_CHANNEL_LIST.getUrl(), new ActionListParser<>(CategoryEntity.class));

        List<CategoryEntity> categories = (List<CategoryEntity>) result;
        assertEquals(2, categories.size());
        assertEquals("卫视", categories.get(1).getChineseName());
        assertEquals("CCTV-5", categories.get(0).getChannels().get(1).getName());
    }

    @Test
    public void anEmptyAnswerIsAParseError() throws Exception {
        Object result = fetch("/empty.json", new SimpleJsonParser<>(CategoryEntity.class));

        assertTrue(result instanceof ParseException);
    }
}
