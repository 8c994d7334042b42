package com.ralredor.tvlive.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.adutil.AdTestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The exit dialog of home's back (ExitDialog, ExitAdLoader): the source from the server's switch, the ad-free gate. */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogAdTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AdTestSession.startServer();
        AdTestSession.agreePrivacy();
        GlobalApplication.getInstance().initAdSdk();
        assertTrue(AdTestSession.awaitAdConfig());
    }

    @After
    public void tearDown() throws Exception {
        AdTestSession.reset();
        server.close();
    }

    private ExitDialog showExitDialog() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ExitDialog dialog = new ExitDialog();
        dialog.showDialog(activity, "mExitDialog");
        AdTestSession.settle(300);
        return dialog;
    }

    /** The switch sends "tc" to the own (GDT) ad; nothing fills, the ad frame stays hidden and the dialog stays. */
    @Test
    public void exitAdTriesOwnGdtAdAndStaysEmpty() throws Exception {
        ExitDialog dialog = showExitDialog();

        assertTrue(ShadowToast.showedToast("自有退出广告展示"));
        View gdt = dialog.getDialog().findViewById(R.id.root_gdt_exit_ad_container);
        AdTestSession.settle(300);
        assertEquals(View.GONE, gdt.getVisibility());
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(1, PreferenceStore.getInstance().getInt("Exit_count_ad", 0));
    }

    /** An ad-free user gets the operate banner: no exit ad is asked for. */
    @Test
    public void adFreeUserGetsNoExitAd() throws Exception {
        AdTestSession.signIn("13700000001", "111111");

        showExitDialog();

        assertFalse(ShadowToast.showedToast("自有退出广告展示"));
        assertEquals(0, PreferenceStore.getInstance().getInt("Exit_count_ad", 0));
        assertEquals(1, PreferenceStore.getInstance().getInt("Exit_count_operate", 0));
    }
}
