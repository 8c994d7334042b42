package com.ralredor.tvlive.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.manager.AccountSession;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.activity.LogOutActivity;
import com.ralredor.tvlive.ui.activity.UserCoinActivity;
import com.ralredor.tvlive.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTabFragmentTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = AccountSession.startServer();
    }

    @After
    public void stopServer() {
        System.clearProperty(WXAPIFactory.CODE_PROPERTY);
        LoginUserManager.getInstance().clearLoginState();
        server.close();
    }

    private static UserCenterTabFragment show(FragmentActivity host) {
        UserCenterTabFragment fragment = new UserCenterTabFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static Intent nextStarted(FragmentActivity host) {
        Intent next = shadowOf(host).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The "mine" tab shows the signed-in user and its coin entry opens the task centre. */
    @Test
    public void mineTabShowsTheUserAndOpensTheCoinCentre() throws Exception {
        AccountSession.signIn("13800000001", "246810");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserCenterTabFragment fragment = show(host);
        TextView name = fragment.getView().findViewById(R.id.tv_user_nike);
        assertTrue(AccountSession.await(() -> "小周".equals(name.getText().toString())));

        RecyclerView tools = fragment.getView().findViewById(R.id.grid_tool_bottom);
        tools.measure(0, 0);
        tools.layout(0, 0, 1080, 600);
        tools.getChildAt(0).performClick();
        assertEquals(UserCoinActivity.class.getName(), nextStarted(host).getComponent().getClassName());
    }

    /** Logged out, the avatar starts the WeChat sign-in (WeChat not installed here) instead of the account page. */
    @Test
    public void loggedOutAvatarAsksForASignInNotTheAccountPage() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserCenterTabFragment fragment = show(host);
        fragment.getView().findViewById(R.id.iv_user_logo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = nextStarted(host);
        assertTrue(next == null || !LogOutActivity.class.getName().equals(next.getComponent().getClassName()));
        assertFalse(LoginUserManager.getInstance().isLoggedIn());
    }

    /** The login dialog's WeChat button: WeChat (the stand-in's setting) answers with a code, which signs in its user. */
    @Test
    public void loginDialogWeChatButtonSignsInTheUserOfWeChatsCode() throws Exception {
        System.setProperty(WXAPIFactory.CODE_PROPERTY, "CODE-20002");
        // past the privacy consent, the program tracks the screen that the dialog opens on
        PreferenceStore.getInstance().setBooleanFlag("USER_IS_AGREE_V2", true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserCenterTabFragment fragment = show(host);
        fragment.getView().findViewById(R.id.tv_view_history).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("LoginDialog_40003");
        dialog.getDialog().findViewById(R.id.iv_wx_login).performClick();

        Robolectric.buildActivity(WXEntryActivity.class, nextStarted(host)).setup();
        TextView name = fragment.getView().findViewById(R.id.tv_user_nike);
        assertTrue(AccountSession.await(() -> "老陈".equals(name.getText().toString())));
        assertEquals("20002", LoginUserManager.getInstance().getUserId());
    }
}
