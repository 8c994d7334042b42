package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WriteOffActivityTest {

    private StubServer server;
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void signIn() throws Exception {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        server = AccountSession.startServer();
        AccountSession.signIn("13900000002", "135790");
    }

    @After
    public void stopServer() {
        RxJavaPlugins.reset();
        LoginUserManager.getInstance().clearLoginState();
        server.close();
    }

    /**
     * Deleting the account needs a reason, the box ticked and the ten-second wait; then the
     * server deletes the user and the app forgets the session.
     */
    @Test
    public void accountIsDeletedOnlyWithAReasonTheBoxAndTheWait() throws Exception {
        WriteOffActivity activity = Robolectric.buildActivity(WriteOffActivity.class).setup().get();
        RecyclerView reasons = activity.findViewById(R.id.rv);
        assertTrue(AccountSession.await(() -> reasons.getAdapter().getItemCount() == 6));
        // The page holds its dialog back until the family lookup it starts has answered.
        java.lang.reflect.Field familyLoading = WriteOffActivity.class.getDeclaredField("familyStateLoading");
        familyLoading.setAccessible(true);
        assertTrue(AccountSession.await(() -> !familyLoading.getBoolean(activity)));

        click(activity.findViewById(R.id.tv_do_write_off));
        assertEquals("请先选择注销的原因", ShadowToast.getTextOfLatestToast());

        reasons.measure(0, 0);
        reasons.layout(0, 0, 1080, 1920);
        click(reasons.getChildAt(1).findViewById(R.id.tv_reason));
        click(activity.findViewById(R.id.tv_do_write_off));
        OxDialog dialog = findDialog(activity);

        click(dialog.getContentView().findViewById(R.id.sure));
        assertEquals("请确定已了解相关风险，并勾选选项框", ShadowToast.getTextOfLatestToast());
        ((CheckBox) dialog.getContentView().findViewById(R.id.check_state)).setChecked(true);
        android.view.View sure = dialog.getContentView().findViewById(R.id.sure);
        assertTrue(AccountSession.await(() -> {
            clock.triggerActions();
            return sure.getTag(R.id.countdown_over) != null;
        }));
        click(sure);
        assertTrue(LoginUserManager.getInstance().isLoggedIn());
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        AccountSession.settle(500);
        assertTrue(AccountSession.await(() -> "0".equals(String.valueOf(sure.getTag(R.id.countdown_over)))));
        click(sure);

        assertTrue(AccountSession.await(() -> !LoginUserManager.getInstance().isLoggedIn()));
        assertNull(StubServer.find(server.kept("users"), "userid", "20002"));
        assertEquals("广告太多", server.kept("write-offs").get(0).getAsJsonObject().get("reason").getAsString());
        assertFalse(activity.isDestroyed());
    }

    private static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static OxDialog findDialog(WriteOffActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OxDialog) {
                return (OxDialog) f;
            }
        }
        throw new AssertionError("no dialog");
    }
}
