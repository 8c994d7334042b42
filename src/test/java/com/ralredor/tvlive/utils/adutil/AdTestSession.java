package com.ralredor.tvlive.utils.adutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.ralredor.tvlive.adsdk.AdStatsReporter;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.entity.user.LoginResponse;
import com.ralredor.tvlive.manager.DsjAdManager;
import com.ralredor.tvlive.manager.PrivateProtocolDialogManager;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.adutil.adswitch.AdStateUtil;
import com.ralredor.tvlive.utils.adutil.adswitch.AdSwitchUtil;
import com.tg.brick.utils.ThreadManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.Request;
import okhttp3.Response;
import stubs.server.StubServer;

/** Test support of the ad tests: the replacement server with the ad data, consent, sign-in, waiting, reset. */
public final class AdTestSession {

    private AdTestSession() {
    }

    public static StubServer startServer() throws Exception {
        reset(); // an earlier test of the run may have left ad state behind
        return StubServer.start(new File("src/test/resources/server/ads"));
    }

    /** The consent that the privacy dialog's "agree" keeps. */
    public static void agreePrivacy() {
        PreferenceStore.getInstance().putBoolean("USER_IS_AGREE_V2", true);
    }

    /** Signs in with a phone and code of users.json, then fetches the user as the program does after a login. */
    public static void signIn(String phone, String code) throws Exception {
        Request request = new Request.Builder().url(ApiUrls.buildUrl("/api/user/login?pn=" + phone + "&code=" + code)).get().build();
        try (Response response = HttpClientHelper.executeSync(request)) {
            PreferenceStore.getInstance().saveLoginResponse(new Gson().fromJson(response.body().string(), LoginResponse.class));
        }
        LoginUserManager.newInstance().syncUserInfo();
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

    /** Waits until the start has stored the whole ad switch config: the list is filled one entry at a time on the task executor. */
    public static boolean awaitAdConfig() throws Exception {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) ThreadManager.getInstance().getTaskExecutor();
        return await(() -> !AdSwitchUtil.getInstance().getAdConfigs().isEmpty() && tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
    }

    /** Runs the main looper for ms milliseconds. */
    public static void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Forgets the user and the ad singletons that keep what one test loaded. */
    public static void reset() throws Exception {
        LoginUserManager.getInstance().clearLoginState();
        AdStatsReporter.getInstance().setCallback(null);
        clear(AdSwitchUtil.class, "mUtil");
        clear(AdStateUtil.class, "util");
        clear(DsjAdManager.class, "dsjAdManager");
        clear(PrivateProtocolDialogManager.class, "sInstance");
    }

    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
