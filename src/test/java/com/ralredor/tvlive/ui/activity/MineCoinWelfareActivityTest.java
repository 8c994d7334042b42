package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.X5WebActivity;
import com.ralredor.tvlive.manager.AccountSession;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.CopyWritingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MineCoinWelfareActivityTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(new File("src/test/resources/server/account/coin-welfare"));
        // The start of the program keeps the server's configuration document; the page reads it from there.
        CopyWritingManager.getInstance().loadActions(true);
    }

    @After
    public void stop() {
        PreferenceStore.getInstance().setStringValue("cache_copy_writing_key_0824", "");
        LoginUserManager.getInstance().clearLoginState();
        server.close();
    }

    /** The coin welfare page lists the configured entries; a web entry opens with the user's id, a shop entry opens the shop. */
    @Test
    public void welfareEntriesListAndOpenTheirTargets() throws Exception {
        MineCoinWelfareActivity activity = Robolectric.buildActivity(MineCoinWelfareActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.base_rv_list);
        assertTrue(AccountSession.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                && list.findViewHolderForAdapterPosition(1) != null));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(X5WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("URL").startsWith("http://127.0.0.1/welfare.html"));
        assertTrue(web.getStringExtra("URL").contains("uid="));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayShopActivity.class.getName(), shop.getComponent().getClassName());
    }
}
