package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.manager.P6Session;
import com.ralredor.tvlive.theme.LoginUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class IvttActivityTest {

    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = P6Session.startServer();
        P6Session.signIn("13800000001", "246810");
    }

    @After
    public void stopServer() {
        LoginUserManager.getInstance().clearLoginState();
        server.close();
    }

    /** The invite page shows the user's own invite code from the server. */
    @Test
    public void invitePageShowsTheUsersCode() throws Exception {
        IvttActivity activity = Robolectric.buildActivity(IvttActivity.class).setup().get();
        TextView code = activity.findViewById(R.id.code_tv);
        assertTrue(P6Session.await(() -> "AB12CD".equals(code.getText().toString())));
    }
}
