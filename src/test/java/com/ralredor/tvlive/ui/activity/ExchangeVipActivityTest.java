package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.manager.AccountSession;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.widget.dialog.OxDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ExchangeVipActivityTest {

    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = StubServer.start(new File("src/test/resources/server/shop"));
        AccountSession.signIn("13900000002", "135790");
    }

    @After
    public void stopServer() {
        LoginUserManager.getInstance().clearLoginState();
        server.close();
    }

    /** A redemption code of the server makes the user a member once; a malformed or unknown code does not. */
    @Test
    public void redemptionCodeGrantsMembershipOnlyForAKnownCode() throws Exception {
        ExchangeVipActivity activity = Robolectric.buildActivity(ExchangeVipActivity.class).setup().get();
        EditText edit = activity.findViewById(R.id.exchange_code_edit);
        TextView button = activity.findViewById(R.id.exchange_code_btn);
        assertFalse(LoginUserManager.getInstance().isVip());

        edit.setText("VIP7");
        button.performClick();
        assertEquals("兑换码格式不正确", ShadowToast.getTextOfLatestToast());

        edit.setText("ZZZ999");
        button.performClick();
        assertTrue(AccountSession.await(() -> shownDialog(activity) != null));
        assertEquals("兑换码不存在", ((TextView) shownDialog(activity).getContentView().findViewById(R.id.exchange_code_dialog_msg)).getText().toString());
        shownDialog(activity).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LoginUserManager.getInstance().isVip());

        edit.setText("VIP777");
        button.performClick();
        assertTrue(AccountSession.await(() -> LoginUserManager.getInstance().isVip()));
        assertNotNull(shownDialog(activity));
        assertEquals(1, server.kept("redemptions").size());
    }

    private static OxDialog shownDialog(ExchangeVipActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OxDialog && ((OxDialog) f).isShowing()) {
                return (OxDialog) f;
            }
        }
        return null;
    }
}
