package com.ralredor.tvlive.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.entity.HotProgramListEntity;
import com.ralredor.tvlive.net.HttpRequestHelper;
import com.welrazo.lib_http.base.BaseResponse;
import java.io.File;
import java.io.IOException;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.server.StubServer;

/** The Retrofit API against the replacement server, which refuses requests without the right sign. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        new HttpClientHelper().initClient(RuntimeEnvironment.getApplication());
        server = StubServer.start(new File("src/test/resources/server/data"));
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void aSignedSearchIsAnsweredAndParsed() {
        BaseResponse<List<HotProgramListEntity>> answer = ApiService.getApi().searchPrograms("新闻").blockingFirst();

        assertEquals(0, answer.errCode);
        assertEquals(2, answer.getData().size());
        assertEquals("晚间新闻", answer.getData().get(1).getTitle());
        assertEquals("p1", answer.getData().get(0).getId());
    }

    @Test
    public void aRefusalAndNoNetworkEndInErrors() {
        try {
            ApiService.getInstance().getWatchHistory(10, 0L).blockingFirst();
            throw new AssertionError("a refused answer must not give data");
        } catch (HttpRequestHelper.ApiException refused) {
            assertEquals(7002, refused.code);
        }
        server.close();
        try {
            ApiService.getApi().searchPrograms("新闻").blockingFirst();
            throw new AssertionError("no server must not give an answer");
        } catch (RuntimeException noNetwork) {
            assertTrue(noNetwork.getCause() instanceof IOException);
        }
    }
}
