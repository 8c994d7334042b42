package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.manager.AccountSession;
import com.ralredor.tvlive.theme.LoginUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MobileBindingActivityTest {

    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = AccountSession.startServer();
        AccountSession.signIn("13900000002", "135790");
    }

    @After
    public void stopServer() {
        LoginUserManager.getInstance().clearLoginState();
        server.close();
    }

    /** A phone and its SMS code bind the phone and close the page; a wrong code keeps it open with the server's refusal. */
    @Test
    public void phoneIsBoundByItsCodeAndAWrongCodeIsRefused() throws Exception {
        MobileBindingActivity activity = Robolectric.buildActivity(MobileBindingActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.mobile_edit)).setText("13900000002");
        ((EditText) activity.findViewById(R.id.verify_code_edit)).setText("000000");
        assertTrue(activity.findViewById(R.id.mobile_binding_btn).isEnabled());

        activity.findViewById(R.id.mobile_binding_btn).performClick();
        assertTrue(AccountSession.await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("手机号或验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.verify_code_edit)).setText("135790");
        activity.findViewById(R.id.mobile_binding_btn).performClick();
        assertTrue(AccountSession.await(activity::isFinishing));
        assertTrue(StubServer.find(server.kept("users"), "userid", "20002").get("bindPhoneNumber").getAsBoolean());
    }
}
