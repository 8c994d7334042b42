package com.ralredor.tvlive;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.user.LoginResponse;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.theme.LoginUserManager;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import okhttp3.Request;
import okhttp3.Response;
import stubs.server.StubServer;

/** Test support of the channel catalogue and program guide tests: the replacement server on their data, a signed-in user, waiting. */
public final class CatalogueSession {

    private CatalogueSession() {
    }

    public static StubServer startServer() throws Exception {
        return StubServer.start(new File("src/test/resources/server/catalogue"));
    }

    /** Signs in the user of users.json on the server and keeps the answer as the program does. */
    public static void signIn() throws Exception {
        Request request = new Request.Builder().url(ApiUrls.buildUrl("/api/user/login?pn=13700000001&code=112233")).get().build();
        try (Response response = HttpClientHelper.executeSync(request)) {
            PreferenceStore.getInstance().saveLoginResponse(new Gson().fromJson(response.body().string(), LoginResponse.class));
            LoginUserManager.newInstance();
        }
    }

    public static void signOut() {
        LoginUserManager.getInstance().clearLoginState();
    }

    public static ChannelEntity channel(String id, String name) {
        ChannelEntity channel = new ChannelEntity();
        channel.setId(id);
        channel.setChannelId(id);
        channel.setName(name);
        return channel;
    }

    /** Runs the main looper for ms milliseconds. */
    public static void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Waits until the app's pool threads (DsjThreadManager's) that an earlier test in this JVM left
     * behind run none of the program's code, so that none clears the channel store under this test.
     */
    public static void awaitLeftThreads() throws Exception {
        await(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(e -> e.getKey().getName().startsWith("DsjThread")
                && Arrays.stream(e.getValue()).anyMatch(frame -> frame.getClassName().startsWith("com.ralredor."))));
    }
}
