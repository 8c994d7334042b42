package com.ralredor.tvlive.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ralredor.tvlive.manager.AccountSession;
import com.ralredor.tvlive.theme.LoginUserManager;

import java.io.IOException;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.server.StubServer;

/** The shared client signs the backend's requests for the signed-in user, and no other host's. */
@RunWith(RobolectricTestRunner.class)
public class HeaderInterceptorTest {

    private StubServer server;

    @Before
    public void signIn() throws Exception {
        new HttpClientHelper().initClient(RuntimeEnvironment.getApplication());
        server = AccountSession.startServer();
        AccountSession.signIn("13800000001", "246810");
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void anOutsideHostGetsNeitherTheTokenNorTheSign() throws Exception {
        Request backend = sent(ApiUrls.buildUrl("/api/v1/user/info?page=1"));
        assertEquals(LoginUserManager.getInstance().getAuthToken(), backend.header(HeaderInterceptor.HEADER_AUTHORIZATION));
        assertNotNull(backend.header(HeaderInterceptor.HEADER_SIGN));

        Request outside = sent("https://ipinfo.outside.test/json?page=1");
        assertNull(outside.header(HeaderInterceptor.HEADER_AUTHORIZATION));
        assertNull(outside.header(HeaderInterceptor.HEADER_SIGN));
    }

    /** The request as the shared client's interceptors hand it on; nothing is sent. */
    private static Request sent(String url) throws IOException {
        final Request[] seen = new Request[1];
        HttpClientHelper.getClient().newBuilder().addInterceptor(chain -> {
            seen[0] = chain.request();
            return new Response.Builder().request(seen[0]).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(null, "")).build();
        }).build().newCall(new Request.Builder().url(url).build()).execute().close();
        return seen[0];
    }
}
