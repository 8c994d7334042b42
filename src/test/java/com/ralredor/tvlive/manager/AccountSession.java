package com.ralredor.tvlive.manager;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.Gson;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.entity.user.LoginResponse;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.theme.LoginUserManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import okhttp3.Request;
import okhttp3.Response;
import stubs.server.StubServer;

/** Test support of the account tests: the replacement server with the account data, a signed-in user, waiting. */
public final class AccountSession {

    private AccountSession() {
    }

    public static StubServer startServer() throws Exception {
        reopenClicks();
        return StubServer.start(new File("src/test/resources/server/account"));
    }

    /** Signs in on the server with a phone and code of users.json and keeps the answer as the program does. */
    public static LoginResponse signIn(String phone, String code) throws Exception {
        reopenClicks();
        Request request = new Request.Builder().url(ApiUrls.buildUrl("/api/user/login?pn=" + phone + "&code=" + code)).get().build();
        try (Response response = HttpClientHelper.executeSync(request)) {
            LoginResponse answer = new Gson().fromJson(response.body().string(), LoginResponse.class);
            PreferenceStore.getInstance().saveLoginResponse(answer);
            LoginUserManager.newInstance();
            return answer;
        }
    }

    /**
     * ButterKnife's click debouncer is static and opens again on the next main-loop turn; a test that
     * ended before that turn would leave it shut for the next test's first click.
     */
    private static void reopenClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Runs the main looper for ms milliseconds (answers that should not come get the time to come). */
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
}
