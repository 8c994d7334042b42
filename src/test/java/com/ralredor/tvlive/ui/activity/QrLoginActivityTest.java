package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.manager.AccountSession;
import com.ralredor.tvlive.theme.LoginUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class QrLoginActivityTest {

    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = AccountSession.startServer();
        AccountSession.signIn("13800000001", "246810");
    }

    @After
    public void stopServer() {
        LoginUserManager.getInstance().clearLoginState();
        server.close();
    }

    private static QrLoginActivity open(String ticket) {
        Bundle data = new Bundle();
        data.putString("ticket", ticket);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrLoginActivity.class).putExtra("qr_data", data);
        return Robolectric.buildActivity(QrLoginActivity.class, intent).setup().get();
    }

    /** Confirming the scanned ticket logs the TV in as this user. */
    @Test
    public void confirmingTheTicketLogsTheTvIn() throws Exception {
        QrLoginActivity activity = open("tv-ticket-1");
        activity.findViewById(R.id.qr_login_confirm_btn).performClick();
        assertTrue(AccountSession.await(activity::isFinishing));
        assertEquals("20001", StubServer.find(server.kept("qr-logins"), "ticket", "tv-ticket-1").get("userid").getAsString());
    }

    /** An unknown or expired ticket sends the user back to scanning. */
    @Test
    public void anExpiredTicketGoesBackToScanning() throws Exception {
        QrLoginActivity activity = open("old-ticket");
        activity.findViewById(R.id.qr_login_confirm_btn).performClick();
        assertTrue(AccountSession.await(activity::isFinishing));
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(QrScanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, server.kept("qr-logins").size());
    }
}
