package com.ralredor.tvlive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.ralredor.tvlive.LauncherSession;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.manager.PrivateProtocolDialogManager;
import com.ralredor.tvlive.preference.PreferenceStore;

import java.io.File;
import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

/** The first start: the launcher asks for the privacy consent before anything else runs. */
@RunWith(RobolectricTestRunner.class)
public class SplashHomeActivityTest {

    private ActivityController<SplashHomeActivity> launcher;
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(new File("src/test/resources/server/home"));
    }

    /** Each test starts with no consent answer read. */
    @Before
    @After
    public void forgetConsent() throws Exception {
        LauncherSession.forgetConsent();
    }

    @After
    public void closeLauncher() {
        shadowOf(Looper.getMainLooper()).idle();
        if (launcher != null) {
            launcher.pause().stop().destroy();
        }
        server.close();
    }

    private SplashHomeActivity startLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashHomeActivity.class.getName(), launch.getComponent().getClassName());
        launcher = Robolectric.buildActivity(SplashHomeActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher.get();
    }

    private static void tap(SplashHomeActivity activity, String dialogTag, int buttonId) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(dialogTag);
        assertNotNull(dialogTag + " shown", dialog);
        View button = dialog.getDialog().findViewById(buttonId);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Agreeing (protocol, then the permission hint) stores the consent and reopens the launcher as home. */
    @Test
    public void agreeingStoresConsentAndReopensTheLauncherAsHome() {
        SplashHomeActivity activity = startLauncher();
        assertTrue(PrivateProtocolDialogManager.getInstance().isShowing());
        assertNull("no home before consent", activity.getHomeFragment());

        tap(activity, "PrivateProtocolDialog", R.id.btn_agree);
        assertFalse(PreferenceStore.getInstance().getBooleanOr("USER_IS_AGREE_V2", false));
        tap(activity, "PermissionHintDialog", R.id.tv_permission_agree);

        assertTrue(PreferenceStore.getInstance().getBooleanOr("USER_IS_AGREE_V2", false));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** With the consent stored, the next start shows no dialog and goes the home way. */
    @Test
    public void storedConsentSkipsTheDialog() {
        PreferenceStore.getInstance().setBooleanFlag("USER_IS_AGREE_V2", true);
        SplashHomeActivity activity = startLauncher();
        assertFalse(PrivateProtocolDialogManager.getInstance().isShowing());
        assertNotNull(activity.findViewById(R.id.sub_content));
    }

    /** Refusing twice (protocol, then the hint's exit) ends the process and stores nothing. */
    @Test
    @SuppressWarnings("removal")
    public void refusingEndsTheProgram() {
        SplashHomeActivity activity = startLauncher();
        tap(activity, "PrivateProtocolDialog", R.id.btn_disagree);
        SecurityManager before = System.getSecurityManager();
        int[] status = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            tap(activity, "PolicyDisagreeHintDialog", R.id.btn_exit);
        } catch (SecurityException expected) {
            // the program called System.exit
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(0, status[0]);
        assertFalse(PreferenceStore.getInstance().getBooleanOr("USER_IS_AGREE_V2", false));
    }
}
