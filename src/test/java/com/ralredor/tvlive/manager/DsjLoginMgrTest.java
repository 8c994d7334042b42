package com.ralredor.tvlive.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.ActivityTracker;
import com.ralredor.tvlive.widget.dialog.OxDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DsjLoginMgrTest {

    /** The login prompt starts the WeChat sign-in; WeChat isn't installed here, so the listeners hear a failure. */
    @Test
    public void loginPromptStartsWeChatSignInAndListenersHearItFail() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityTracker.getInstance().setCurrentActivity(activity);
        List<Throwable> failures = new ArrayList<>();
        List<Integer> successes = new ArrayList<>();
        boolean[] started = {false};
        DsjLoginMgr.OnLoginListener listener = new DsjLoginMgr.OnLoginListener() {
            @Override
            public void onLoginSuccess(int requestCode) {
                successes.add(requestCode);
            }

            @Override
            public void onLoginFailure(Throwable throwable) {
                failures.add(throwable);
            }
        };
        DsjLoginMgr.getInstance().registerLoginListener(listener);
        try {
            DsjLoginMgr.getInstance().showLoginDialog(DsjLoginMgr.USER_CENTER_ORDER_LOGIN, new DsjLoginMgr.OnLoginDialogCallback() {
                @Override
                public void onLogin() {
                    started[0] = true;
                }

                @Override
                public void onLoginCancel() {
                }
            });
            shadowOf(Looper.getMainLooper()).idle();
            OxDialog dialog = (OxDialog) activity.getSupportFragmentManager().findFragmentByTag("LoginDialog_10013");
            assertNotNull(dialog);
            assertEquals("登录后可查看我的预约", ((TextView) dialog.getContentView().findViewById(R.id.tv_content)).getText().toString());

            dialog.getContentView().findViewById(R.id.iv_wx_login).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(started[0]);
            assertEquals(1, failures.size());
            assertTrue(successes.isEmpty());
            assertFalse(LoginUserManager.getInstance().isLoggedIn());
            assertFalse(dialog.isShowing());
        } finally {
            DsjLoginMgr.getInstance().unregisterLoginListener(listener);
        }
    }
}
