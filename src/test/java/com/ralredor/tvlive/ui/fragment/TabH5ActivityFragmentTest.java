package com.ralredor.tvlive.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.entity.user.LoginResponse;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.ui.activity.SettingActivity;
import com.ralredor.tvlive.utils.js.JavaScriptDsjBridage;
import com.ralredor.tvlive.utils.js.JsCallAndroidCommon;

import java.io.File;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** The H5 campaign tab loads a page of the server and its JS bridge answers the page's calls. */
@RunWith(RobolectricTestRunner.class)
public class TabH5ActivityFragmentTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(new File("src/test/resources/server/home"));
    }

    @After
    public void close() {
        LoginUserManager.getInstance().clearLoginState();
        LoginUserManager.newInstance();
        server.close();
    }

    @Test
    public void loadsTheServerPageAndTheBridgeAnswers() throws Exception {
        String url = ApiUrls.buildUrl("/h5/aboutUs.html");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabH5ActivityFragment tab = new TabH5ActivityFragment();
        Bundle args = new Bundle();
        args.putString("webUrl", url);
        args.putString("titleName", "活动");
        tab.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.onFragmentVisible();
        shadowOf(Looper.getMainLooper()).idle();

        WebView web = findWebView(tab.getView());
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(server.baseUrl() + "/h5/aboutUs.html?pageKey="));
        try (Response page = HttpClientHelper.executeSync(new Request.Builder().url(loaded).build())) {
            assertTrue(page.body().string().contains("关于我们"));
        }

        JsCallAndroidCommon bridge = (JsCallAndroidCommon) shadowOf(web).getJavascriptInterface("JsCallAndroid");
        assertEquals("3.2.3-new", bridge.callVerName());   // the manifest's version
        assertEquals("477", bridge.callVerCode());
        assertEquals("0", bridge.isUserLogin());
        assertEquals("", bridge.getUserId());

        Request login = new Request.Builder().url(ApiUrls.buildUrl("/api/user/login?pn=13800000001&code=246810")).get().build();
        try (Response response = HttpClientHelper.executeSync(login)) {
            PreferenceStore.getInstance().saveLoginResponse(new Gson().fromJson(response.body().string(), LoginResponse.class));
        }
        LoginUserManager.newInstance();
        assertEquals("1", bridge.isUserLogin());
        assertEquals("10001", bridge.getUserId());
        assertEquals(LoginUserManager.getInstance().getAuthToken(), bridge.getAuthToken());
    }

    /** A page opens one of the app's screens by its class name; a name that is no screen of the app opens nothing. */
    @Test
    public void universalPageOpensOnlyTheAppsScreens() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(host.getApplication()).checkActivities(true);
        JsCallAndroidCommon bridge = new JavaScriptDsjBridage(host, new WebView(host));
        bridge.openUniversalPage(SettingActivity.class.getName());
        assertEquals(SettingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        bridge.openUniversalPage(JsCallAndroidCommon.class.getName());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
