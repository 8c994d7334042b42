package com.ralredor.tvlive;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not a test: surefire's default names leave it out of `mvn test`):
 *
 * <pre>mvn -q -o test -Dtest=StartRunner -Dtvlive.data=src/main/server-data</pre>
 *
 * Starts the program under Robolectric the way Android does: the Application named in the
 * manifest, then the launcher activity of the package, with the main looper run for
 * {@code tvlive.seconds} (default 12, past the splash time-out). The program talks to the
 * replacement server started on the data folder {@code tvlive.data}. On a first start the user's
 * taps {@code tvlive.taps} (view id names, default: agree to the privacy consent, then to the
 * permission hint; empty for none) go to the dialogs shown. It prints the screen reached, its
 * fragments and the texts it shows, and saves the window to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    private static final File DATA = new File(System.getProperty("tvlive.data", "src/main/server-data"));
    private static StubServer server;

    /** Before the Application is made, so that its start already talks to the server. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(DATA);
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Test
    public void start() throws Exception {
        File data = DATA;
        long seconds = Long.getLong("tvlive.seconds", 12L);
        {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("application: " + app.getClass().getName() + ", server " + server.baseUrl() + " on " + data);
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = start(launch);
            for (String tap : System.getProperty("tvlive.taps", "btn_agree,tv_permission_agree").split(",")) {
                run(1);
                tap(activity, tap.trim());
            }
            // An activity the program opens on its own (e.g. the launcher reopening itself as
            // home) takes over, as it would on a device.
            for (int hop = 0; hop < 5; hop++) {
                run(seconds);
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next == null || next.getComponent() == null) {
                    break;
                }
                activity = start(next);
            }
            report(activity);
        }
    }

    /** Runs the main looper for this many seconds of its clock, giving the program's worker threads real time too. */
    private static void run(long seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(100);
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("start: " + cls.getName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Clicks the view named {@code idName} in a dialog the activity shows, as the user would. */
    private static void tap(Activity activity, String idName) {
        if (idName.isEmpty() || !(activity instanceof FragmentActivity)) {
            return;
        }
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                View view = ((DialogFragment) fragment).getDialog().getWindow().getDecorView().findViewById(id);
                if (view != null) {
                    System.out.println("tap: " + idName);
                    view.performClick();
                    return;
                }
            }
        }
    }

    private static void report(Activity activity) throws Exception {
        System.out.println("screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                System.out.println("fragment: " + fragment.getClass().getName() + (fragment.isVisible() ? "" : " (hidden)"));
            }
        }
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                    collectTexts(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), texts);
                }
            }
        }
        System.out.println("texts: " + texts);
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A first frame starts the images' fade-ins (they count from the frame that first draws
        // them); the second, a second later, shows them as a screen would.
        root.draw(new Canvas(bitmap));
        run(1);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + png.getAbsolutePath());
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
