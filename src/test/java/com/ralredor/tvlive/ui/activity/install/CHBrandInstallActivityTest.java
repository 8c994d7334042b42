package com.ralredor.tvlive.ui.activity.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralredor.tvlive.tvinstall.ios.IosInstallerTest;
import com.sun.net.httpserver.HttpServer;

import idea.analyzesystem.android.edittext.ip.IPView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** A brand screen of the new install flow: the TV's IP typed in, the app's package pushed to it. */
@RunWith(RobolectricTestRunner.class)
public class CHBrandInstallActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StubServer server;
    private HttpServer tv;
    private final BlockingQueue<String> tvRequests = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        File data = tmp.newFolder("data");
        String config = "{\"push_ch_apk\":{\"apk_url\":\"http://cdn.tvapp.example/tvlive.apk\","
                + "\"new_apk_install_success_label\":\"已推送到电视\"}}";
        Files.write(new File(data, "config-document.json").toPath(), config.getBytes(StandardCharsets.UTF_8));
        server = StubServer.start(data);
        // the TV's install receiver (HTTP, port 1993) on this machine
        tv = IosInstallerTest.bindPort1993();
        tv.createContext("/", ex -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(body);
            tvRequests.add(ex.getRequestURI().getPath() + " " + body.toString("UTF-8"));
            byte[] answer = (ex.getRequestURI().getPath().equals("/connect")
                    ? "{\"data\":{\"devmodel\":\"CH-55\",\"dnum\":\"D-1\",\"pkgName\":\"com.ch.store\"}}"
                    : "{\"code\":0}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        tv.start();
    }

    @After
    public void tearDown() {
        tv.stop(0);
        server.close();
    }

    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    private static int ipRows(View view) {
        int rows = view instanceof IPView ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            rows += ipRows(((ViewGroup) view).getChildAt(i));
        }
        return rows;
    }

    @Test
    public void theApkOfTheConfigIsInstalledOnTheTvAtTheTypedAddress() throws Exception {
        CHBrandInstallActivity screen = Robolectric.buildActivity(CHBrandInstallActivity.class).setup().get();
        // one address row on the page, the one the screen binds (view id ipView)
        assertEquals(1, ipRows(screen.getWindow().getDecorView()));
        screen.mIpView.setGatewayText(new String[]{"127", "0", "0", "1"});
        screen.mIpBtn.performClick();

        String connect = tvRequests.poll(10, TimeUnit.SECONDS);
        assertTrue(connect, connect.startsWith("/connect "));
        String install = tvRequests.poll(10, TimeUnit.SECONDS);
        assertTrue(install, install.startsWith("/install ") && install.contains("tvlive.apk") && install.contains("com.ralredor.newlive"));
        // the label of the config is shown, with the button to start again
        TextView state = screen.mInstallStates;
        assertTrue(state.getText().toString(), await(() -> "已推送到电视".equals(state.getText().toString())));
        assertEquals(View.VISIBLE, screen.mBtnInstallPre.getVisibility());
    }
}
