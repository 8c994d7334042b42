package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.manager.DsjLoginMgr;
import com.ralredor.tvlive.manager.AccountSession;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.widget.SuperEditText;
import com.ralredor.tvlive.widget.dialog.OxDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LogOutActivityTest {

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

    /** The account page shows the user; confirming the logout ends the session here and on the server. */
    @Test
    public void confirmedLogoutForgetsTheUserAndTellsTheListeners() throws Exception {
        boolean[] heard = {false};
        DsjLoginMgr.OnLogoutListener listener = () -> heard[0] = true;
        DsjLoginMgr.getInstance().registerLogoutListener(listener);
        try {
            LogOutActivity activity = Robolectric.buildActivity(LogOutActivity.class).setup().get();
            assertEquals("小周", ((TextView) activity.findViewById(R.id.user_tv_username)).getText().toString());

            click(activity.findViewById(R.id.tv_log_out));
            OxDialog dialog = findDialog(activity);
            click(dialog.getContentView().findViewById(R.id.btn_ok));

            assertTrue(AccountSession.await(() -> heard[0]));
            assertFalse(LoginUserManager.getInstance().isLoggedIn());
            assertTrue(activity.isFinishing());
        } finally {
            DsjLoginMgr.getInstance().unregisterLogoutListener(listener);
        }
    }

    /** A new nickname goes to the server; an empty one is refused before any request. */
    @Test
    public void nicknameIsSavedOnTheServerAndAnEmptyOneIsRefused() throws Exception {
        LogOutActivity activity = Robolectric.buildActivity(LogOutActivity.class).setup().get();
        SuperEditText edit = activity.findViewById(R.id.user_name_edit_view);

        click(activity.findViewById(R.id.user_name_layout));
        edit.setText("");
        click(activity.findViewById(R.id.tv_right));
        assertEquals("小周", StubServer.find(server.kept("users"), "userid", "20001").get("nickname").getAsString());

        click(activity.findViewById(R.id.user_name_layout));
        edit.setText("大周");
        click(activity.findViewById(R.id.tv_right));
        JsonObject user = StubServer.find(server.kept("users"), "userid", "20001");
        assertTrue(AccountSession.await(() -> "大周".equals(user.get("nickname").getAsString())));
        assertTrue(AccountSession.await(() -> "大周".equals(((TextView) activity.findViewById(R.id.user_tv_username)).getText().toString())));
    }

    /** ButterKnife takes one click per main-loop turn, so the loop runs after each. */
    private static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static OxDialog findDialog(LogOutActivity activity) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OxDialog) {
                return (OxDialog) f;
            }
        }
        throw new AssertionError("no dialog");
    }
}
