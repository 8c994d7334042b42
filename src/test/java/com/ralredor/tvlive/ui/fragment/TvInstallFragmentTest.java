package com.ralredor.tvlive.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.ui.activity.install.CurrencyInstallActivity;
import com.ralredor.tvlive.utils.CopyWritingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubs.server.StubServer;

/** The old install flow: the brands the configuration turns on are offered; a brand's page opens on its tap. */
@RunWith(RobolectricTestRunner.class)
public class TvInstallFragmentTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(new File("src/test/resources/server/cast/config"));
    }

    @After
    public void stopServer() {
        server.close();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theGenericButtonOpensItsInstallPage() {
        CopyWritingManager.getInstance().loadCopyWritingSync();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment install = Fragment.instantiate(RuntimeEnvironment.getApplication(), TvInstallFragment.class.getName());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, install).commitNow();
        ViewGroup brands = install.getView().findViewById(R.id.bs);
        // skyworth and the generic way are on, the other brands off
        assertEquals(2, brands.getChildCount());
        assertEquals("电视版，装上就能看", ((TextView) install.getView().findViewById(R.id.nb)).getText().toString());

        brands.getChildAt(1).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(CurrencyInstallActivity.class.getName(), next.getComponent().getClassName());

        // The page's install button opens the configured guide; back in the first minute asks before leaving.
        CurrencyInstallActivity page = Robolectric.buildActivity(CurrencyInstallActivity.class, next).setup().get();
        page.findViewById(R.id.tv_add_preset).performClick();
        Intent guide = shadowOf(page).getNextStartedActivity();
        boolean named = false;
        for (String key : guide.getExtras().keySet()) {
            named |= "http://127.0.0.1/tv-install.html".equals(String.valueOf(guide.getExtras().get(key)));
        }
        assertTrue(named);
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void theInstallButtonWithoutAConfiguredGuideOpensNothing() {
        CurrencyInstallActivity page = Robolectric.buildActivity(CurrencyInstallActivity.class).setup().get();
        page.findViewById(R.id.tv_add_preset).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
