package com.ralredor.tvlive.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ralredor.tvlive.dal.PrefsHelper;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.server.StubServer;

/** The program's own start (GlobalApplication) runs: PreferenceStore needs it. */
@RunWith(RobolectricTestRunner.class)
public class LoginUserManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        File data = tmp.newFolder("data");
        long day = 24L * 3600 * 1000;
        long now = System.currentTimeMillis();
        String users = "[{\"userid\":\"20001\",\"openid\":\"wx-vip\",\"nickname\":\"vip\",\"equityTime\":" + (now + day)
                + ",\"adEquityTime\":" + (now + day) + "},{\"userid\":\"20002\",\"openid\":\"wx-plain\",\"nickname\":\"plain\"}]";
        Files.write(new File(data, "users.json").toPath(), users.getBytes(StandardCharsets.UTF_8));
        server = StubServer.start(data);
        // WeChat is installed (the stand-in's setting) and takes the request
        System.setProperty(WXAPIFactory.CODE_PROPERTY, "CODE-20001");
        LoginUserManager.getInstance().clearLoginState();
    }

    @After
    public void tearDown() throws Exception {
        LoginUserManager.getInstance().clearLoginState();
        System.clearProperty(WXAPIFactory.CODE_PROPERTY);
        server.close();
    }

    /** WeChat answers for the user of openid, as WXEntryActivity does; then the backend login runs. */
    private void signInWithWeChat(String openid) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginUserManager.getInstance().loginWithWechat(app, 22);
        new PrefsHelper(app, "USER_INFO").putString("open_id", openid);
        app.sendBroadcast(new Intent("android.intent.action.SIGH_IN_SUCCESS").setPackage(app.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && !LoginUserManager.getInstance().isLoggedIn(); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void serverUserIsKeptAcrossAnInstanceUntilLogout() throws Exception {
        signInWithWeChat("wx-vip");
        assertTrue(LoginUserManager.getInstance().isLoggedIn());
        assertEquals(22, LoginUserManager.getInstance().getVipClickSource());

        LoginUserManager kept = LoginUserManager.newInstance();
        assertEquals("20001", kept.getUserId());
        assertTrue(kept.isLoggedInWithAuth());
        assertTrue(kept.isVip());

        kept.clearLoginState();
        assertFalse(LoginUserManager.newInstance().isLoggedIn());
        assertFalse(LoginUserManager.getInstance().isVip());
    }

    @Test
    public void aSignInEndingAfterANewInstanceLogsInTheSharedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginUserManager.getInstance().loginWithWechat(app, 22);
        LoginUserManager.newInstance();
        new PrefsHelper(app, "USER_INFO").putString("open_id", "wx-plain");
        app.sendBroadcast(new Intent("android.intent.action.SIGH_IN_SUCCESS").setPackage(app.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && !LoginUserManager.getInstance().isLoggedIn(); i++) {
            Thread.sleep(50);
        }
        assertEquals("20002", LoginUserManager.getInstance().getUserId());
    }

    @Test
    public void vipAndAdFreeOnlyWhenTheServerSaysSo() throws Exception {
        signInWithWeChat("wx-plain");
        LoginUserManager user = LoginUserManager.getInstance();
        assertTrue(user.isLoggedIn());
        assertFalse(user.isVip());
        assertFalse(user.isVipAllowed());
        assertFalse(user.isAdEnabled());
        assertEquals(0L, user.getAdFreeRemainingTime());
    }
}
