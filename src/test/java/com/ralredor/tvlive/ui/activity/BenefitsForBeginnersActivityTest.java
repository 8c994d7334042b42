package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.SignTaskPageUseData;
import com.ralredor.tvlive.manager.AccountSession;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.IntentHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BenefitsForBeginnersActivityTest {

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

    private static int rowOf(BaseQuickAdapter<?, ?> adapter, String code) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            Object row = adapter.getData().get(i);
            if (row instanceof SignTaskPageUseData && code.equals(((SignTaskPageUseData) row).getCode())) {
                return i;
            }
        }
        return -1;
    }

    /** The newbie page lists the newcomer tasks; claiming one pays its coins and the done task leaves the list. */
    @Test
    public void newcomerTaskIsClaimedOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntentHelper.goBenefitsForBeginnersPage(app, "0");
        Intent started = shadowOf(app).getNextStartedActivity();
        BenefitsForBeginnersActivity activity = Robolectric.buildActivity(BenefitsForBeginnersActivity.class, started).setup().get();
        RecyclerView list = activity.findViewById(R.id.benefits_for_beginner_rv);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertTrue(AccountSession.await(() -> rowOf(adapter, "new_quota") >= 0
                && list.findViewHolderForAdapterPosition(rowOf(adapter, "new_quota")) != null));

        int row = rowOf(adapter, "new_quota");
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.action_btn).performClick();
        assertTrue(AccountSession.await(() -> server.kept("task-log").size() == 1));
        assertEquals(120, StubServer.find(server.kept("users"), "userid", "20001").get("totalCoin").getAsInt());
        // A one-off task that is done leaves the list when it refreshes.
        assertTrue(AccountSession.await(() -> rowOf(adapter, "new_quota") < 0));
        assertTrue(rowOf(adapter, "new_watchvideo") >= 0);
    }
}
