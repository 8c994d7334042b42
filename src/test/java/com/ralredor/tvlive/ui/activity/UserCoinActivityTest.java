package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.manager.AccountSession;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.SignDialogUtil;
import com.ralredor.tvlive.utils.manager.SignManager;
import com.ralredor.tvlive.utils.adutil.RewardVideoAdLoader;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserCoinActivityTest {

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

    /**
     * Opening the task centre lists the day's tasks and signs the user in for today once (day 1:
     * 10 coins): the sign-in dialog shows the day's reward, not the total, and the page the new total.
     */
    @Test
    public void taskCentreListsTasksAndSignsInOncePerDay() throws Exception {
        UserCoinActivity activity = Robolectric.buildActivity(UserCoinActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.base_rv_list);
        assertTrue(AccountSession.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3));
        assertTrue(AccountSession.await(() -> server.kept("signs").size() == 1));
        assertEquals(110, StubServer.find(server.kept("users"), "userid", "20001").get("totalCoin").getAsInt());
        assertTrue(AccountSession.await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView gained = dialog.findViewById(R.id.tv_get_item);
                if (gained != null && "今日获得奖励\n10金币".equals(gained.getText().toString())) {
                    return true;
                }
            }
            return false;
        }));
        TextView total = activity.findViewById(R.id.tv_coin);
        assertTrue(AccountSession.await(() -> "110".contentEquals(total.getText())));

        Robolectric.buildActivity(UserCoinActivity.class).setup();
        AccountSession.settle(500);
        assertEquals(1, server.kept("signs").size());
    }

    /**
     * A signed day whose only reward is a special one (type 5) shows that reward as the headline
     * of the sign-in dialog and an empty list of other rewards.
     */
    @Test
    public void signDialogShowsADayWithOnlyASpecialReward() {
        SignManager.getInstance().parseSignQuery("{\"errCode\":0,\"data\":{\"conDay\":1,\"isSign\":1,\"totalCount\":1,"
                + "\"recentDays\":[{\"day\":1,\"isSign\":1,\"rewards\":[{\"day\":1,\"rewardsType\":5,\"name\":\"会员周卡\"}]}]}}");
        try {
            SignDialogUtil.showSignDialog(Robolectric.buildActivity(FragmentActivity.class).setup().get());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("会员周卡", ((TextView) dialog.findViewById(R.id.tv_ad_sign)).getText().toString());
            assertEquals("", ((TextView) dialog.findViewById(R.id.tv_ad_reward_content)).getText().toString());
        } finally {
            SignManager.getInstance().reset();
        }
    }

    /** With today's videos all watched, asking for one more takes the loading cover away again. */
    @Test
    public void aUsedUpVideoQuotaLeavesTheTaskCentreUncovered() throws Exception {
        UserCoinActivity activity = Robolectric.buildActivity(UserCoinActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.base_rv_list);
        assertTrue(AccountSession.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3));
        GlobalApplication.getInstance().getTaskManager().setShownLimit(5);
        GlobalApplication.getInstance().getTaskManager().setShownCount(5);

        new RewardVideoAdLoader(activity, 4, true, null, true);

        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            assertFalse(content.getChildAt(i) instanceof DSJGifLoadingView);
        }
    }
}
