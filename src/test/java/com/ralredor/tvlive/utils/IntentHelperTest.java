package com.ralredor.tvlive.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.ralredor.tvlive.base.X5WebActivity;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.entity.enumclass.JumpType;
import com.ralredor.tvlive.entity.new_ad.AdJumpValue;
import com.ralredor.tvlive.entity.user.LoginResponse;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.activity.SplashHomeActivity;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The router: each jump type opens its screen; a pay page waits for the login. */
@RunWith(RobolectricTestRunner.class)
public class IntentHelperTest {

    private StubServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(new File("src/test/resources/server/home"));
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void close() {
        LoginUserManager.getInstance().clearLoginState();
        LoginUserManager.newInstance();
        server.close();
    }

    private static AdJumpValue jump(JumpType type) {
        AdJumpValue value = new AdJumpValue();
        value.setJumpType(type.getType());
        return value;
    }

    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** H5 opens the web screen on its URL; news and a home tab go through the launcher to that tab. */
    @Test
    public void eachJumpTypeOpensItsScreen() {
        AdJumpValue web = jump(JumpType.JUMP_TYPE_H5);
        web.setH5Url("http://h5.tvapp.example/h5/aboutUs.html");
        IntentHelper.adJump(app, web, null);
        Intent page = nextStarted();
        assertEquals(X5WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://h5.tvapp.example/h5/aboutUs.html", page.getStringExtra("URL"));

        AdJumpValue news = jump(JumpType.JUMP_TYPE_NEWS);
        news.setSnCode("sn-7");
        IntentHelper.adJump(app, news, null);
        page = nextStarted();
        assertEquals(SplashHomeActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("NewsHomeFragment", page.getStringExtra("pageName"));
        assertEquals("{\"snCode\":\"sn-7\"}", page.getStringExtra("arg"));

        AdJumpValue tab = jump(JumpType.JUMP_TYPE_HOME_TAB);
        tab.setMainTabName("UserCenterTabFragment");
        IntentHelper.adJump(app, tab, null);
        page = nextStarted();
        assertEquals(SplashHomeActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("3", page.getStringExtra("app_start_source"));
        assertEquals("UserCenterTabFragment", page.getStringExtra("pageName"));
    }

    /** A pay page asks for the login first (here: WeChat is missing) and opens once the user has signed in. */
    @Test
    public void payPageOpensOnlyAfterLogin() throws Exception {
        AdJumpValue pay = jump(JumpType.JUMP_TYPE_H5);
        pay.setH5Url("http://h5.tvapp.example/activity/payPage?source=ad");
        IntentHelper.adJump(app, pay, null);
        assertNull(nextStarted());
        assertTrue(ShadowToast.showedToast("请先安装微信"));

        Request login = new Request.Builder().url(ApiUrls.buildUrl("/api/user/login?pn=13800000001&code=246810")).get().build();
        try (Response response = HttpClientHelper.executeSync(login)) {
            PreferenceStore.getInstance().saveLoginResponse(new Gson().fromJson(response.body().string(), LoginResponse.class));
        }
        LoginUserManager.newInstance();
        DsjLoginMgr.getInstance().notifyLoginSuccessEvent(0);
        Intent page = nextStarted();
        assertEquals(X5WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://h5.tvapp.example/activity/payPage?source=ad", page.getStringExtra("URL"));
    }

    /** An apk address without a scheme is asked for over TLS (0x16 starts a TLS handshake, 'G' a plain GET). */
    @Test
    public void apkAddressWithoutSchemeIsAskedForOverTls() throws Exception {
        try (ServerSocket raw = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            raw.setSoTimeout(10000);
            UrlJumpUtils.downloadApk("127.0.0.1:" + raw.getLocalPort() + "/app.apk", null);
            try (Socket s = raw.accept()) {
                assertEquals(0x16, s.getInputStream().read());
            }
        }
    }
}
